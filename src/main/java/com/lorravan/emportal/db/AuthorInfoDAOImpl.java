/*
 * Stores author records in the author_info table of the database that DBHelper opens, and reads
 * them back as arrays. Each method gets its own database handle from the shared helper and closes
 * it before returning, so the methods can be called in any order. Reading comes in two forms: one
 * returns the stored fields as they are, and the other builds ids for OA selection from the
 * third-party id.
 */
package com.lorravan.emportal.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorravan.emportal.entity.AuthorInfo;

import java.util.ArrayList;

public class AuthorInfoDAOImpl implements AuthorInfoDAO {

	/**
	 * Created once per DAO, and every method asks it for a fresh database handle.
	 */
	private DBHelper mHelper = null;
	private static final String SQL_INSERT = "replace into author_info(user_id,user_name,thrid_third_user_id) values(?,?,?)";
	private static final String SQL_SELECT = "select * from author_info";
	private static final String SQL_DELETE = "delete from author_info where user_id=?";

	public AuthorInfoDAOImpl(Context context) {
		super();
		mHelper = new DBHelper(context);
	}

	/**
	 * 添加所有用户
	 */
	@Override
	public boolean insertAllAuthor(AuthorInfo[] authorArr) {
		// This becomes true only after every author has been written; a failing statement throws
		// from execSQL instead of returning false.
		boolean result = false;
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// An empty array writes nothing, but the database is still opened and closed and the
		// method returns true.
		for (int i = 0; i < authorArr.length; i++) {
			// The table's only key is its row id, so the author's earlier row goes first.
			db.execSQL(SQL_DELETE, new Object[] { authorArr[i].getUserID() });
			db.execSQL(
					SQL_INSERT,
					new Object[] { authorArr[i].getUserID(), authorArr[i].getUserName(),
							authorArr[i].getThridThirdUserId() });
		}
		db.close();
		result = true;
		return result;
	}

	/**
	 * 获取OA中需要的用户数据，
	 */
	@Override
	public AuthorInfo[] getAuthorForOaSelect() {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		ArrayList<AuthorInfo> authorInfoList = new ArrayList<AuthorInfo>();
		AuthorInfo author = null;
		Cursor cursor = db.rawQuery(SQL_SELECT, null);
		while (cursor.moveToNext()) {
			author = new AuthorInfo();
			// For example, a row whose thrid_third_user_id is 42 gives the user id U_42; the
			// stored user_id column is not read on this path.
			author.setUserID("U_"
					+ cursor.getString(cursor.getColumnIndex("thrid_third_user_id")));
			author.setUserName(cursor.getString(cursor
					.getColumnIndex("user_name")));
			authorInfoList.add(author);
		}
		cursor.close();
		db.close();
		// Sizing the target array to the list lets toArray fill it directly, and a table with no
		// rows gives an empty array rather than null.
		return authorInfoList.toArray(new AuthorInfo[authorInfoList.size()]);
	}

	@Override
	public AuthorInfo[] getAllAuthor() {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		ArrayList<AuthorInfo> authorInfoList = new ArrayList<AuthorInfo>();
		AuthorInfo author = null;
		Cursor cursor = db.rawQuery(SQL_SELECT, null);
		while (cursor.moveToNext()) {
			author = new AuthorInfo();
			author.setUserID(cursor.getString(cursor
					.getColumnIndex("user_id")));
			author.setUserName(cursor.getString(cursor
					.getColumnIndex("user_name")));
			author.setThridThirdUserId(cursor.getString(cursor
					.getColumnIndex("thrid_third_user_id")));
			authorInfoList.add(author);
		}
		cursor.close();
		db.close();
		return authorInfoList.toArray(new AuthorInfo[authorInfoList.size()]);
	}

}
