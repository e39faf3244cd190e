package com.lorravan.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lorravan.domain.SYS_User;

import java.util.ArrayList;

import lorravan.com.componentlibrary.db.DBCipherManager;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * People of a whole branch of the organisation tree: every department whose tree code starts
 * with the branch's tree code.
 */
public class ViewSYS_OrgUserDAO {

    private SQLiteDatabase db;

    public ViewSYS_OrgUserDAO(Context context) {
        db = DBCipherManager.getInstance(context).db;
    }

    /**
     * @param treeCode tree code of the branch
     * @param likes    text the name, pinyin or mobile number must contain (used when isSearch)
     * @param templet  address-book template id, empty for all people
     * @return one row per person, in display order
     */
    public ArrayList<SYS_User> findIdByUser(String treeCode, String likes, boolean isSearch, String templet) {
        ArrayList<SYS_User> users = new ArrayList<SYS_User>();
        ArrayList<String> args = new ArrayList<String>();
        StringBuilder sql = new StringBuilder(SYS_UserDAO.SELECT_USER).append(" AND t.tree_code LIKE ?");
        args.add((treeCode == null ? "" : treeCode) + "%");
        if (isSearch && !TextUtils.isEmpty(likes)) {
            sql.append(" AND (u.user_name LIKE ? OR u.user_pyname LIKE ? OR u.mobile_phone LIKE ?)");
            String like = "%" + likes + "%";
            args.add(like);
            args.add(like);
            args.add(like);
        }
        if (!TextUtils.isEmpty(templet)) {
            sql.append(SYS_UserDAO.IN_TEMPLET);
            args.add(templet);
        }
        sql.append(" GROUP BY u.user_id").append(SYS_UserDAO.ORDER);
        Cursor c = null;
        try {
            c = db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
            while (c.moveToNext()) {
                users.add(SYS_UserDAO.readUser(c));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return users;
    }
}
