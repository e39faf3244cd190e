package com.lorravan.proxy.doman;

/**
 * The app a banner item opens (appId) and its picture.
 */
public class AppDescObject {

    private String appId;
    private String appName;
    private String avatarUrl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
