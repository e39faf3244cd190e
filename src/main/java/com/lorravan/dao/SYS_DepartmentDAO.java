/*
 * Maps rows of the encrypted org_org_tree table onto SYS_Department objects, and writes rows back
 * into that table. Each reader runs a query, copies every row's columns into a department through
 * its setters, and closes the cursor when done. The cursor-walking readers print and swallow
 * exceptions instead of throwing them. getDepartments walks the tree recursively, attaches users
 * from SYS_UserDAO at each node and stores the finished tree on the BaseApplication.
 * searchDepartmentIsContains and copyDepartment reshape trees that are already in memory, and
 * every query and write goes through the single database handle taken at construction.
 */
package com.lorravan.dao;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.myApplication.BaseApplication;

import lorravan.com.componentlibrary.db.DBCipherManager;
import lorravan.com.componentlibrary.db.ExtensionField;
import lorravan.com.componentlibrary.db.LorravanDatabaseHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class SYS_DepartmentDAO {

    /**
     * Every query and write here targets this table, except the template join in getSubDepartments
     * and the portal lookup in departmentCode, which also read txl_org and emp_corp_portal.
     */
    private static final String TABLE_NAME = "org_org_tree";

    // 字段
    private static final String TREECODE = "tree_code";
    /**
     * Besides naming the org_id column, this constant is concatenated bare into WHERE clauses, so
     * "parent_org_id != org_id" compares two columns of the same row and drops any node recorded
     * as its own parent.
     */
    private static final String DEPARTMENTCODE = "org_id";
    private static final String ORG_CODE = "org_code";
    private static final String PARENTDEPARTMENT = "parent_org_id";
    private static final String ORGANISETYPE = "org_type";
    private static final String SHORTNAME = "org_shortname";
    private static final String FULLNAME = "org_name";
    private static final String PINYIN = "org_pinyin";// 部门拼音
    private static final String THIRDDEPARTMENTID = "third_dept_id";
    private static final String CREATEDBY = "create_by";
    private static final String CREATEDDATE = "create_time";
    private static final String MODIFIEDBY = "update_by";
    private static final String MODIFIEDDATE = "update_time";
    private static final String ORGSTATUS = "status_flag";
    private static final String TELEPHONE = "org_phone";
    private static final String FAX = "org_fax";
    private static final String ADDRESS = "org_address";
    private static final String DISORDER = "display_order";

    /**
     * Only the Context constructors set this; getDepartments passes it to each SYS_UserDAO it
     * creates.
     */
    private Context context;
    private SQLiteDatabase db;
    private SYS_OrgUserDAO mSYS_OrgUserDAO;
    private BaseApplication myApp;
    private LorravanDatabaseHelper mLorravanDatabaseHelper;

    /**
     * Takes the shared database handle from DBCipherManager and keeps the application object, so
     * tree-building methods can publish their result on it.
     */
    public SYS_DepartmentDAO(Context context,BaseApplication myApp) {
        this.context = context;
        db = DBCipherManager.getInstance(context).db;
        mSYS_OrgUserDAO = new SYS_OrgUserDAO(context);
        this.myApp=myApp;
    }

    /**
     * Uses the given handle directly and leaves context and mSYS_OrgUserDAO unset.
     */
    public SYS_DepartmentDAO(SQLiteDatabase db, BaseApplication myApp) {
        this.db = db;
        this.myApp = myApp;
    }

    /**
     * myApp stays null here, which getDepartments checks before publishing its tree.
     */
    public SYS_DepartmentDAO(Context context) {
        this.context = context;
        db = DBCipherManager.getInstance(context).db;
        mSYS_OrgUserDAO = new SYS_OrgUserDAO(context);

    }

    /**
     * 查询指定部门（多个以|分隔）的子部门
     * @param DepartmentCode
     * @param SYS_Department
     * @param com_addressbook_mobileconfig_templet templetId
     * @return
     */
    public SYS_Department getSubDepartments(String DepartmentCode, SYS_Department SYS_Department, String com_addressbook_mobileconfig_templet) throws java.text.ParseException {

        // A template id that is null or not a number leaves templetId null, which selects the
        // plain tree query below instead of the txl_org join.
        Long templetId = null;
        try {
            templetId = Long.parseLong(com_addressbook_mobileconfig_templet);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The passed department's child list is cleared before the query, so it holds only this
        // call's results, and it stays empty when the database is closed or the query fails.
        SYS_Department.getSYS_DepartmentList().clear();
        if (db.isOpen()) {
            Cursor c = null;
            try {
                // Each code between pipes becomes one bound parameter: "A| B" gives codes
                // ["A","B"] after trimming and placeholders "?,?". A null DepartmentCode throws
                // here and is caught below, which leaves the list cleared.
                String[] codes = DepartmentCode.split("\\|");
                StringBuilder placeholders = new StringBuilder();
                for (int i = 0; i < codes.length; i++) {
                    codes[i] = codes[i].trim();
                    if (i > 0) {
                        placeholders.append(',');
                    }
                    placeholders.append('?');
                }
                String[] args = codes;
                // Without a template, only rows with status_flag = 1 are returned, and they come
                // back in whatever order the database yields them.
                String sql = "select * from " + TABLE_NAME + " where " + PARENTDEPARTMENT + " in (" + placeholders + ")" + " and " + ORGSTATUS + " = 1 and " + PARENTDEPARTMENT + " != " + DEPARTMENTCODE;

                if (templetId != null) {
                    String sql1 = "select * from txl_org txl join  org_org_tree org_tree on txl.org_id = org_tree.org_id where templet_id=" + templetId + " AND tree_level = 2 ORDER BY tree_level";
                    // The template form keeps rows where both the tree node and its txl_org entry
                    // have status_flag above zero and both have a parent in the list, sorted by
                    // display_order.
                    sql = "SELECT * FROM org_org_tree INNER JOIN txl_org ON org_org_tree.org_id = txl_org.org_id WHERE org_org_tree.parent_org_id in (" + placeholders + ") AND org_org_tree.status_flag > 0 AND org_org_tree.parent_org_id <> org_org_tree.org_id  AND txl_org.status_flag > 0 AND txl_org.parent_org_id in (" + placeholders + ") AND txl_org.templet_id = " + templetId + " ORDER BY display_order ASC";
                    // The placeholder list appears twice in the join, so the codes are bound
                    // twice: ["A","B"] becomes ["A","B","A","B"].
                    args = new String[codes.length * 2];
                    System.arraycopy(codes, 0, args, 0, codes.length);
                    System.arraycopy(codes, 0, args, codes.length, codes.length);
                }
                // With templetId set, the template SQL replaces the plain one, so the plain text
                // is not run in that mode.
                c = db.rawQuery(sql, args);

                // Each row becomes a fresh SYS_Department appended to the caller's list; children
                // are not loaded recursively here, unlike getDepartments.
                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        SYS_Department mSYS_Department = new SYS_Department();
                        String departmentcode = c.getString(c.getColumnIndex(DEPARTMENTCODE));
                        mSYS_Department.setDepartmentCode(departmentcode);

                        String code = c.getString(c.getColumnIndex(SHORTNAME));
                        mSYS_Department.setShortName(code);

                        String fullName = c.getString(c.getColumnIndex(FULLNAME));
                        mSYS_Department.setFullName(fullName);

                        String organiseType = c.getString(c.getColumnIndex(ORGANISETYPE));
                        mSYS_Department.setOrganiseType(organiseType);

                        String parentDepartment = c.getString(c.getColumnIndex(PARENTDEPARTMENT));

                        Short orgStatus = c.getShort(c.getColumnIndex(ORGSTATUS));
                        mSYS_Department.setOrgStatus(orgStatus);

                        mSYS_Department.setParentDepartment(parentDepartment);
                        String telephone = c.getString(c.getColumnIndex(TELEPHONE));
                        mSYS_Department.setTelephone(telephone);


                        String orgCode = c.getString(c.getColumnIndex(ORG_CODE));
                        mSYS_Department.setOrgCode(orgCode);
                        String treeCode = c.getString(c.getColumnIndex(TREECODE));
                        mSYS_Department.setTreeCode(treeCode);


                        String fax = c.getString(c.getColumnIndex(FAX));
                        mSYS_Department.setFax(fax);

                        String address = c.getString(c.getColumnIndex(ADDRESS));
                        mSYS_Department.setAddress(address);

                        String createdBy = c.getString(c.getColumnIndex(CREATEDBY));
                        mSYS_Department.setCreatedBy(createdBy);

                        //tree_level
                        String tree_level = c.getString(c.getColumnIndex("tree_level"));
                        // Only this reader fills tree_level; getDepartments, getDepartmentInfo and
                        // selectDepartment leave it unset.
                        mSYS_Department.setTree_level(tree_level);


                        String createdDate = c.getString(c.getColumnIndex(CREATEDDATE));
                        mSYS_Department.setCreatedDate(createdDate);

                        String modifiedBy = c.getString(c.getColumnIndex(MODIFIEDBY));
                        mSYS_Department.setModifiedBy(modifiedBy);

                        String modifiedDate = c.getString(c.getColumnIndex(MODIFIEDDATE));
                        mSYS_Department.setModifiedDate(modifiedDate);

                        String pinyin = c.getString(c.getColumnIndex(PINYIN));
                        try {
                            // Pinyin feeds both the pinyin setter and the suoxie setter; a failure
                            // in either is printed, and the row is still added with its other
                            // fields.
                            mSYS_Department.setPinyin(pinyin);
                            mSYS_Department.setSuoxie(pinyin);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String thirdDepartmentId = c.getString(c.getColumnIndex(THIRDDEPARTMENTID));
                        mSYS_Department.setThirdDepartmentId(thirdDepartmentId);

                        int disOrder = c.getInt(c.getColumnIndex(DISORDER));
                        mSYS_Department.setDisOrder(disOrder);
                        SYS_Department.getSYS_DepartmentList().add(mSYS_Department);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                    c = null;
                }
            }
        }
        // Returns the same object it was given, so callers can use either reference.
        return SYS_Department;
    }



    /**
     * Builds the whole subtree below DepartmentCode depth first: for each active child it loads
     * that child's users, recurses into the child, then appends it to the given department's list.
     * It returns null when the node has no active children, but recursive calls ignore the return
     * value, so leaf children keep their object with an empty list and only a top-level call can
     * see null.
     */
    public SYS_Department getDepartments(String DepartmentCode, SYS_Department SYS_Department, String com_addressbook_mobileconfig_templet) throws java.text.ParseException {
        if (db.isOpen()) {
            Cursor c = null;
            try {
                // Only direct children with status_flag = 1 are matched; the bound value is the
                // parent code, and the last clause drops self-parented rows.
                c = db.query(TABLE_NAME, null, PARENTDEPARTMENT + "=? and " + ORGSTATUS + " = 1 and " + PARENTDEPARTMENT + " != " + DEPARTMENTCODE, new String[]{DepartmentCode}, null, null, null);
                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        SYS_Department mSYS_Department = new SYS_Department();
                        String departmentcode = c.getString(c.getColumnIndex(DEPARTMENTCODE));
                        mSYS_Department.setDepartmentCode(departmentcode);

                        String code = c.getString(c.getColumnIndex(SHORTNAME));
                        mSYS_Department.setShortName(code);

                        String fullName = c.getString(c.getColumnIndex(FULLNAME));
                        mSYS_Department.setFullName(fullName);

                        Short orgStatus = c.getShort(c.getColumnIndex(ORGSTATUS));
                        String orgCode = c.getString(c.getColumnIndex(ORG_CODE));
                        mSYS_Department.setOrgCode(orgCode);
                        String treeCode = c.getString(c.getColumnIndex(TREECODE));
                        mSYS_Department.setTreeCode(treeCode);
                        mSYS_Department.setOrgStatus(orgStatus);

                        String organiseType = c.getString(c.getColumnIndex(ORGANISETYPE));
                        mSYS_Department.setOrganiseType(organiseType);

                        String parentDepartment = c.getString(c.getColumnIndex(PARENTDEPARTMENT));
                        mSYS_Department.setParentDepartment(parentDepartment);
                        String telephone = c.getString(c.getColumnIndex(TELEPHONE));
                        mSYS_Department.setTelephone(telephone);

                        String fax = c.getString(c.getColumnIndex(FAX));
                        mSYS_Department.setFax(fax);

                        String address = c.getString(c.getColumnIndex(ADDRESS));
                        mSYS_Department.setAddress(address);

                        String createdBy = c.getString(c.getColumnIndex(CREATEDBY));
                        mSYS_Department.setCreatedBy(createdBy);

                        String createdDate = c.getString(c.getColumnIndex(CREATEDDATE));
                        mSYS_Department.setCreatedDate(createdDate);

                        String modifiedBy = c.getString(c.getColumnIndex(MODIFIEDBY));
                        mSYS_Department.setModifiedBy(modifiedBy);

                        String modifiedDate = c.getString(c.getColumnIndex(MODIFIEDDATE));
                        mSYS_Department.setModifiedDate(modifiedDate);

                        String pinyin = c.getString(c.getColumnIndex(PINYIN));
                        try {
                            mSYS_Department.setPinyin(pinyin);
                            mSYS_Department.setSuoxie(pinyin);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String thirdDepartmentId = c.getString(c.getColumnIndex(THIRDDEPARTMENTID));
                        mSYS_Department.setThirdDepartmentId(thirdDepartmentId);

                        int disOrder = c.getInt(c.getColumnIndex(DISORDER));
                        mSYS_Department.setDisOrder(disOrder);

                        // Users are fetched per child with the child itself passed in, and their
                        // count is added to index, which therefore grows by the number of users
                        // across the whole subtree.
                        SYS_UserDAO mSYS_UserDAO = new SYS_UserDAO(context);
                        ArrayList<SYS_User> arraylistUser = mSYS_UserDAO.getSYSUer(departmentcode, mSYS_Department, com_addressbook_mobileconfig_templet);
                        index += arraylistUser.size();
                        mSYS_Department.setSYS_User(arraylistUser);
                        // The recursion fills the child's own list before the child is added to
                        // its parent, so a parent's list only ever receives finished subtrees.
                        getDepartments(departmentcode, mSYS_Department, com_addressbook_mobileconfig_templet);
                        SYS_Department.getSYS_DepartmentList().add(mSYS_Department);
                    }
                    // Every level that has children publishes its node; because the parent
                    // publishes after its loop, the value left on myApp after a top-level call is
                    // the root that was passed in.
                    if (myApp!=null){
                        myApp.setSYS_Department_(SYS_Department);
                    }
                } else {
                    SYS_Department = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                    c = null;
                }
            }
        }
        return SYS_Department;
    }

    /**
     * Looks up one node by org_id regardless of status; returns null when no row matches and an
     * empty SYS_Department when the database is closed.
     */
    public SYS_Department getDepartmentInfo(String orgid) throws java.text.ParseException {
        SYS_Department mSYS_Department = new SYS_Department();
        if (db.isOpen()) {
            Cursor c = null;
            try {
                c = db.query(TABLE_NAME, null, DEPARTMENTCODE + "=?", new String[]{orgid}, null, null, null);
                if (c != null && c.getCount() > 0) {
                    // If several rows share the id, each overwrites the fields in turn and the
                    // last row wins; thirdDepartmentId and disOrder are not filled here.
                    while (c.moveToNext()) {
                        String departmentcode = c.getString(c.getColumnIndex(DEPARTMENTCODE));
                        mSYS_Department.setDepartmentCode(departmentcode);

                        String code = c.getString(c.getColumnIndex(SHORTNAME));
                        mSYS_Department.setShortName(code);

                        String fullName = c.getString(c.getColumnIndex(FULLNAME));
                        mSYS_Department.setFullName(fullName);

                        Short orgStatus = c.getShort(c.getColumnIndex(ORGSTATUS));
                        String orgCode = c.getString(c.getColumnIndex(ORG_CODE));
                        mSYS_Department.setOrgCode(orgCode);
                        String treeCode = c.getString(c.getColumnIndex(TREECODE));
                        mSYS_Department.setTreeCode(treeCode);
                        mSYS_Department.setOrgStatus(orgStatus);

                        String organiseType = c.getString(c.getColumnIndex(ORGANISETYPE));
                        mSYS_Department.setOrganiseType(organiseType);

                        String parentDepartment = c.getString(c.getColumnIndex(PARENTDEPARTMENT));
                        mSYS_Department.setParentDepartment(parentDepartment);
                        String telephone = c.getString(c.getColumnIndex(TELEPHONE));
                        mSYS_Department.setTelephone(telephone);

                        String fax = c.getString(c.getColumnIndex(FAX));
                        mSYS_Department.setFax(fax);

                        String address = c.getString(c.getColumnIndex(ADDRESS));
                        mSYS_Department.setAddress(address);

                        String createdBy = c.getString(c.getColumnIndex(CREATEDBY));
                        mSYS_Department.setCreatedBy(createdBy);

                        String createdDate = c.getString(c.getColumnIndex(CREATEDDATE));
                        mSYS_Department.setCreatedDate(createdDate);

                        String modifiedBy = c.getString(c.getColumnIndex(MODIFIEDBY));
                        mSYS_Department.setModifiedBy(modifiedBy);

                        String modifiedDate = c.getString(c.getColumnIndex(MODIFIEDDATE));
                        mSYS_Department.setModifiedDate(modifiedDate);

                        String pinyin = c.getString(c.getColumnIndex(PINYIN));
                        try {
                            mSYS_Department.setPinyin(pinyin);
                            mSYS_Department.setSuoxie(pinyin);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    mSYS_Department = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                    c = null;
                }
            }
        }
        return mSYS_Department;
    }


    /**
     * The parent test compares against the node itself first, then each child is searched in turn.
     * Returns null when no node in the subtree is the parent. The add happens before any loop over
     * the list starts, so it does not disturb iteration.
     */
    public SYS_Department searchDepartmentIsContains(SYS_Department mSYS_DepartmentupAll,
                                                     SYS_Department mSYS_Departmentup) {

        // getDepartmentCode is called on every visited node, so each node in the tree needs a
        // non-null code for the equals call.
        if (mSYS_DepartmentupAll.getDepartmentCode().equals(mSYS_Departmentup.getParentDepartment())) {
            mSYS_DepartmentupAll.getSYS_DepartmentList().add(mSYS_Departmentup);
            // The attached department is returned, not the matching parent, so a non-null result
            // only signals that the attach happened.
            return mSYS_Departmentup;
        }
        // The search goes depth first in list order, so when two nodes hold the same code, the
        // first one reached receives the department.
        for (SYS_Department sSYS_Department : mSYS_DepartmentupAll.getSYS_DepartmentList()) {
            SYS_Department found = searchDepartmentIsContains(sSYS_Department, mSYS_Departmentup);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Fills the caller's object in place rather than returning one; the object is left untouched
     * when no active, non-self-parented row has this org_id.
     */
    public void selectDepartment(String DepartmentCode, SYS_Department SYS_Department) {
        if (db.isOpen()) {
            Cursor c = null;
            try {
                c = db.query(TABLE_NAME, null, DEPARTMENTCODE + "=? and " + ORGSTATUS + " = 1 and " + PARENTDEPARTMENT + " != " + DEPARTMENTCODE, new String[]{DepartmentCode}, null, null, null);
                // Because of moveToLast, when ids are duplicated the last row returned supplies
                // the values.
                if (c.moveToLast()) {
                    String departmentcode = c.getString(c.getColumnIndex(DEPARTMENTCODE));
                    SYS_Department.setDepartmentCode(departmentcode);

                    String code = c.getString(c.getColumnIndex(SHORTNAME));
                    SYS_Department.setShortName(code);

                    String fullName = c.getString(c.getColumnIndex(FULLNAME));
                    SYS_Department.setFullName(fullName);

                    String organiseType = c.getString(c.getColumnIndex(ORGANISETYPE));

                    String orgCode = c.getString(c.getColumnIndex(ORG_CODE));
                    SYS_Department.setOrgCode(orgCode);
                    String treeCode = c.getString(c.getColumnIndex(TREECODE));
                    SYS_Department.setTreeCode(treeCode);

                    Short orgStatus = c.getShort(c.getColumnIndex(ORGSTATUS));
                    SYS_Department.setOrgStatus(orgStatus);

                    SYS_Department.setOrganiseType(organiseType);

                    String parentDepartment = c.getString(c.getColumnIndex(PARENTDEPARTMENT));
                    SYS_Department.setParentDepartment(parentDepartment);
                    String telephone = c.getString(c.getColumnIndex(TELEPHONE));
                    SYS_Department.setTelephone(telephone);

                    String fax = c.getString(c.getColumnIndex(FAX));
                    SYS_Department.setFax(fax);

                    String address = c.getString(c.getColumnIndex(ADDRESS));
                    SYS_Department.setAddress(address);

                    String createdBy = c.getString(c.getColumnIndex(CREATEDBY));
                    SYS_Department.setCreatedBy(createdBy);

                    String createdDate = c.getString(c.getColumnIndex(CREATEDDATE));
                    SYS_Department.setCreatedDate(createdDate);

                    String modifiedBy = c.getString(c.getColumnIndex(MODIFIEDBY));
                    SYS_Department.setModifiedBy(modifiedBy);

                    String modifiedDate = c.getString(c.getColumnIndex(MODIFIEDDATE));
                    SYS_Department.setModifiedDate(modifiedDate);

                    String pinyin = c.getString(c.getColumnIndex(PINYIN));
                    try {
                        SYS_Department.setPinyin(pinyin);
                        SYS_Department.setSuoxie(pinyin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String thirdDepartmentId = c.getString(c.getColumnIndex(THIRDDEPARTMENTID));
                    SYS_Department.setThirdDepartmentId(thirdDepartmentId);

                    int disOrder = c.getInt(c.getColumnIndex(DISORDER));
                    SYS_Department.setDisOrder(disOrder);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                    c = null;
                }
            }
        }
    }

    /**
     * Running total of users loaded by getDepartments on this instance; nothing here resets it, so
     * it keeps counting across calls.
     */
    int index = 0;

    /**
     * 公司的组织树组织根节点
     *
     * @param portalId
     * @return
     */
    public String departmentCode(String portalId) {

        // An empty string is the result for a null portal id or when nothing matches.
        String code = "";
        if (portalId == null) return code;
        // Finds the portal's corporation through emp_corp_portal and returns an active org_type 3
        // node of that corporation; with several such nodes, LIMIT 1 lets the database pick which
        // one.
        String sql1 = "SELECT t.org_id FROM emp_corp_portal cp JOIN org_org_tree t ON t.org_type = 3 AND t.corp_id = cp.corp_id AND t.status_flag = 1 WHERE cp.portal_id = ? LIMIT 1;";

        // Unlike the cursor readers above, this has no try block: a query error reaches the
        // caller, and the cursor is only closed on the normal path.
        Cursor cursor = db.rawQuery(sql1, new String[]{portalId});

        if (cursor.moveToFirst()) {
            code = cursor.getString(cursor.getColumnIndex("org_id"));
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return code;
    }

    /**
     * Returns the tree_code of the node with this org_id, or an empty string for a null or empty
     * id or when there is no match; status is not checked.
     */
    public String departmentTreeCode(String orgid) {

        String code = "";

        if (TextUtils.isEmpty(orgid)) return code;

        String sql1 = "SELECT * FROM org_org_tree WHERE org_id = ?";
        Cursor cursor = db.rawQuery(sql1, new String[]{orgid});

        if (cursor.moveToFirst()) {
            code = cursor.getString(cursor.getColumnIndex("tree_code"));
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return code;
    }


    /**
     * Makes a one-level copy of the department and stores it on myApp, so myApp must be set. The
     * child and user lists are new lists, but they hold the same SYS_Department and SYS_User
     * objects as the original.
     */
    public void copyDepartment(SYS_Department parentSYS_Department) {
        SYS_Department mNewSYS_Department = new SYS_Department();
        List<SYS_Department> SYS_DepartmentList = new ArrayList<SYS_Department>();
        SYS_DepartmentList.addAll(parentSYS_Department.getSYS_DepartmentList());

        List<SYS_User> SYS_User = new ArrayList<SYS_User>();
        SYS_User.addAll(parentSYS_Department.getSYS_User());

        // new String(...) throws NullPointerException on null, so the code, parent code, short
        // name and full name must all be non-null.
        String DepartmentCode = new String(parentSYS_Department.getDepartmentCode());
        String ParentDepartment = new String(parentSYS_Department.getParentDepartment());
        String ShortName = new String(parentSYS_Department.getShortName());
        String FullName = new String(parentSYS_Department.getFullName());

        // Only these four strings and the two lists carry over; phone, address, status and the
        // other fields stay at their defaults in the copy.
        mNewSYS_Department.setDepartmentCode(DepartmentCode);
        mNewSYS_Department.setParentDepartment(ParentDepartment);
        mNewSYS_Department.setShortName(ShortName);
        mNewSYS_Department.setFullName(FullName);
        mNewSYS_Department.setSYS_User(SYS_User);
        mNewSYS_Department.setSYS_DepartmentList(SYS_DepartmentList);
        myApp.setSYS_Department_(mNewSYS_Department);
    }

    /**
     * Upserts rows into org_org_tree: culumn names the columns, each array in culumnValueArray
     * gives values in the same positions, and isDelete "1" wipes the table first.
     */
    public void insert(String[] culumn, ArrayList<String[]> culumnValueArray, String isDelete) {
        // 检测字段是否存在
        for (String c :
                culumn) {
            // Any column the table lacks is added as VARCHAR(200) before writing; double quotes in
            // the name are doubled so it stays one quoted identifier.
            if (!ExtensionField.checkColumnExist(db, c, TABLE_NAME)) {
                String sql = "ALTER TABLE " + TABLE_NAME + "  ADD COLUMN \"" + c.replace("\"", "\"\"") + "\" VARCHAR(200)";
                db.execSQL(sql);
            }
        }
        // The wipe happens only when there is at least one row to write, so an empty batch never
        // empties the table; isDelete must not be null.
        if (culumnValueArray.size() > 0 && isDelete.equals("1")) {
            // 删除所有部门
            db.execSQL("DELETE FROM " + TABLE_NAME);
        }

        for (String[] cV : culumnValueArray
        ) {
            ContentValues values = new ContentValues();
            // Values are paired by index: culumn ["org_id","org_name"] with row ["10","Sales"]
            // gives org_id=10 and org_name=Sales. Each row needs at least culumn.length entries,
            // and extra entries are ignored.
            for (int i = 0; i < culumn.length; i++) {
                values.put(culumn[i], cV[i]);
            }
            // replace inserts the row, or, when it conflicts with a unique constraint, removes the
            // conflicting row and inserts this one instead.
            db.replace(TABLE_NAME, null, values);
        }


    }
}
