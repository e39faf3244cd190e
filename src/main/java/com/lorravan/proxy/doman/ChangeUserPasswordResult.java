package com.lorravan.proxy.doman;

/**
 * 更改密码
 */
public class ChangeUserPasswordResult {

    /**
     * 返回码
     */
    public int code;

    /**
     * 调试信息
     */
    public String debugMsg;

    /**
     * 消息
     */
    public String message;
}
