package com.welbefen.kit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/** An OK/cancel dialog that runs an action on OK; built in an activity's onCreateDialog(id). */
public class ConfirmationDialog {

	public static Dialog create(final Activity activity, final int dialogId, int title, String message,
			int confirmButton, int cancelButton, final Runnable action) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(confirmButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.dismissDialog(dialogId);
				action.run();
			}
		});
		builder.setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.dismissDialog(dialogId);
			}
		});
		return builder.create();
	}
}
