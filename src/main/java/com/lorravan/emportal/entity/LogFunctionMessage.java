/*
 * Public-field holder for an element name, an int status code and a status message.
 */
package com.lorravan.emportal.entity;

/**
 * 日志的messgae数据类
 * 
 *
 */
public class LogFunctionMessage {

	public String ElementName;
	public int StatusCode;
	public String StatusMessage;
}
