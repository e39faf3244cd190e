/*
 * Token refresh response with its status code, message, debug text and token result.
 */
package com.lorravan.emportal.ui.login.data.logindata;

public class RefreshTokenEntity {

    public int code;
    public String message;
    public String debugMsg;
    public RefreshTokenResult result;

}
