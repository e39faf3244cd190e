/*
 * Listener interface with one no-argument method that reports an item click.
 */
package com.lorravan.emportal.ui.applicationcenter;

public interface CallBackApplicationCenter {
	public void onClickItem();
}
