/*
 * Reference-counts one shared Android SQLite helper for a per-user contact database. Each
 * constructor call adds a reference, and each close() on an open instance drops one. When the
 * count reaches zero the helper is closed and discarded, and the file name is fixed when the first
 * holder creates the helper.
 */
package com.welbefen.kit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContactDatabase {

	private static ContactOpenHelper openHelper;

	private static int refCount;

	public static String databaseName = "LOCALCONTACT.db";

	private static Object lock = new Object();

	private boolean isOpened;

	public ContactDatabase(Context context, int userId) {
		synchronized (lock) {
			refCount++;
			isOpened = true;
			if (openHelper == null) {
				// Runs only while no helper exists, so later holders keep the file chosen first;
				// identity 42, for example, gives LOCALCONTACT_42.db.
				databaseName = "LOCALCONTACT_"
						+ AppDataCache.getInstance().getCachedUser()
								.getCurrentIdentity().getId() + ".db";
				openHelper = new ContactOpenHelper(context);
			}
		}
	}

	public void close() {
		if (isOpened) {
			synchronized (lock) {
				refCount--;
				isOpened = false;
				if (refCount <= 0)
					if (openHelper != null) {
						openHelper.close();
						openHelper = null;
					}
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if (isOpened)
			close();
		super.finalize();
	}

	public SQLiteDatabase getReadableDatabase() {
		return openHelper.getReadableDatabase();
	}

	static class ContactOpenHelper extends SQLiteOpenHelper {

		public ContactOpenHelper(Context context) {
			super(context, databaseName, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

}
