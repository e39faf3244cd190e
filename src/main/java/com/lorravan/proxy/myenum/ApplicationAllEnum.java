/*
 * Lists the app's features, each enum constant pairing a component code with a display label, plus
 * public fields that callers can change at run time. The lookups scan values() in declaration
 * order. getAppIdToEnum picks which code on an AppInfo to match by its app type, falls back to CJ
 * when nothing matches, and stores the AppInfo on the matched constant. Because constants are
 * singletons, that stored AppInfo is shared by every caller until the next match overwrites it.
 * getName and getApplication return null when nothing matches.
 */
package com.lorravan.proxy.myenum;

import com.lorravan.proxy.doman.AppInfo;

import java.util.Map;

public enum ApplicationAllEnum {
    DB("com_workflow", "待办"),
    /**
     * DB and DBXQ share the code "com_workflow", as do TYBD/TYBDXQ and SCHEDULE/SCHEDULEDETAIL.
     * Code lookups stop at the first declared constant, so they return DB, TYBD or SCHEDULE and
     * never the second entry of each pair.
     */
    DBXQ("com_workflow", "待办详情"),
    TXL("com_addressbook", "通讯录"),
    GT("app_messages", "消息"),
    GZQ("app_worksocial", "工作组"),
    /**
     * Uses the three-argument constructor with an empty url. CJ is also the fallback result of
     * getAppIdToEnum.
     */
    CJ("app_cj", "插件", ""),
    XXTX("app_notification_setting", "消息提醒"),
    CYYJ("com_workflow_plugin_opinions", "常用意见"),
    YYZX("app_center", "应用中心"),

    //我的页面功能列表
    FGSZ("app_homestyle_setting", "风格设置"),
    WDSC("app_myfavorite", "我的收藏"),
    BBXX("app_versioninfo", "版本信息"),
    MMSZ("app_password_setting", "密码设置"),
    PTZN("app_platformhelp", "平台指南"),
    LXKF("app_manualservice", "联系客服"),
    MHQH("app_convertportal", "门户切换"),
    PTFX("app_platformshare", "平台分享"),

    /**
     * Has the same label as YYZX but its own code, so lookups tell the two apart.
     */
    ZYYYZX("app_right_center", "应用中心"),

    //扫一扫功能列表
    SYS("app_platformscan", "扫一扫"),

    //工作组
    GZFX("app_worksocial_share", "工作分享"),
    FBXX("app_worksocial_sendnotice", "发布消息"),
    CJRW("app_worksocial_createtask", "创建任务"),
    ZZHD("app_worksocial_startactivity", "组织活动"),
    FQTP("app_worksocial_startvoting", "发起投票"),

    //个人设置
    GRSZ("app_person_setting", "个人设置"),
    ZTDX("app_fontsize_setting", "字体大小"),
    SETTING("app_setting", "设置"),
    ZY("app_platformhome", "平台首页"),
    ZLK("com_filescenter", "资料库"),
    QCHC("app_clearcache", "清楚缓存"),

    REPORT("com_report_list", "统计"),
    REPORT_LINE("com_report_barline", "柱线图构件"),

    REPORT_PIE("com_report_pie", "饼图"),
    TZGG("com_notice", "通知公告"),
    TYBD("com_commonform", "通用表单"),
    TYBDXQ("com_commonform", "通用表单详情"),
    TYBDCJ("com_commonform_plugin_selector", "通用表单插件"),
    DL("app_login", "登录"),
    ZZHGL("app_cis_account_management", "子帐号管理"),
    E_MAIL("com_email", "邮件"),
    ADV_PAGE("app_advertise", "广告页"),
    WTFK("app_issuesreport", "问题反馈"),
    CJQL("app_startforum", "发起讨论组"),
    HT("app_topic", "话题"),
    JWIFI("wifi", "仅WIFI上传"),
    WIFI_DOWN("wifi_down", "仅WIFI下载"),
    TXZX("com_alert", "提醒中心"),
    SCHEDULE("com_schedule", "日程管理"),
    SCHEDULEDETAIL("com_schedule", "日程详情"),

    WEB("web", "web应用"),
    FILEUPLOADMANAGER("app_filetransfer_manager", "文件上传管理"),
    SUMMARYEVALUATION("huizongpingjia", "汇总评价");

