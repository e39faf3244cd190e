/*
 * Base SQLCipher open helper that keeps its context and can show a modal, non-cancelable progress
 * dialog during database work.
 */
package com.welbefen.kit;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class ProgressCipherOpenHelper extends SQLiteOpenHelper {

	protected Context context;
	protected ProgressDialog progressDialog;

	public ProgressCipherOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	protected void showProgress(final String body) {
		// Posted to the main looper because dialogs must be created on the UI thread, so
		// progressDialog is set later and may still be null when a subclass reads it.
		Handler handler = new Handler(context.getApplicationContext().getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				progressDialog = ProgressDialog.show(context, context.getString(R.string.mx_warning_dialog_title), body);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		});
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
