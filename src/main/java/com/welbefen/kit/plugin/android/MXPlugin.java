/*
 * Base type for native plugins. Every lifecycle hook has an empty default body, so a subclass
 * overrides only the hooks it needs. handleSettingLauncher returns false unless it is overridden.
 */
package com.welbefen.kit.plugin.android;

import android.content.Context;

import com.welbefen.kit.api.bean.MXAppInfo;

public abstract class MXPlugin { // 所有Native插件实现都要继承此父类。
    public void start(Context context, MXAppInfo appInfo, String configurations) {

    }

    public void init(Context context) {

    }

    public void uninstall(Context context, MXAppInfo appInfo) {

    }

    public void start(Context context, MXAppInfo appInfo, String configurations, String url) {

    }

    public boolean handleSettingLauncher(Context context, MXAppInfo appInfo, int unread) {
        return false;
    }

}
