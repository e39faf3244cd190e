/*
 * Holds the functionLogId that the server's log call returns.
 */
package com.lorravan.entity;

/**
 * 调用服务器的日志接口，返回数据
 */
public class LogFunResult {
    public long functionLogId;

}
