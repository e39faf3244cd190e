/*
 * Holds one int log id, which reads 0 until assigned.
 */
package com.lorravan.emportal.entity;

public class LogFunResult {

	
	/**
	 * 日志返回结果类
	 */
	public int functionLogId;
}
