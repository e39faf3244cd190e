/*
 * Progress callback whose success does nothing and whose failure shows the error's message as a
 * short toast, skipping null errors and blank or whitespace-only messages.
 */
package com.welbefen.kit;

import android.content.Context;
import android.widget.Toast;

import com.welbefen.kit.api.bean.MXError;

public class ErrorToastCallBack extends ProgressCallback {
	/**
	 * Kept alongside the superclass state so failure has a context for the toast.
	 */
	public Context context;
	public ErrorToastCallBack(Context context, boolean showDialog, String title, String message) {
		super(context, showDialog, title, message);
		this.context = context;
	}

	public ErrorToastCallBack(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void success(Object value) {
	}

	@Override
	public void failure(MXError error) {
		if (error != null && error.getMessage() != null && error.getMessage().trim().length() > 0)
			CommonUtils.showToast(context, error.getMessage() + "", Toast.LENGTH_SHORT);
	}
}
