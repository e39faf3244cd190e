/*
 * Holds two public static strings, each preset to "1111", shared by every reader of the class.
 */
package com.lorravan.emportal.entity;

/**
 * 获取手机信息的类
 * 
 * 
 */
public class MobileInfo {

	public static String imsi = "1111";
	public static String imei = "1111";

	public MobileInfo() {

	}
}
