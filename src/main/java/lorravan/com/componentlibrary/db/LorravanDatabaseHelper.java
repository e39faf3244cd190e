package lorravan.com.componentlibrary.db;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Opens the encrypted local database lorravan.db and creates its tables: the portal and app
 * centre data, the address book and organisation tree that the synchronisation fills, the form
 * definitions and the form's extension files, and the search history of form fields.
 */
public class LorravanDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "lorravan.db";
    public static final int DATABASE_VERSION = 1;

    /** CREATE statements of every table, in creation order. */
    static final String[] TABLES = {
            // 门户
            "CREATE TABLE IF NOT EXISTS emp_portal (portal_id TEXT PRIMARY KEY, portal_name TEXT, portal_logo TEXT,"
                    + " corp_id INTEGER, group_corp_id INTEGER, is_default INTEGER, display_order INTEGER,"
                    + " default_view_tab_no INTEGER, home_style INTEGER, font_style INTEGER, color_style INTEGER,"
                    + " apc_style INTEGER, mx_appid TEXT, emi_network_id TEXT, network_code TEXT, status_flag INTEGER)",
            "CREATE TABLE IF NOT EXISTS emp_corp_portal (corp_id INTEGER, portal_id TEXT, status_flag INTEGER,"
                    + " PRIMARY KEY (corp_id, portal_id))",
            "CREATE TABLE IF NOT EXISTS apc_userdefine_portal (user_id TEXT, portal_id TEXT, corp_id TEXT,"
                    + " group_corp_id INTEGER, mx_app_id INTEGER, portal_name TEXT, default_view_tab_no INTEGER,"
                    + " using_home_style INTEGER, using_font_style INTEGER, using_color_style INTEGER,"
                    + " using_layout_style INTEGER, using_apc_style INTEGER, is_using INTEGER, status_flag INTEGER,"
                    + " PRIMARY KEY (user_id, portal_id))",
            // 应用
            "CREATE TABLE IF NOT EXISTS app_info (app_id TEXT PRIMARY KEY, app_code TEXT, app_name TEXT,"
                    + " app_shortname TEXT, app_type INTEGER, app_logo TEXT, app_desc TEXT, comp_id TEXT, comp_code TEXT,"
                    + " plugin_id TEXT, plugin_code TEXT, app_usergroup_id TEXT, parent_app_id TEXT,"
                    + " parent_appgroup_app_id TEXT, current_version INTEGER, badge_type INTEGER, type_flag INTEGER,"
                    + " showinparent_flag INTEGER, default_showinparent_flag INTEGER, status_flag INTEGER)",
            "CREATE TABLE IF NOT EXISTS portal_app (portal_id TEXT, app_id TEXT, display_title TEXT,"
                    + " picture_normal TEXT, picture_selected TEXT, picture_disabled TEXT, appcenter_include INTEGER,"
                    + " appcenter_include_atfirst INTEGER, appcenter_diplay_order INTEGER, appcenter_remove INTEGER,"
                    + " status_flag INTEGER, PRIMARY KEY (portal_id, app_id))",
            "CREATE TABLE IF NOT EXISTS user_apc_portal_app (portal_id TEXT, app_id TEXT, user_using INTEGER,"
                    + " display_order INTEGER, status_flag INTEGER, PRIMARY KEY (portal_id, app_id))",
            "CREATE TABLE IF NOT EXISTS mobile_app_info (app_id TEXT PRIMARY KEY, current_version INTEGER)",
            "CREATE TABLE IF NOT EXISTS apc_app_appgroup (appgroup_app_id TEXT, app_id TEXT, display_order INTEGER,"
                    + " status_flag INTEGER, PRIMARY KEY (appgroup_app_id, app_id))",
            "CREATE TABLE IF NOT EXISTS app_version (app_version_id TEXT PRIMARY KEY, app_id TEXT,"
                    + " version_number INTEGER, version_name TEXT, version_type INTEGER, version_desc TEXT,"
                    + " mustupdated INTEGER, app_filesize INTEGER, hash_code TEXT, file_location TEXT,"
                    + " package_name TEXT, package_main TEXT, status_flag INTEGER)",
            "CREATE TABLE IF NOT EXISTS app_version_config (app_version_id TEXT, app_id TEXT, config_code TEXT,"
                    + " config_name TEXT, config_value TEXT, config_remark TEXT, status_flag INTEGER,"
                    + " PRIMARY KEY (app_version_id, config_code))",
            "CREATE TABLE IF NOT EXISTS appclient_version (version_no INTEGER, version_name TEXT, type INTEGER,"
                    + " env_type INTEGER, mustupdated INTEGER, reset_client INTEGER, download_url TEXT,"
                    + " update_desc TEXT, status_flag INTEGER, PRIMARY KEY (version_no, type, env_type))",
            "CREATE TABLE IF NOT EXISTS shortcutkeys (app_id TEXT PRIMARY KEY, parent_app_id TEXT,"
                    + " status_flag INTEGER, app_status_flag INTEGER, showinparent_flag_inserver INTEGER,"
                    + " default_showinparent_flag INTEGER, showinparent_flag INTEGER, display_order INTEGER,"
                    + " has_my_set INTEGER)",
            // 门户菜单
            "CREATE TABLE IF NOT EXISTS portal_left_menu (portal_id TEXT, app_id TEXT, display_title TEXT,"
                    + " picture_normal TEXT, picture_selected TEXT, picture_disabled TEXT, display_order INTEGER,"
                    + " status_flag INTEGER, PRIMARY KEY (portal_id, app_id))",
            "CREATE TABLE IF NOT EXISTS portal_tab (tab_item_id TEXT PRIMARY KEY, portal_id TEXT, app_id TEXT,"
                    + " display_title TEXT, picture_normal TEXT, picture_selected TEXT, picture_disabled TEXT,"
                    + " display_order INTEGER, status_flag INTEGER)",
            "CREATE TABLE IF NOT EXISTS portal_righttop_menu (righttop_item_id TEXT PRIMARY KEY, portal_id TEXT,"
                    + " app_id TEXT, display_title TEXT, picture_normal TEXT, picture_selected TEXT,"
                    + " picture_disabled TEXT, display_order INTEGER, status_flag INTEGER)",
            "CREATE TABLE IF NOT EXISTS portal_tab_menu (tab_item_id TEXT, righttop_item_id TEXT, display INTEGER,"
                    + " PRIMARY KEY (tab_item_id, righttop_item_id))",
            "CREATE TABLE IF NOT EXISTS fs_picture (picture_id TEXT PRIMARY KEY, picture_path TEXT,"
                    + " status_flag INTEGER)",
            "CREATE TABLE IF NOT EXISTS cm_param_groupcorp (group_corp_id TEXT, param_name TEXT, param_value TEXT,"
                    + " PRIMARY KEY (group_corp_id, param_name))",
            // 组织与通讯录
            "CREATE TABLE IF NOT EXISTS org_org_tree (org_id TEXT PRIMARY KEY, org_code TEXT, parent_org_id TEXT,"
                    + " org_type INTEGER, org_shortname TEXT, org_name TEXT, org_pinyin TEXT, third_dept_id TEXT,"
                    + " org_phone TEXT, org_fax TEXT, org_address TEXT, tree_code TEXT, tree_level INTEGER,"
                    + " corp_id INTEGER, display_order INTEGER, create_by TEXT, create_time TEXT, update_by TEXT,"
                    + " update_time TEXT, status_flag INTEGER)",
            "CREATE TABLE IF NOT EXISTS org_user (user_id TEXT PRIMARY KEY, login_name TEXT, user_name TEXT,"
                    + " user_nickname TEXT, user_pyname TEXT, user_type INTEGER, admin_type INTEGER, emi_type INTEGER,"
                    + " gender TEXT, title TEXT, birthday TEXT, mobile_phone TEXT, office_phone TEXT, home_phone TEXT,"
                    + " fax TEXT, email TEXT, office_address TEXT, postal_code TEXT, pic_path TEXT, head_type TEXT,"
                    + " remark TEXT, display_order INTEGER, group_corp_id TEXT, efn1 TEXT, efn2 TEXT, efn3 TEXT,"
                    + " efi1 TEXT, efi2 TEXT, efi3 TEXT, efi4 TEXT, efi5 TEXT, efd1 TEXT, efd2 TEXT, efs1 TEXT,"
                    + " efs2 TEXT, efs3 TEXT, efs4 TEXT, efs5 TEXT, efs6 TEXT, efs7 TEXT, efs8 TEXT, efs9 TEXT,"
                    + " efs10 TEXT, status_flag INTEGER)",
            "CREATE TABLE IF NOT EXISTS org_user_org (user_id TEXT, org_id TEXT, display_order INTEGER,"
                    + " office_phone TEXT, fax TEXT, org_title TEXT, user_titlename TEXT, status_flag INTEGER,"
                    + " PRIMARY KEY (user_id, org_id))",
            "CREATE TABLE IF NOT EXISTS org_user_contact (user_id TEXT, contact_id TEXT, group_corp_id TEXT,"
                    + " status_flag INTEGER, PRIMARY KEY (user_id, contact_id))",
            // 人员字段的显示设置
            "CREATE TABLE IF NOT EXISTS td_user (field_name TEXT PRIMARY KEY, dis_label TEXT, dis_order INTEGER,"
                    + " is_active INTEGER, protect_mode TEXT, secret_flag TEXT, enabled_edit INTEGER, action INTEGER,"
                    + " status_flag INTEGER)",
            "CREATE TABLE IF NOT EXISTS org_userfield (user_id TEXT, field_name TEXT, field_value TEXT,"
                    + " status_flag INTEGER, PRIMARY KEY (user_id, field_name))",
            "CREATE TABLE IF NOT EXISTS txl_org (to_id TEXT PRIMARY KEY, templet_id TEXT, org_id TEXT,"
                    + " parent_org_id TEXT, group_corp_id TEXT, status_flag INTEGER, create_by TEXT,"
                    + " create_time TEXT, update_by TEXT, update_time TEXT)",
            "CREATE TABLE IF NOT EXISTS txl_user (tu_id TEXT PRIMARY KEY, templet_id TEXT, user_id TEXT,"
                    + " org_id TEXT, group_corp_id TEXT, status_flag INTEGER, create_by TEXT, create_time TEXT,"
                    + " update_by TEXT, update_time TEXT)",
            // 表单
            "CREATE TABLE IF NOT EXISTS vd_tab_define (flow_id TEXT, tab_define_json TEXT, update_time TEXT)",
            "CREATE TABLE IF NOT EXISTS form_extension_files (ID INTEGER PRIMARY KEY AUTOINCREMENT, data_id TEXT,"
                    + " form_id TEXT, user_id TEXT, app_id TEXT, subsystemid TEXT, other_id TEXT, field_id TEXT,"
                    + " ext_field_type TEXT, file_id TEXT, file_path TEXT, status_flag INTEGER)",
            "CREATE TABLE IF NOT EXISTS mobile_search (portal_id TEXT, user_id TEXT, app_id TEXT, field_name TEXT,"
                    + " dics_id TEXT, dics_name TEXT, dics_value TEXT, time INTEGER,"
                    + " PRIMARY KEY (portal_id, user_id, app_id, field_name, dics_id))"
    };

    public LorravanDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        SQLiteDatabase.loadLibs(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
