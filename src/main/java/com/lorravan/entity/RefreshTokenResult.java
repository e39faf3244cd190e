/*
 * Carries the two tokens returned by a token refresh.
 */
package com.lorravan.entity;

/**
 * 刷新token的实体类，用于接收返回数据
 */
public class RefreshTokenResult {
    public String accessToken;//新的token
    public String refreshToken;//刷新token
}
