/*
 * Runs a native app's plugin. The launcher class name in the app's native plugin config is loaded
 * by reflection, built with its no-argument constructor, and then asked to init, handle a settings
 * request, start or uninstall. No plugin object is kept, so every call looks up the config again
 * and builds a fresh instance. The three methods that pass app data copy the AppInfo's id, app id,
 * name and avatar URL into a new MXAppInfo for the plugin. When the plugin can't be created, the
 * error is printed and the call ends quietly, and the settings handler returns false.
 */
package com.welbefen.kit.ui.appcenter;

import android.content.Context;

import com.welbefen.kit.api.bean.MXAppInfo;
import com.welbefen.kit.exception.MXException;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.appstore.AppPluginConfig;
import com.welbefen.kit.plugin.android.MXPlugin;
import com.welbefen.kit.ui.appcenter.internal.AppcenterUtils;

public class NativePluginExcutor {

    private static NativePluginExcutor instance;

    public static NativePluginExcutor getInstance() {
        if (instance == null) {
            instance = new NativePluginExcutor();
        }
        return instance;
    }

    /**
     * Yields a plugin or throws MXException. A null or empty name, a class that isn't an MXPlugin,
     * a class that can't be found, or one without an accessible no-argument constructor all end as
     * a null plugin and the same "Plugin not found" exception.
     */
    private MXPlugin instantiatePlugin(String pluginClassName) throws MXException {
        MXPlugin plugin = null;
        try {
            // Loads the plugin class by name and creates an instance of it
            // if it implements MXPlugin.
            Class clazz = null;
            if (pluginClassName != null && !"".equals(pluginClassName)) {
                clazz = Class.forName(pluginClassName);
            }
            plugin = (clazz != null) && MXPlugin.class.isAssignableFrom(clazz) ? (MXPlugin) clazz.newInstance() : null;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error adding plugin " + pluginClassName + ".");
            plugin = null;
        }
        if (plugin == null) throw new MXException("Plugin not found");
        return plugin;
    }

    public void handleAppInit(Context context, String app_id) {
        AppPluginConfig pluginConfig = AppcenterUtils.getAPPConfig(context, "native", app_id, false);
        String launcher = pluginConfig.getLauncher();
        MXPlugin plugin = null;
        try {
            plugin = instantiatePlugin(launcher);
        } catch (MXException e) {
            e.printStackTrace();
            return;
        }

        plugin.init(context);
    }

    /**
     * Returns whatever the plugin returns, so false can mean either that the plugin declined or
     * that it couldn't be created.
     */
    public boolean handleSettingLauncher(Context context, AppInfo app, int requestCode) {
        AppPluginConfig pluginConfig = AppcenterUtils.getAPPConfig(context, "native", app.getApp_id(), false);
        String launcher = pluginConfig.getLauncher();
        MXPlugin plugin = null;
        try {
            plugin = instantiatePlugin(launcher);
        } catch (MXException e) {
            e.printStackTrace();
            return false;
        }

        MXAppInfo mxAppInfo = new MXAppInfo();
        mxAppInfo.setId(app.getId());
        mxAppInfo.setAppID(app.getApp_id());
        mxAppInfo.setName(app.getName());
        mxAppInfo.setAvatarUrl(app.getAvatarUrlForCopy());

        return plugin.handleSettingLauncher(context, mxAppInfo, requestCode);
    }


    public void launch(Context context, AppInfo app, AppCenterManager.OnAPPLaunchListener onAPPLaunchListener,
                       String params) {
        AppPluginConfig pluginConfig = AppcenterUtils.getAPPConfig(context, "native", app.getApp_id(), false);
        String launcher = pluginConfig.getLauncher();
        // The configured launcher_params go to start alongside the caller's params, as two
        // separate arguments that are never merged.
        String pluginParams = pluginConfig.getLauncher_params();
        MXPlugin plugin = null;
        try {
            plugin = instantiatePlugin(launcher);
        } catch (MXException e) {
            e.printStackTrace();
            return;
        }

        MXAppInfo mxAppInfo = new MXAppInfo();
        mxAppInfo.setId(app.getId());
        mxAppInfo.setAppID(app.getApp_id());
        mxAppInfo.setName(app.getName());
        mxAppInfo.setAvatarUrl(app.getAvatarUrlForCopy());

        if (plugin != null) {
            plugin.start(context, mxAppInfo, pluginParams, params);
        }
    }

    /**
     * Uninstall is handed wholly to the plugin; nothing in this method removes files or cached
     * config.
     */
    public void uninstallNativeApp(Context context, AppInfo app) {
        AppPluginConfig pluginConfig = AppcenterUtils.getAPPConfig(context, "native", app.getApp_id(), false);
        String launcher = pluginConfig.getLauncher();
        MXPlugin plugin = null;
        try {
            plugin = instantiatePlugin(launcher);
        } catch (MXException e) {
            e.printStackTrace();
            return;
        }

        MXAppInfo mxAppInfo = new MXAppInfo();
        mxAppInfo.setId(app.getId());
        mxAppInfo.setAppID(app.getApp_id());
        mxAppInfo.setName(app.getName());
        mxAppInfo.setAvatarUrl(app.getAvatarUrlForCopy());

        plugin.uninstall(context, mxAppInfo);
    }

}
