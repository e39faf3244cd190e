/*
 * Opens the SQLCipher-encrypted person cache, shared across holders by a reference count, and on
 * first creation builds its tables and fills them from older storage. getDatabase unlocks the file
 * with the current key, falling back to the old key or an empty one and re-keying to the current
 * key before reopening. The nested helper's onCreate creates the schema, then imports either the
 * legacy LOCALCACHE.db file or the serialized person map. Each imported person goes both to
 * PersonCache in memory and to the table.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

public class PersonCacheDatabase {

	private static PersonCacheOpenHelper openHelper;
	private static int refCount;
	public static final int DATABASE_VERSION = 1;
	public static final String databaseName = "LOCALCACHE_CIPHERED.db";
	private static Object lock = new Object();
	private boolean isOpened;

	public PersonCacheDatabase(Context context) {
		synchronized (lock) {
			refCount++;
			isOpened = true;
			if (openHelper == null)
				openHelper = new PersonCacheOpenHelper(context);
		}
	}

	/**
	 * Once the last open holder closes, the helper is closed but stays assigned, so a later
	 * constructor reuses that same helper object.
	 */
	public void close() {
		if (isOpened) {
			synchronized (lock) {
				refCount--;
				isOpened = false;
				if (refCount <= 0)
					if (openHelper != null)
						openHelper.close();
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if (isOpened)
			close();
		super.finalize();
	}

	/**
	 * Returns null when none of the three keys opens the file. Exceptions from each open attempt
	 * are printed and swallowed, while failures from changePassword or the reopen after it
	 * propagate to the caller.
	 */
	public SQLiteDatabase getDatabase(Context context) {
		SQLiteDatabase database = null;
		String oldDbCipherKey = CommonUtils.getOldDbCipherKey(context);
		String dbCipherKey = CommonUtils.getDbCipherKey(context);
		try {
			database = openHelper.getWritableDatabase(dbCipherKey);
		} catch (Exception e) {
			e.printStackTrace();
			database = null;
		}
		if (database == null) {
			try {
				// Try with old password
				database = openHelper.getWritableDatabase(oldDbCipherKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (database != null) {
				// Re-keys the file to the current key, then reopens through the helper with that
				// key.
				database.changePassword(dbCipherKey);
				database = openHelper.getWritableDatabase(dbCipherKey);
			} else {
				// Try with no password
				try {
					database = openHelper.getWritableDatabase("");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (database != null) {
					database.changePassword(dbCipherKey);
					database = openHelper.getWritableDatabase(dbCipherKey);
				}
			}
		}
		return database;
	}

	static class PersonCacheOpenHelper extends ProgressCipherOpenHelper {

		public PersonCacheOpenHelper(Context context) {
			super(context, databaseName, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String createCachePersonTableSQL = "CREATE TABLE cache_person_list (id INTEGER PRIMARY KEY AUTOINCREMENT, person_id INTEGER, name TEXT, pinyin TEXT, short_pinyin TEXT, avatar_url TEXT, login_name TEXT, EXT_1 TEXT, EXT_2 TEXT, EXT_3 TEXT, EXT_4 TEXT, EXT_5 TEXT)";
			// The unique index on person_id makes INSERT OR REPLACE in savePerson overwrite a
			// person's existing row instead of adding a second one.
			String createCachePersonListUniqueIndexSQL = "CREATE UNIQUE INDEX c_p_id_key ON cache_person_list(person_id)";
			String createInitFlagSQL = "CREATE TABLE init_flag (is_init INTEGER)";

			db.execSQL(createCachePersonTableSQL);
			db.execSQL(createCachePersonListUniqueIndexSQL);
			db.execSQL(createInitFlagSQL);
			migrateFromLegacy(db);
		}

		private void migrateFromLegacy(SQLiteDatabase db) {
			// When the legacy file exists, the migrater imports it, the progress dialog is
			// dismissed if it is showing, and the old file is deleted. Only without that file is
			// the serialized person map used.
			if (CommonUtils.databaseExists("LOCALCACHE.db")) {
				MXKitDBCipherMigrater.migrateCacheDB(context, db);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				CommonUtils.deleteDatabase("LOCALCACHE.db");
				return;
			} else {
				migratePersons(db, context);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

		public void migratePersons(SQLiteDatabase db, Context context) {
			HashMap persons = (HashMap) CommonUtils.loadSerializable("persons");
			if (persons != null && !persons.isEmpty()) {
				for (Map.Entry item : (Set<Map.Entry>) persons.entrySet()) {
					WBPersonPO person = (WBPersonPO) item.getValue();
					// Skips entries with id 0 or below or with a null or empty name. The
					// serialized files are deleted and the init flag written whether or not
					// anything was imported.
					if (person != null && person.getId() > 0 && person.getName() != null && !"".equals(person.getName())) {
						insertPerson(db, person);
					}
				}
			}
			CommonUtils.deleteSerializable("persons");
			CommonUtils.deleteSerializable("relate_persons");
			insertInitFlag(db);
		}

		public void insertPerson(SQLiteDatabase db, WBPersonPO person) {
			CachePerson cachePerson = new CachePerson();
			cachePerson.setPersonID(person.getId());
			cachePerson.setName(person.getName());
			cachePerson.setPinyin(person.getPinyin());
			cachePerson.setShort_pinyin(person.getShort_pinyin());
			cachePerson.setAvatar_url(person.getAvatar_urlForDB());
			cachePerson.setLogin_name(person.getLogin_name());
			savePerson(db, cachePerson);
		}

		public void savePerson(SQLiteDatabase db, CachePerson person) {
			// The in-memory cache is updated before the insert, so it holds the person even when
			// the SQL fails and the error is only printed.
			PersonCache.getInstance().addPerson(person);
			String insertCachePersonSql = "INSERT OR REPLACE INTO cache_person_list (person_id, name, pinyin, short_pinyin, avatar_url, login_name) VALUES (?, ?, ?, ?, ?, ?)";
			try {
				db.execSQL(insertCachePersonSql, new String[] { String.valueOf(person.getPersonID()), person.getName(), person.getPinyin(),
						person.getShort_pinyin(), person.getAvatarUrlForDB(), person.getLogin_name() });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void insertInitFlag(SQLiteDatabase db) {
			String init_flag_sql = "INSERT OR REPLACE INTO init_flag (is_init) VALUES (1)";
			try {
				db.execSQL(init_flag_sql, new Object[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
