/*
 * Holds an int code, two message strings, and a nested LogFunResult carrying the log id.
 */
package com.lorravan.emportal.entity;

public class LogFunctionResult {
	
	/**
	 * 日志添加数据返回类
	 */
	public int code;
	public String message;
	public String debugMsg;
	public LogFunResult result;
}
