/*
 * Reads a flow's tab definition JSON from a SQLCipher database. The constructor takes the
 * connection held by DBCipherManager, and getTabInfo queries it only while it is open, otherwise
 * returning an empty string.
 */
package lorravan.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import lorravan.com.componentlibrary.db.DBCipherManager;
import lorravan.com.componentlibrary.db.LorravanDatabaseHelper;

import net.sqlcipher.database.SQLiteDatabase;

public class FormExtensionDao {
    private Context context;
    private SQLiteDatabase db;
    private LorravanDatabaseHelper mLorravanDatabaseHelper;

    public FormExtensionDao(Context context) {
        // The connection comes from the DBCipherManager instance rather than being opened here.
        this.db = DBCipherManager.getInstance(context).db;
        this.context = context;
    }

    /**
     * Returns the most recently updated tab definition JSON for the given flow, or an empty string.
     */
    public String getTabInfo(String flow_id) {
        String tabinfo = "";
        // Sorting by update_time descending with limit 0,1 returns at most one row, the newest.
        String sql = "select tab_define_json from vd_tab_define WHERE flow_id=? order by update_time desc limit 0,1";
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, new String[]{String.valueOf(flow_id)});
                // At most one row comes back, so this assigns once; with no match tabinfo stays
                // empty.
                while (cursor.moveToNext()) {
                    tabinfo = cursor.getString(cursor.getColumnIndex("tab_define_json"));
                }
                cursor.close();
            } catch (Exception e) {
                // Query errors are logged and swallowed, so callers see an empty string.
                Log.e("SpiderLine", "getTabInfo->Exception->: "+e+"-------------->>>"+ e.getMessage());
            }finally {
                if (cursor!=null){
                    cursor.close();
                }
            }
        }
        return tabinfo;
    }

}