    /**
     * Every declared constant passes a non-null code, so the equals calls in the lookups cannot
     * throw on this field.
     */
    public String compCode;
    /**
     * Written by getAppIdToEnum on the constant it matches. One instance per constant, so a later
     * match replaces what earlier callers saw.
     */
    public AppInfo mAppInfo;
    public String name;//应用显示名称
    public String url;//url地址
    /**
     * Defaults to "" while the other String fields start as null.
     */
    public String url_selected = "";//点击时候的url图片地址
    public String url_disabled;//灰度图片地址
    /**
     * None of the declared constants pass an appId, so it stays null until assigned.
     * getApplication checks for null before comparing.
     */
    public String appId;//插件Id
    public int homeStyle;
    public long tab_item_id;
    public String startValue;
    /**
     * BaseApplicationEnum.getActivity reads this. A value of 5 sends constants that have no
     * activity to the web view.
     */
    public int appType;
    public Map<String,Object> map;


    ApplicationAllEnum() {
    }

    ApplicationAllEnum(String compCode, String name, String url) {
        this.compCode = compCode;
        this.name = name;
        this.url = url;
    }

    ApplicationAllEnum(String compCode, String name) {
        this.compCode = compCode;
        this.name = name;
    }

    ApplicationAllEnum(String compCode, String name, String url, String appId) {
        this.compCode = compCode;
        this.name = name;
        this.url = url;
        this.appId = appId;
    }

    ApplicationAllEnum(String compCode, String name, String url, String appId, int homeStyle) {
        this.compCode = compCode;
        this.name = name;
        this.url = url;
        this.appId = appId;
        this.homeStyle = homeStyle;
    }

    ApplicationAllEnum(String compCode, String name, String url, String appId, int homeStyle, long tab_item_id) {
        this.compCode = compCode;
        this.name = name;
        this.url = url;
        this.appId = appId;
        this.homeStyle = homeStyle;
        this.tab_item_id = tab_item_id;
    }

    /**
     * The parameter order puts url_selected before appId, unlike the field order.
     */
    ApplicationAllEnum(String compCode, String name, String url, String url_selected, String appId, int homeStyle, long tab_item_id) {
        this.compCode = compCode;
        this.name = name;
        this.url = url;
        this.appId = appId;
        this.homeStyle = homeStyle;
        this.tab_item_id = tab_item_id;
        this.url_selected = url_selected;
    }

    ApplicationAllEnum(String compCode, String name, String url, String url_selected, String appId, int homeStyle, long tab_item_id, String startValue, int appType, AppInfo info) {
        this.compCode = compCode;
        this.name = name;
        this.url = url;
        this.appId = appId;
        this.homeStyle = homeStyle;
        this.tab_item_id = tab_item_id;
        this.url_selected = url_selected;
        this.startValue = startValue;
        this.appType = appType;
        this.mAppInfo = info;
    }

    /**
     * Example: app_type 2 with plugin_code "com_report_pie" matches REPORT_PIE and stores appInfo
     * on it. Type 5 returns WEB at once without storing appInfo. A null appInfo throws when its
     * type is read.
     */
    public static ApplicationAllEnum getAppIdToEnum(AppInfo appInfo) {
        String code = "";
        switch (appInfo.getApp_type()) {
            case 1:
                code = appInfo.getComp_code();
                break;
            case 2:
                code = appInfo.getPlugin_code();
                break;
            case 5:
                return WEB;
            default:
                code = appInfo.getApp_code();
        }
        // An unmatched code returns CJ, and appInfo is not stored on CJ in that case.
        ApplicationAllEnum matched = CJ;
        for (ApplicationAllEnum applicationAllEnum : ApplicationAllEnum.values()) {
            if (applicationAllEnum.compCode.equals(code)) {
                matched = applicationAllEnum;
                applicationAllEnum.mAppInfo = appInfo;
                matched.mAppInfo = appInfo;
                break;
            }
        }
        return matched;
    }

    //根据code值 获取name
    public static String getName(String appCode) {
        for (ApplicationAllEnum applicationAllEnum : ApplicationAllEnum.values()) {
            if (applicationAllEnum.compCode.equals(appCode)) {
                return applicationAllEnum.name;
            }
        }
        return null;
    }

    /**
     * Matches on appId rather than compCode, so results depend on appId having been assigned.
     */
    public static ApplicationAllEnum getApplication(String code) {
        for (ApplicationAllEnum applicationAllEnum : ApplicationAllEnum.values()) {
            if (applicationAllEnum.appId != null && applicationAllEnum.appId.equals(code)) {
                return applicationAllEnum;
            }
        }
        return null;
    }
}
