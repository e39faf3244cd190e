/*
 * Log call response: status code, messages and a LogFunResult payload.
 */
package com.lorravan.entity;

/**
 * 调用服务器的日志接口
 */
public class LogFunctionResult {
    public int code;
    public String debugMsg;
    public LogFunResult result;
    public String message;

}
