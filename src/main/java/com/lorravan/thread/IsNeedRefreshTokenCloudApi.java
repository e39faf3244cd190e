/*
 * Holds one public integer, Status, and has no behaviour of its own.
 */
package com.lorravan.thread;

/**
 * 根据状态码判断是否需要跳转到登录页面
 */
public class IsNeedRefreshTokenCloudApi {
	public int Status;
}
