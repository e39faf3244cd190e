package com.lorravan.dao;

import android.content.Context;
import android.database.Cursor;

import com.lorravan.domain.TD_User;

import lorravan.com.componentlibrary.db.DBCipherManager;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Settings of the person fields (td_user).
 */
public class TD_UserDAO {

    private SQLiteDatabase db;

    public TD_UserDAO(Context context) {
        db = DBCipherManager.getInstance(context).db;
    }

    /**
     * @param fieldName  org_user column the setting is for
     * @param activeOnly true: only a setting whose row is active (status_flag 1)
     * @return the setting, null when the field has none
     */
    public TD_User getTD_User(String fieldName, boolean activeOnly) {
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM td_user WHERE field_name = ?" + (activeOnly ? " AND status_flag = 1" : ""),
                    new String[]{fieldName});
            if (c.moveToFirst()) {
                TD_User setting = new TD_User();
                setting.setFieldName(SYS_UserDAO.string(c, "field_name"));
                setting.setDisLabel(SYS_UserDAO.string(c, "dis_label"));
                Integer order = SYS_UserDAO.integer(c, "dis_order");
                setting.setDisOrder(order == null ? 0 : order);
                Integer active = SYS_UserDAO.integer(c, "is_active");
                setting.setIsActive(active == null ? 0 : active);
                String protect = SYS_UserDAO.string(c, "protect_mode");
                setting.setProtect_mode(protect.length() == 0 ? "0" : protect);
                setting.setSecretFlag(SYS_UserDAO.string(c, "secret_flag"));
                Integer edit = SYS_UserDAO.integer(c, "enabled_edit");
                setting.setEnabledEdit(edit != null && edit == 1);
                Integer action = SYS_UserDAO.integer(c, "action");
                setting.setAction(action == null ? 0 : action);
                return setting;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }
}
