package com.lorravan.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lorravan.domain.T_UserRelationship;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.db.DBCipherManager;
import lorravan.com.componentlibrary.db.ExtensionField;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * The people a user follows (org_user_contact: user_id follows contact_id).
 */
public class T_UserRelationshipDAO {

    private static final String TABLE_NAME = "org_user_contact";
    private SQLiteDatabase db;

    public T_UserRelationshipDAO(Context context) {
        db = DBCipherManager.getInstance(context).db;
    }

    /**
     * Writes the rows (one value per column), replacing rows with the same key; a column the
     * table lacks is added first.
     */
    public void insert(String[] columns, ArrayList<String[]> rows) {
        for (String column : columns) {
            if (!ExtensionField.checkColumnExist(db, column, TABLE_NAME)) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN \"" + column.replace("\"", "\"\"") + "\" VARCHAR(200)");
            }
        }
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            for (int i = 0; i < columns.length; i++) {
                values.put(columns[i], row[i]);
            }
            values.put("status_flag", 1);
            db.replace(TABLE_NAME, null, values);
        }
    }

    /**
     * The active people userId follows, each with its person record (people no longer in the
     * address book are left out).
     */
    public List<T_UserRelationship> getContactList(String userId) {
        List<T_UserRelationship> list = new ArrayList<T_UserRelationship>();
        Cursor c = null;
        try {
            c = db.rawQuery(SYS_UserDAO.SELECT_USER + " AND u.user_id IN (SELECT contact_id FROM " + TABLE_NAME
                    + " WHERE user_id = ? AND status_flag = 1) GROUP BY u.user_id" + SYS_UserDAO.ORDER, new String[]{userId});
            while (c.moveToNext()) {
                T_UserRelationship relationship = new T_UserRelationship();
                relationship.setUserId(userId);
                relationship.setmSYS_User(SYS_UserDAO.readUser(c));
                relationship.setCUserId(relationship.getmSYS_User().getUserId());
                list.add(relationship);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }
}
