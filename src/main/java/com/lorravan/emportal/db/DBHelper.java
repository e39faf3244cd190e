/*
 * Opens or creates the SQLite file download.db at schema version 1, and on first creation builds
 * the author_info table that AuthorInfoDAOImpl reads and writes.
 */
package com.lorravan.emportal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final int VERSION = 1;
	private static final String DB_NAME = "download.db";

	/**
	 * The id column is the row key, and user_id has no uniqueness constraint.
	 */
	private static final String SQL_CREATE = "create table author_info(id integer primary key, user_id integer ,user_name text,thrid_third_user_id text)";
	private static final String SQL_DROP = "drop table if exists author_info";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
