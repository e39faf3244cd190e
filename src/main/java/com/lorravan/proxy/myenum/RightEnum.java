/*
 * Names menu entries, each keeping an appId string in a package-private field. Several entries
 * have an empty appId.
 */
package com.lorravan.proxy.myenum;

/**
 *
 *  右键跳转菜单枚举
 */
public enum  RightEnum {
	YYZX(""),
	SYS(""  ),
	GZFX(""),
	FBXX("app_worksocial_sendnotice"),
	CJRW("app_worksocial_createtask"),
	ZZHD("app_worksocial_startactivity"),
	FQTP("app_worksocial_startvoting"),
	CJ(""),
	ZZHGL(""),
	WTFK("app_issuesreport");
	RightEnum(String appId){
		this.appId=appId;
	}
	String appId;

}
