package com.lorravan.proxy.doman;

/**
 * A new place of an app in the user's app centre (app/resortapp) together with the app itself;
 * RequestResortJson is what goes to the server.
 */
public class RequestResort extends RequestResortJson {

    private AppInfo appInfo;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
