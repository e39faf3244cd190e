/*
 * Three public string fields: app id, app version id and portal id.
 */
package com.lorravan.emportal.entity;

public class LogfunactionAppInfo {
	
	// 单据监控ID
	public String app_id;

	// 单据监控版本号
	public String app_version_id;

	// 门户id
	public String portal_id;
	
	
}
