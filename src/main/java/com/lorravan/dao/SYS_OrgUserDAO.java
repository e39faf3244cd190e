package com.lorravan.dao;

import android.content.Context;

import lorravan.com.componentlibrary.db.DBCipherManager;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Access to the person rows (org_user) of the encrypted address book.
 */
public class SYS_OrgUserDAO {

    private SQLiteDatabase db;

    public SYS_OrgUserDAO(Context context) {
        db = DBCipherManager.getInstance(context).db;
    }
}
