/*
 * Public-field holder pairing a key and value with app, version and portal ids.
 */
package com.lorravan.emportal.entity;

public class KeyvVlue {

	/**
	 * 信息详情数据类
	 */
	public String key;
	public String value;


	public String app_id;
	public String app_version_id;
	// 门户id
	public String portal_id;

}
