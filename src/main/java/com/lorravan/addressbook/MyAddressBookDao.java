/*
 * Reads every row of the txl_org and txl_user tables from the SQLCipher database held by
 * DBCipherManager and turns each row into a Txl_org or Txl_user object in a raw List. Both query
 * methods first copy each column of the current row into shared instance fields and then build the
 * object from those fields. After a call, the fields still hold the last row read.
 */
package com.lorravan.addressbook;

import android.content.Context;
import android.database.Cursor;

import lorravan.com.componentlibrary.db.DBCipherManager;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class MyAddressBookDao {

    private Context context;
    /**
     * Fetched once in the constructor from the shared manager instance, then reused by both
     * queries.
     */
    private final SQLiteDatabase db;
    /**
     * Per-row scratch values shared by both query methods; they are overwritten on each row and
     * never reset between calls.
     */
    private int to_id, templet_id, org_id, parent_org_id, group_corp_id, status_flag, create_by, update_by;
    private String create_time, update_time;
    private int tu_id, user_id;


    public MyAddressBookDao(Context context) {
        this.context = context;
        this.db = DBCipherManager.getInstance(context).getDb();
    }


    /**
     * 查询txl_org的数据
     *
     * @return
     */
    public List query_all_txl_org() {
        List txl_org_list = new ArrayList();
        // All-null arguments select every column and every row with no filter or ordering, so list
        // order follows whatever SQLite returns.
        Cursor cursor = db.query("txl_org", null, null, null, null, null, null);
        // The cursor starts before the first row; for an empty table the loop never runs and an
        // empty list is returned.
        while (cursor.moveToNext()) {
            to_id = cursor.getInt(cursor.getColumnIndex("to_id"));
            templet_id = cursor.getInt(cursor.getColumnIndex("templet_id"));
            org_id = cursor.getInt(cursor.getColumnIndex("org_id"));
            parent_org_id = cursor.getInt(cursor.getColumnIndex("parent_org_id"));
            group_corp_id = cursor.getInt(cursor.getColumnIndex("group_corp_id"));
            status_flag = cursor.getInt(cursor.getColumnIndex("status_flag"));
            create_by = cursor.getInt(cursor.getColumnIndex("create_by"));
            create_time = cursor.getString(cursor.getColumnIndex("create_time"));
            update_by = cursor.getInt(cursor.getColumnIndex("update_by"));
            update_time = cursor.getString(cursor.getColumnIndex("update_time"));

            // Built from the fields just filled, so each object reflects only the current row.
            Txl_org txl_org = new Txl_org(to_id, templet_id, org_id, parent_org_id, group_corp_id, status_flag, create_by, create_time, update_by, update_time);
            txl_org_list.add(txl_org);
        }
        cursor.close();
        return txl_org_list;
    }


    /**
     * 查询txl_user的数据
     *
     * @return
     */
    public List query_all_txl_user() {
        List txl_user_list = new ArrayList();
        Cursor cursor = db.query("txl_user", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            tu_id = cursor.getInt(cursor.getColumnIndex("tu_id"));
            templet_id = cursor.getInt(cursor.getColumnIndex("templet_id"));
            user_id = cursor.getInt(cursor.getColumnIndex("user_id"));
            org_id = cursor.getInt(cursor.getColumnIndex("org_id"));
            group_corp_id = cursor.getInt(cursor.getColumnIndex("group_corp_id"));
            status_flag = cursor.getInt(cursor.getColumnIndex("status_flag"));
            create_by = cursor.getInt(cursor.getColumnIndex("create_by"));
            create_time = cursor.getString(cursor.getColumnIndex("create_time"));
            update_by = cursor.getInt(cursor.getColumnIndex("update_by"));
            update_time = cursor.getString(cursor.getColumnIndex("update_time"));

            // Unlike the org record, this one carries user_id in third position and has no parent
            // org id.
            Txl_user txl_user = new Txl_user(tu_id, templet_id, user_id, org_id, group_corp_id, status_flag, create_by, create_time, update_by, update_time);
            txl_user_list.add(txl_user);
        }

        cursor.close();
        return txl_user_list;
    }


}
