package entiy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An app of the app centre as stored in the local app-centre DB (app_info and the portal tables):
 * identity, names, type (3 = plain app, 7 = group whose children are classifyAppInfo), pictures,
 * plug-in, versions and its place in the app centre.
 */
public class AppInfo implements Serializable {

    private int apk_flag;
    private String app_code;
    private String app_desc;
    private long app_id;
    private String app_logo;
    private String app_name;
    private String app_shortname;
    private int app_type;
    private int appcenter_diplay_order;
    private int appcenter_include_atfirst;
    private int appcenter_remove;
    private ArrayList<AppInfo> classifyAppInfo;
    private String comp_code;
    private long current_version;
    private String display_title;
    private long max_version_number;
    private long parent_app_id;
    private long parent_appgroup_app_id;
    private String picture_normal;
    private String picture_selected;
    private String picture_disabled;
    private String plugin_code;
    private long tab_item_id;
    private int type_flag;
    private AppVersion mAppVersion;
    private ArrayList<AppVersion> mAppVersionList;

    public int getApk_flag() {
        return apk_flag;
    }

    public void setApk_flag(int apk_flag) {
        this.apk_flag = apk_flag;
    }

    public String getApp_code() {
        return app_code;
    }

    public void setApp_code(String app_code) {
        this.app_code = app_code;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public void setApp_desc(String app_desc) {
        this.app_desc = app_desc;
    }

    public long getApp_id() {
        return app_id;
    }

    public void setApp_id(long app_id) {
        this.app_id = app_id;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_shortname() {
        return app_shortname;
    }

    public void setApp_shortname(String app_shortname) {
        this.app_shortname = app_shortname;
    }

    public int getApp_type() {
        return app_type;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public int getAppcenter_diplay_order() {
        return appcenter_diplay_order;
    }

    public void setAppcenter_diplay_order(int appcenter_diplay_order) {
        this.appcenter_diplay_order = appcenter_diplay_order;
    }

    public int getAppcenter_include_atfirst() {
        return appcenter_include_atfirst;
    }

    public void setAppcenter_include_atfirst(int appcenter_include_atfirst) {
        this.appcenter_include_atfirst = appcenter_include_atfirst;
    }

    public int getAppcenter_remove() {
        return appcenter_remove;
    }

    public void setAppcenter_remove(int appcenter_remove) {
        this.appcenter_remove = appcenter_remove;
    }

    public ArrayList<AppInfo> getClassifyAppInfo() {
        return classifyAppInfo;
    }

    public void setClassifyAppInfo(ArrayList<AppInfo> classifyAppInfo) {
        this.classifyAppInfo = classifyAppInfo;
    }

    public String getComp_code() {
        return comp_code;
    }

    public void setComp_code(String comp_code) {
        this.comp_code = comp_code;
    }

    public long getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(long current_version) {
        this.current_version = current_version;
    }

    public String getDisplay_title() {
        return display_title;
    }

    public void setDisplay_title(String display_title) {
        this.display_title = display_title;
    }

    public long getMax_version_number() {
        return max_version_number;
    }

    public void setMax_version_number(long max_version_number) {
        this.max_version_number = max_version_number;
    }

    public long getParent_app_id() {
        return parent_app_id;
    }

    public void setParent_app_id(long parent_app_id) {
        this.parent_app_id = parent_app_id;
    }

    public long getParent_appgroup_app_id() {
        return parent_appgroup_app_id;
    }

    public void setParent_appgroup_app_id(long parent_appgroup_app_id) {
        this.parent_appgroup_app_id = parent_appgroup_app_id;
    }

    public String getPicture_normal() {
        return picture_normal;
    }

    public void setPicture_normal(String picture_normal) {
        this.picture_normal = picture_normal;
    }

    public String getPicture_selected() {
        return picture_selected;
    }

    public void setPicture_selected(String picture_selected) {
        this.picture_selected = picture_selected;
    }

    public String getPicture_disabled() {
        return picture_disabled;
    }

    public void setPicture_disabled(String picture_disabled) {
        this.picture_disabled = picture_disabled;
    }

    public String getPlugin_code() {
        return plugin_code;
    }

    public void setPlugin_code(String plugin_code) {
        this.plugin_code = plugin_code;
    }

    public long getTab_item_id() {
        return tab_item_id;
    }

    public void setTab_item_id(long tab_item_id) {
        this.tab_item_id = tab_item_id;
    }

    public int getType_flag() {
        return type_flag;
    }

    public void setType_flag(int type_flag) {
        this.type_flag = type_flag;
    }

    public AppVersion getmAppVersion() {
        return mAppVersion;
    }

    public void setmAppVersion(AppVersion mAppVersion) {
        this.mAppVersion = mAppVersion;
    }

    public ArrayList<AppVersion> getmAppVersionList() {
        return mAppVersionList;
    }

    public void setmAppVersionList(ArrayList<AppVersion> mAppVersionList) {
        this.mAppVersionList = mAppVersionList;
    }
}
