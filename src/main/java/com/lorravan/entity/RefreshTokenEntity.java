/*
 * Token refresh response: status code, messages and a RefreshTokenResult payload.
 */
package com.lorravan.entity;

/**
 * 刷新token的实体类，用于请求网络时接收返回数据
 */
public class RefreshTokenEntity {
    public int code;
    public String debugMsg;
    public RefreshTokenResult result;
    public String message;
}
