/*
 * Reference-counts access to one shared SQLCipher open helper and opens its writable database with
 * a fallback sequence of keys. Each constructor raises a static count and creates the helper on
 * first use. close lowers the count once per instance and closes the helper when the count reaches
 * zero, with finalize as a backstop. A database opened with an older key is rekeyed to the device
 * identifier. On first creation the helper builds the tables and either migrates the legacy
 * PREFERENCE.db or writes the init flag.
 */
package com.welbefen.kit;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class PreferenceDbAccess {
	public static final String DATABASE_NAME = "PREFERENCE_CIPHERED.db";

	public static final int DATABASE_VERSION = 1;

	/**
	 * Shared by all instances. close does not null it, so a later constructor reuses the closed
	 * helper instead of building a new one.
	 */
	private static PreferenceDbHelper helper;
	private boolean isOpened;
	private static Object lock = new Object();
	private static int refCount;

	public PreferenceDbAccess(Context context) {
		synchronized (lock) {
			refCount++;
			isOpened = true;
			if (helper == null)
				helper = new PreferenceDbHelper(context);
		}
	}

	public void close() {
		// isOpened turns a second close on the same instance into a no-op, so one instance never
		// lowers refCount twice.
		if (isOpened) {
			synchronized (lock) {
				refCount--;
				isOpened = false;
				if (refCount <= 0 && helper != null)
					helper.close();
			}
		}
	}

	/**
	 * Runs when the instance is collected without close, so its share of refCount is still
	 * released.
	 */
	@Override
	protected void finalize() throws Throwable {
		if (isOpened)
			close();
		super.finalize();
	}

	public SQLiteDatabase openDatabase(Context context) {
		SQLiteDatabase sqLiteDatabase = null;
		Logger2.log("debug", "PreferenceDbAccess [getDatabase]");
		String encryptedKey = CommonUtils.getDbCipherKey(context);
		Logger2.log("debug", "PreferenceDbAccess [getDatabase]dbKey loaded");
		String uniqueIdentifier = CommonUtils.getUniqueIdentifier(context);
		try {
			sqLiteDatabase = helper.getWritableDatabase(uniqueIdentifier);
		} catch (Exception e) {
			e.printStackTrace();
			sqLiteDatabase = null;
		}

		// Reached only when the identifier key fails. The older cipher key is tried next, then the
		// empty key, and whichever opens the file is rekeyed to the identifier and reopened, so
		// later calls succeed on the first attempt.
		if (sqLiteDatabase == null) {
			try {
				sqLiteDatabase = helper.getWritableDatabase(encryptedKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (sqLiteDatabase == null) {
				try {
					sqLiteDatabase = helper.getWritableDatabase("");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (sqLiteDatabase != null) {
					sqLiteDatabase.changePassword(uniqueIdentifier);
					sqLiteDatabase = helper.getWritableDatabase(uniqueIdentifier);
				}
			} else {
				sqLiteDatabase.changePassword(uniqueIdentifier);
				sqLiteDatabase = helper.getWritableDatabase(uniqueIdentifier);
			}
		}
		// Null when none of the three keys opens the file.
		return sqLiteDatabase;
	}

	static class PreferenceDbHelper extends ProgressCipherOpenHelper {

		public PreferenceDbHelper(Context context) {
			super(context, PreferenceDbAccess.DATABASE_NAME, null, PreferenceDbAccess.DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Logger2.log("debug", "MXKit [InitializeSQLCipher]");
			// The unique index on key makes PreferenceEngine's INSERT OR REPLACE overwrite a key's
			// existing row instead of adding a second one.
			String createPreferenceListSql = "CREATE TABLE " + PreferenceEngine.PREFERENCE_TABLE + " (" + "id INTEGER PRIMARY KEY AUTOINCREMENT, " + "key TEXT, " + "value TEXT)";
			String indexSql = "CREATE UNIQUE INDEX p_key ON " + PreferenceEngine.PREFERENCE_TABLE + "(key)";
			db.execSQL(createPreferenceListSql);
			db.execSQL(indexSql);
			String createInitFlagSql = "CREATE TABLE init_flag (is_init INTEGER)";
			db.execSQL(createInitFlagSql);
			migrateOrInit(db);
		}

		private void migrateOrInit(SQLiteDatabase db) {
			// If the legacy PREFERENCE.db exists, its contents are copied into the new database,
			// the inherited progress dialog is dismissed if it is showing, and the legacy file is
			// deleted. Otherwise init_flag receives a row with is_init 1.
			if (CommonUtils.databaseExists("PREFERENCE.db")) {
				MXKitDBCipherMigrater.migratePreferenceDB(context, db);

				if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
					this.progressDialog.dismiss();
				}
				CommonUtils.deleteDatabase("PREFERENCE.db");
			} else {
				db.execSQL("INSERT OR REPLACE INTO init_flag (is_init) VALUES (1)", new Object[] {});
			}
		}

		/**
		 * No upgrade steps run when DATABASE_VERSION rises.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
