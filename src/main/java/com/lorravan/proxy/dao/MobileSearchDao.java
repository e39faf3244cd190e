/*
 * Stores, lists and deletes saved search choices in the SQLCipher table mobile_search, with each
 * row scoped by portal, user, app and field name. Portal id and user id are looked up on every
 * call rather than held, so rows follow whoever is current at that moment. Rows are read back
 * newest first by their save time.
 */
package com.lorravan.proxy.dao;

import android.content.ContentValues;
import android.content.Context;

import com.lorravan.api.BookInit;
import com.lorravan.emportal.entity.OAConText;

import lorravan.com.componentlibrary.db.DBCipherManager;
import lorravan.com.componentlibrary.entity.Dics;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class MobileSearchDao {

    /**
     * Shared handle from the DBCipherManager singleton; this class never opens or closes it.
     */
    private SQLiteDatabase db;
    private Context context;


    public MobileSearchDao(Context context) {
        db = DBCipherManager.getInstance(context).db;
        this.context = context;
    }

    public void saveSearch(Dics dics, String appId, String fieldName) {
        String portalId = BookInit.getInstance().getPortalId();
        String user_id = OAConText.getInstance(context).UserID;
        // Milliseconds since the epoch; getListSearch sorts on this column so the latest save
        // comes first.
        long time_ = System.currentTimeMillis();
        ContentValues cv = new ContentValues();
        cv.put("time", time_);
        cv.put("portal_id", portalId);
        cv.put("app_id", appId);
        cv.put("user_id", user_id);
        cv.put("field_name", fieldName);
        cv.put("dics_id", dics.id);
        cv.put("dics_name", dics.name);
        cv.put("dics_value", dics.value);

        // replace inserts the row, first deleting any existing row that clashes with it on a
        // unique constraint of the table.
        db.replace("mobile_search", null, cv);

    }

    public List<Dics> getListSearch(String appId, String fieldName) {

        String portalId = BookInit.getInstance().getPortalId();
        String user_id = OAConText.getInstance(context).UserID;


        String menu_list = "select * from mobile_search where portal_id = ? and user_id = ? and app_id = ? and field_name = ?   ORDER BY time DESC";

        Cursor cursor = null;
        List<Dics> dicses = new ArrayList<>();
        try {
            // If the database is closed, no query runs and an empty list is returned; a query
            // error is logged and the rows read so far are returned.
            if (db.isOpen()) {
                // null values are bound as the text "null"
                cursor = db.rawQuery(menu_list, new String[]{String.valueOf(portalId), String.valueOf(user_id), String.valueOf(appId), String.valueOf(fieldName)});
                while (cursor.moveToNext()) {
                    Dics mDics = new Dics();
                    String dics_id = cursor.getString(cursor.getColumnIndex("dics_id"));
                    String dics_name = cursor.getString(cursor.getColumnIndex("dics_name"));
                    String dics_value = cursor.getString(cursor.getColumnIndex("dics_value"));
                    mDics.id = dics_id;
                    mDics.name = dics_name;
                    mDics.value = dics_value;
                    dicses.add(mDics);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dicses;
    }

    public void deleteSearch(String appId, String fieldName, String id) {
        String portalId = BookInit.getInstance().getPortalId();
        String user_id = OAConText.getInstance(context).UserID;
        // Placeholder order here is field_name then app_id, so the bound array lists fieldName
        // before appId.
        String sql = "DELETE FROM mobile_search WHERE portal_id = ? and user_id = ? and field_name = ? and app_id = ? and dics_id = ?";
        db.execSQL(sql, new Object[]{String.valueOf(portalId), String.valueOf(user_id), String.valueOf(fieldName), String.valueOf(appId), String.valueOf(id)});
    }

    /**
     * Clears every row for every user and portal, not just the current scope.
     */
    public void deleteAllSearch() {
        String sql = "DELETE FROM mobile_search";
        db.execSQL(sql);
    }


}
