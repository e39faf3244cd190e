/*
 * Callback run when a BaseDialog is confirmed, receiving that dialog.
 */
package com.lorravan.emportal.ui.widget;

public interface DialogConfirmListener {
	
	public void onConfirm(BaseDialog baseDialog);

}
