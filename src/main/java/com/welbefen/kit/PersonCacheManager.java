/*
 * Keeps the encrypted person cache table and the in-memory PersonCache in step. getInstance opens
 * the database once through PersonCacheDatabase and holds it in static fields. The addPerson
 * overloads turn three person types into CachePerson rows written by insertPerson, loadPersons
 * copies every stored row into PersonCache, and migrateLegacy imports the serialized person map.
 * Writes and reads synchronize on the class, and close() releases the database so the next
 * getInstance opens it again.
 */
package com.welbefen.kit;

import android.content.Context;
import android.database.Cursor;

import com.welbefen.kit.internal.common.bean.WBPersonExtension;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

public class PersonCacheManager {

	private static Context mContext = null;
	private static PersonCacheDatabase cacheDatabase = null;
	private static PersonCacheManager instance = null;

	private static SQLiteDatabase mDatabase = null;
	private static final String personListTable = "cache_person_list";

	private PersonCacheManager() {

	}

	private void readPerson(CachePerson person, Cursor cursor) {
		person.setPersonID(cursor.getInt(cursor.getColumnIndex("person_id")));
		person.setName(cursor.getString(cursor.getColumnIndex("name")));
		person.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
		person.setShort_pinyin(cursor.getString(cursor
				.getColumnIndex("short_pinyin")));
		person.setAvatar_url(cursor.getString(cursor
				.getColumnIndex("avatar_url")));
		person.setLogin_name(cursor.getString(cursor
				.getColumnIndex("login_name")));
	}

	/**
	 * True when the ciphered database file does not exist; loadPersons then returns without
	 * querying.
	 */
	private boolean isCacheReady() {
		return !CommonUtils.databaseExists(PersonCacheDatabase.databaseName);
	}

	public static PersonCacheManager getInstance(Context context) {
		// Overwritten on every call, outside the lock, with the application context, so the static
		// field holds no activity.
		mContext = context.getApplicationContext();
		Object lock = PersonCacheManager.class;
		synchronized (lock) {
			if (instance == null) {
				synchronized (lock) {
					instance = new PersonCacheManager();
					cacheDatabase = new PersonCacheDatabase(mContext);
					mDatabase = cacheDatabase.getDatabase(mContext);
					try {
						// synchronous = OFF makes SQLite skip waiting for writes to reach disk.
						// Writes are faster, but recent data can be lost on a crash or power loss;
						// a failure to set it is only printed.
						mDatabase.execSQL("PRAGMA synchronous = OFF");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return instance;
	}

	public void addPerson(WBPersonExtension person) {
		CachePerson cachePerson = new CachePerson();
		cachePerson.setPersonID(person.getId());
		cachePerson.setName(person.getName());
		cachePerson.setPinyin(person.getPinyin());
		cachePerson.setShort_pinyin(person.getShort_pinyin());
		cachePerson.setAvatar_url(person.getAvatar_urlForDB());
		cachePerson.setLogin_name(person.getLogin_name());
		insertPerson(cachePerson);
	}

	public void addPerson(WBPersonPO person) {
		CachePerson cachePerson = new CachePerson();
		cachePerson.setPersonID(person.getId());
		cachePerson.setName(person.getName());
		cachePerson.setPinyin(person.getPinyin());
		cachePerson.setShort_pinyin(person.getShort_pinyin());
		cachePerson.setAvatar_url(person.getAvatar_urlForDB());
		cachePerson.setLogin_name(person.getLogin_name());
		insertPerson(cachePerson);
	}

	/**
	 * Copies the same six fields as the other overloads, but ContactPeople supplies them through
	 * person_id and person_name instead of id and name.
	 */
	public void addPerson(ContactPeople person) {
		CachePerson cachePerson = new CachePerson();
		cachePerson.setPersonID(person.getPerson_id());
		cachePerson.setName(person.getPerson_name());
		cachePerson.setPinyin(person.getPinyin());
		cachePerson.setShort_pinyin(person.getShort_pinyin());
		cachePerson.setAvatar_url(person.getAvatar_urlForDB());
		cachePerson.setLogin_name(person.getLogin_name());
		insertPerson(cachePerson);
	}

	/**
	 * Locks on the class, not on instance, which close() clears, so a call racing close() does
	 * not throw.
	 */
	public void insertPerson(CachePerson person) {
		synchronized (PersonCacheManager.class) {
			PersonCache.getInstance().addPerson(person);
			String insertCachePersonSql = "INSERT OR REPLACE INTO cache_person_list (person_id, name, pinyin, short_pinyin, avatar_url, login_name) VALUES (?, ?, ?, ?, ?, ?)";
			try {
				mDatabase.execSQL(
						insertCachePersonSql,
						new String[] { String.valueOf(person.getPersonID()),
								person.getName(), person.getPinyin(),
								person.getShort_pinyin(),
								person.getAvatarUrlForDB(),
								person.getLogin_name() });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * PersonCache is marked fully loaded only after every row is copied; on any exception the mark
	 * is skipped and the error printed.
	 */
	public void loadPersons() {
		if (isCacheReady())
			return;
		synchronized (PersonCacheManager.class) {
			try {
				Cursor loadPersonListCursor = mDatabase.rawQuery(
						"SELECT * FROM " + personListTable, null);
				while (loadPersonListCursor.moveToNext()) {
					CachePerson person = new CachePerson();
					readPerson(person, loadPersonListCursor);
					PersonCache.getInstance().addPerson(person);
				}
				PersonCache.getInstance().markAllLoaded();
				loadPersonListCursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void writeInitFlag() {
		synchronized (PersonCacheManager.class) {
			String init_flag_sql = "INSERT OR REPLACE INTO init_flag (is_init) VALUES (1)";
			try {
				mDatabase.execSQL(init_flag_sql, new Object[0]);
			} catch (Exception e) {
				e.printStackTrace();
				Logger2.log("debug", "MXCacheEngine [writeSQLToOpenDB]"
						+ "Exception:" + e.getMessage());
			}
		}
	}

	/**
	 * Closes the holder first, which drops the shared helper's reference count, then the database
	 * obtained from it. It then clears every static, so getInstance must rebuild them.
	 */
	public void close() {
		synchronized (PersonCacheManager.class) {
			if (cacheDatabase != null) {
				cacheDatabase.close();
				cacheDatabase = null;
			}
			if (mDatabase != null) {
				mDatabase.close();
				mDatabase = null;
			}
			instance = null;
			mContext = null;
		}
	}

	/**
	 * Uses the same filter as the helper's migratePersons, an id above 0 and a non-empty name, but
	 * writes through this instance's open database. The serialized files are deleted and the init
	 * flag written even when the map is null or empty.
	 */
	public void migrateLegacy(Context context) {
		HashMap persons = (HashMap) CommonUtils
				.loadSerializable("persons");
		if (persons != null && !persons.isEmpty()) {
			for (Map.Entry item : (Set<Map.Entry>) persons.entrySet()) {
				WBPersonPO person = (WBPersonPO) item.getValue();
				if (person != null && person.getId() > 0
						&& person.getName() != null
						&& !"".equals(person.getName())) {
					addPerson(person);
				}
			}
		}
		CommonUtils.deleteSerializable("persons");
		CommonUtils.deleteSerializable("relate_persons");
		writeInitFlag();
	}

}
