/*
 * Names the entries of a menu, each paired with an app code string. The constructor ignores the
 * code, so the constants carry nothing beyond their name and ordinal.
 */
package com.lorravan.proxy.myenum;

/**
 *
 *   底部跳转菜单枚举类
 */
public enum   LeftEnum
{
    XXTX("app_worksocial")
    ,
    CYYJ("com_workflow_plugin_opinions")
    ,
    YYZX("app_center")
    ,
    FGSZ("app_homestyle_setting"),
    WDSC("app_myfavorite")
    ,
    BBXX("app_versioninfo")
    ,
    MMSZ("app_password_setting")
    ,
    PTZN("app_platform_help")
    ,
    LXKF("app_manualservice")
    ,
    MHQH("app_convertportal"),
    PTFX("app_platform_share")
    ,
    ZLK("")
    ,
    CJ("")
    ,
    ZZHGL("")
    ,WTFK("app_issuesreport");

    private LeftEnum(String code){
    }

}
