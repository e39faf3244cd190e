/*
 * Wraps one Logfunction in a public field that starts out null.
 */
package com.lorravan.emportal.entity;

public class LogFunactionStartInfo {

	/**
	 * 开始日志的数据类
	 */

	// 日志参数
	public Logfunction logfunction;

}
