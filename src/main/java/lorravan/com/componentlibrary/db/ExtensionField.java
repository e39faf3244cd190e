package lorravan.com.componentlibrary.db;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Helpers for tables whose columns the synchronised data extends.
 */
public class ExtensionField {

    /** Whether table has a column of that name. */
    public static boolean checkColumnExist(SQLiteDatabase db, String columnName, String tableName) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            return cursor != null && cursor.getColumnIndex(columnName) != -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
