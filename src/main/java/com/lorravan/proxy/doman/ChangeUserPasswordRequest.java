package com.lorravan.proxy.doman;

/**
 * 更改密码
 */
public class ChangeUserPasswordRequest {
    /**
     * 旧密码
     */
    public String oldPasswd;

    /**
     * 新密码
     */
    public String newPasswd;
}
