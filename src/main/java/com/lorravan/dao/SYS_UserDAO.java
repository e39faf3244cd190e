package com.lorravan.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lorravan.app.CharacterParser;
import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.myApplication.BaseApplication;

import java.text.ParseException;
import java.util.ArrayList;

import lorravan.com.componentlibrary.db.DBCipherManager;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * People of the encrypted address book: org_user joined with the person's department row
 * (org_user_org) and the department (org_org_tree). Only active rows (status_flag 1) are read.
 * Read methods return what they built so far when the database fails.
 */
public class SYS_UserDAO {

    /** people with their department; callers add the WHERE clause */
    static final String SELECT_USER = "SELECT u.*, uo.org_id AS uo_org_id, uo.display_order AS uo_display_order,"
            + " uo.office_phone AS uo_office_phone, uo.fax AS uo_fax, uo.org_title AS uo_org_title,"
            + " uo.user_titlename AS uo_user_titlename, t.org_name AS t_org_name,"
            + " t.org_shortname AS t_org_shortname, t.tree_code AS t_tree_code"
            + " FROM org_user u JOIN org_user_org uo ON uo.user_id = u.user_id AND uo.status_flag = 1"
            + " LEFT JOIN org_org_tree t ON t.org_id = uo.org_id WHERE u.status_flag = 1";
    /** limits a query to the people of an address-book template (bound: templet_id) */
    static final String IN_TEMPLET = " AND EXISTS (SELECT 1 FROM txl_user tu WHERE tu.user_id = u.user_id"
            + " AND tu.org_id = uo.org_id AND tu.templet_id = ? AND tu.status_flag > 0)";
    static final String ORDER = " ORDER BY uo.display_order ASC";

    private SQLiteDatabase db;
    private BaseApplication myApp;

    public SYS_UserDAO(Context context) {
        db = DBCipherManager.getInstance(context).db;
    }

    public SYS_UserDAO(Context context, BaseApplication myApp) {
        this(context);
        this.myApp = myApp;
    }

    /**
     * People of one department, in display order; with a template id only those the template
     * lists. Each gets the department as its mSYS_Department.
     */
    public ArrayList<SYS_User> getSYSUer(String departmentCode, SYS_Department department, String templet)
            throws ParseException {
        ArrayList<SYS_User> users = new ArrayList<SYS_User>();
        String sql = SELECT_USER + " AND uo.org_id = ?";
        String[] args = {departmentCode};
        if (!TextUtils.isEmpty(templet)) {
            sql += IN_TEMPLET;
            args = new String[]{departmentCode, templet};
        }
        Cursor c = null;
        try {
            c = db.rawQuery(sql + ORDER, args);
            while (c.moveToNext()) {
                SYS_User user = readUser(c);
                user.setmSYS_Department(department);
                users.add(user);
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

    /**
     * The person with this user id (with the department of the first department row), null
     * when there is none.
     */
    public SYS_User findLoginNameSYS_User(String userId) throws ParseException {
        if (userId == null) {
            return null;
        }
        Cursor c = null;
        try {
            c = db.rawQuery(SELECT_USER + " AND u.user_id = ?" + ORDER, new String[]{userId});
            if (c.moveToFirst()) {
                SYS_User user = readUser(c);
                SYS_Department department = new SYS_Department();
                department.setDepartmentCode(string(c, "uo_org_id"));
                department.setFullName(string(c, "t_org_name"));
                department.setTreeCode(string(c, "t_tree_code"));
                user.setmSYS_Department(department);
                return user;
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

    /**
     * Everyone whose name, pinyin or mobile number contains the text (one row per person).
     */
    public ArrayList<SYS_User> findIdByUser(String likes) {
        ArrayList<SYS_User> users = new ArrayList<SYS_User>();
        String like = "%" + likes + "%";
        Cursor c = null;
        try {
            c = db.rawQuery(SELECT_USER + " AND (u.user_name LIKE ? OR u.user_pyname LIKE ? OR u.mobile_phone LIKE ?)"
                    + " GROUP BY u.user_id" + ORDER, new String[]{like, like, like});
            while (c.moveToNext()) {
                users.add(readUser(c));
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

    /**
     * The text of a column, "" when the column is missing or empty: the lists compare the
     * numbers and names with equals("") and contains().
     */
    static String string(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? "" : c.getString(index);
    }

    static Integer integer(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? null : c.getInt(index);
    }

    /**
     * One row of SELECT_USER as a person.
     */
    static SYS_User readUser(Cursor c) {
        SYS_User user = new SYS_User();
        user.setUserId(string(c, "user_id"));
        user.setLogin_name(string(c, "login_name"));
        String name = string(c, "user_name");
        user.setFullName(name);
        user.setUserNickname(string(c, "user_nickname"));
        String pinyin = string(c, "user_pyname");
        if (TextUtils.isEmpty(pinyin) && name != null) {
            pinyin = CharacterParser.getInstance().getSelling(name);
        }
        user.setSuoxie(pinyin);
        String header = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
        user.setHeader(header.matches("[A-Z]") ? header : "#");
        user.setMobile(string(c, "mobile_phone"));
        String officePhone = string(c, "uo_office_phone");
        user.setTelephone(TextUtils.isEmpty(officePhone) ? string(c, "office_phone") : officePhone);
        user.setHome_phone(string(c, "home_phone"));
        user.setEmail(string(c, "email"));
        user.setFax(string(c, "fax"));
        user.setTitle(string(c, "title"));
        user.setGender(string(c, "gender"));
        user.setBirthday(string(c, "birthday"));
        user.setRemark(string(c, "remark"));
        user.setOffice_address(string(c, "office_address"));
        user.setPostal_code(string(c, "postal_code"));
        user.setPhotosurl(string(c, "pic_path"));
        user.setHeadType(string(c, "head_type"));
        Integer userType = integer(c, "user_type");
        user.setUserType(userType == null ? 0 : userType);
        Integer adminType = integer(c, "admin_type");
        user.setAdminType(adminType == null ? null : adminType.shortValue());
        user.setEmiType(integer(c, "emi_type"));
        user.setDisplay_order(integer(c, "uo_display_order"));
        user.setOrg_name(string(c, "t_org_name"));
        user.setTree_name(string(c, "t_org_shortname"));
        user.setGroup_corp_id(string(c, "group_corp_id"));
        user.setOrg_user_org_fax(string(c, "uo_fax"));
        user.setOrg_user_org_office_phone(officePhone);
        user.setOrg_user_org_org_title(string(c, "uo_org_title"));
        user.setOrg_user_org_user_titlename(string(c, "uo_user_titlename"));
        user.setEfn1(string(c, "efn1"));
        user.setEfn2(string(c, "efn2"));
        user.setEfn3(string(c, "efn3"));
        user.setEfi1(string(c, "efi1"));
        user.setEfi2(string(c, "efi2"));
        user.setEfi3(string(c, "efi3"));
        user.setEfi4(string(c, "efi4"));
        user.setEfi5(string(c, "efi5"));
        user.setEfd1(string(c, "efd1"));
        user.setEfd2(string(c, "efd2"));
        user.setEfs1(string(c, "efs1"));
        user.setEfs2(string(c, "efs2"));
        user.setEfs3(string(c, "efs3"));
        user.setEfs4(string(c, "efs4"));
        user.setEfs5(string(c, "efs5"));
        user.setEfs6(string(c, "efs6"));
        user.setEfs7(string(c, "efs7"));
        user.setEfs8(string(c, "efs8"));
        user.setEfs9(string(c, "efs9"));
        user.setEfs10(string(c, "efs10"));
        return user;
    }
}
