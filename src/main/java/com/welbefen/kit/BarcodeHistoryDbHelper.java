/*
 * Creates and versions an SQLite database holding one table of scan history rows, and exposes the
 * table and column names to the package so queries elsewhere use the same schema. SQLiteOpenHelper
 * calls onCreate on first open and onUpgrade when the stored version is lower than DB_VERSION.
 */
package com.welbefen.kit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class BarcodeHistoryDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the next open run onUpgrade, which discards every stored row.
     */
    private static final int DB_VERSION = 2;
    private static final String DATABASE_NAME = "barcode_scanner_history.db";
    static final String HISTORY_TABLE = "history";
    static final String COLUMN_ID = "id";
    static final String COLUMN_TEXT = "text";
    static final String COLUMN_FORMAT = "format";
    static final String COLUMN_DISPLAY = "display";
    static final String COLUMN_TIMESTAMP = "timestamp";

    BarcodeHistoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid and fills it in when
        // an insert leaves it null.
        String command = "CREATE TABLE " + HISTORY_TABLE + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY, " +
                COLUMN_TEXT + " TEXT, " +
                COLUMN_FORMAT + " TEXT, " +
                COLUMN_DISPLAY + " TEXT, " +
                COLUMN_TIMESTAMP + " INTEGER" +
                ");";
        db.execSQL(command);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the old table and recreate it.
        db.execSQL("DROP TABLE IF EXISTS " + HISTORY_TABLE);
        // Reusing onCreate makes the rebuilt table identical to a fresh install; oldVersion and
        // newVersion are ignored.
        onCreate(db);
    }

}
