/*
 * Holds the access token and refresh token returned by a refresh.
 */
package com.lorravan.emportal.ui.login.data.logindata;

public class RefreshTokenResult {

    public String accessToken;
    public String refreshToken;

}
