package com.lorravan.proxy.doman;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One app entry of the app centre: a row of app_info joined with the portal tables
 * (portal_app, user_apc_portal_app, portal_tab ...), with its versions and update flag.
 * It is cached through LorravanApplication.saveObject, so it is Serializable; the view it was
 * opened from is not kept.
 */
public class AppInfo implements Serializable {

    /** User data handed to a web app (H5Plugin). */
    public String user_name;
    public String login_name;
    public String group_corp_id;
    public String user_id;

    private long app_id;
    private String app_code;
    private String app_name;
    private String app_shortname;
    /** 0 built in, 1 component, 2 plug-in, 3 H5, 5 web, 6 function, 7 group ... (ApplicationEnum) */
    private int app_type;
    private int badge_type;
    private String app_logo;
    private String app_desc;
    private String comp_code;
    private String plugin_code;
    private long parent_app_id;
    private long parent_appgroup_app_id;
    private long current_version;
    private long max_version_number;
    private String picture_disabled;
    private String picture_normal;
    private String picture_selected;
    private String display_title;
    /** 1 a newer version is there, 2 not installed, 3 up to date */
    private int apk_flag;
    private boolean isUpdate;
    private int appcenter_remove;
    private int appcenter_diplay_order;
    private int appcenter_include_atfirst;
    private int display_order;
    private int display_orderInserver;
    private String showinparent_flag;
    private String showinparent_flag_inserver;
    private int has_my_set;
    private int status_flag;
    private long tab_item_id;
    private AppVersion mAppVersion;
    private ArrayList<AppVersion> mAppVersionList;
    private ArrayList<AppInfo> classifyAppInfo;
    private transient View view;

    public long getApp_id() {
        return app_id;
    }

    public void setApp_id(long app_id) {
        this.app_id = app_id;
    }

    public String getApp_code() {
        return app_code;
    }

    public void setApp_code(String app_code) {
        this.app_code = app_code;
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

    public void setBadge_type(int badge_type) {
        this.badge_type = badge_type;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public void setApp_desc(String app_desc) {
        this.app_desc = app_desc;
    }

    public String getComp_code() {
        return comp_code;
    }

    public void setComp_code(String comp_code) {
        this.comp_code = comp_code;
    }

    public String getPlugin_code() {
        return plugin_code;
    }

    public void setPlugin_code(String plugin_code) {
        this.plugin_code = plugin_code;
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

    public void setCurrent_version(long current_version) {
        this.current_version = current_version;
    }

    public void setMax_version_number(long max_version_number) {
        this.max_version_number = max_version_number;
    }

    public void setPicture_disabled(String picture_disabled) {
        this.picture_disabled = picture_disabled;
    }

    public String getPicture_normal() {
        return picture_normal;
    }

    public void setPicture_normal(String picture_normal) {
        this.picture_normal = picture_normal;
    }

    public void setPicture_selected(String picture_selected) {
        this.picture_selected = picture_selected;
    }

    public String getDisplay_title() {
        return display_title;
    }

    public void setDisplay_title(String display_title) {
        this.display_title = display_title;
    }

    public int getApk_flag() {
        return apk_flag;
    }

    public void setApk_flag(int apk_flag) {
        this.apk_flag = apk_flag;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setAppcenter_remove(int appcenter_remove) {
        this.appcenter_remove = appcenter_remove;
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

    public int getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }

    public void setDisplay_orderInserver(int display_orderInserver) {
        this.display_orderInserver = display_orderInserver;
    }

    public String getShowinparent_flag() {
        return showinparent_flag;
    }

    public void setShowinparent_flag(String showinparent_flag) {
        this.showinparent_flag = showinparent_flag;
    }

    public void setShowinparent_flag_inserver(String showinparent_flag_inserver) {
        this.showinparent_flag_inserver = showinparent_flag_inserver;
    }

    public void setHas_my_set(int has_my_set) {
        this.has_my_set = has_my_set;
    }

    public int getStatus_flag() {
        return status_flag;
    }

    public long getTab_item_id() {
        return tab_item_id;
    }

    public void setTab_item_id(long tab_item_id) {
        this.tab_item_id = tab_item_id;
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

    public ArrayList<AppInfo> getClassifyAppInfo() {
        return classifyAppInfo;
    }

    public void setClassifyAppInfo(ArrayList<AppInfo> classifyAppInfo) {
        this.classifyAppInfo = classifyAppInfo;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
