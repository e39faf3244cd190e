/*
 * Bundles three independently nullable parts (store record, plugin settings and detail settings)
 * behind plain accessors; getAppID derives one identifier from whichever part is present.
 */
package com.welbefen.kit.internal.common.bean.appstore;

public class AppConfig {

    private AppDetailConfig appDetailConfig;
    private AppInfo appInfo;
    private AppPluginConfig appPluginConfig;

    public AppDetailConfig getAppDetailConfig() {
        return appDetailConfig;
    }

    /**
     * The store record wins: if appInfo is set, its app_id is returned even when that is null, and
     * the plugin config is consulted only when appInfo is absent. With neither set, the result is
     * null.
     */
    public String getAppID() {
        if (appInfo != null) {
            return appInfo.getApp_id();
        } else if (appPluginConfig != null) {
            return appPluginConfig.getAppID();
        }

        return null;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public AppPluginConfig getAppPluginConfig() {
        return appPluginConfig;
    }

    public void setAppDetailConfig(AppDetailConfig appDetailConfig) {
        this.appDetailConfig = appDetailConfig;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setAppPluginConfig(AppPluginConfig appPluginConfig) {
        this.appPluginConfig = appPluginConfig;
    }
}
