/*
 * Callback with no arguments, run when a dialog's clear action fires.
 */
package com.lorravan.emportal.ui.widget;

public interface DialogClearListener {
	
	public void onClear();
}
