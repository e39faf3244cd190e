/*
 * Callback run when a BaseDialog is cancelled, receiving that dialog.
 */
package com.lorravan.emportal.ui.widget;

public interface DialogCancelListener {

	public void onCancel(BaseDialog baseDialog);
}
