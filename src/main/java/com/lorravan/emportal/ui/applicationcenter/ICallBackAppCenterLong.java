/*
 * Listener interface that passes a single boolean flag through callCenterLong.
 */
package com.lorravan.emportal.ui.applicationcenter;

public interface ICallBackAppCenterLong {
	public void callCenterLong(boolean flag);
}
