/*
 * Builds an AppConfig for one app id from the current identity's stored AppInfo and files in the
 * app's directory from AppcenterUtils.getAppPath. plugin.properties gives the plugin type and
 * version, and config.json gives the detail config. The plugin type then selects which plugin
 * config AppcenterUtils supplies. An id with no stored app returns null, and a missing file leaves
 * its part null in the result rather than stopping the parse.
 */
package com.welbefen.kit.ui.appcenter.internal;

import android.content.Context;
import android.text.TextUtils;

import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.MXFileUtils;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppConfig;
import com.welbefen.kit.internal.common.bean.appstore.AppDetailConfig;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.appstore.AppPluginConfig;
import com.welbefen.kit.internal.common.bean.appstore.PluginInfo;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Properties;

public class AppConfigParser {


    public AppConfigParser() {

    }

    /**
     * Types 1 and 3 read config.json: a missing file gives null, while a parse error keeps the
     * empty AppDetailConfig made above. Type 2 and any other type also return that empty object,
     * not null.
     */
    private AppDetailConfig getAppDetailConfig(Context context, AppInfo app) {
        AppDetailConfig detailConfig = new AppDetailConfig();
        switch (app.getType()) {
            case 1:
            case 3:
                String configFile = AppcenterUtils.getAppPath(app.getApp_id()) + File.separator + "config.json";
                BufferedReader reader = null;
                File configJsonFile = new File(configFile);
                if (!configJsonFile.exists()) {
                    detailConfig = null;
                    break;
                }
                try {
                    reader = new BufferedReader(new FileReader(configFile));
                    Gson gson = new Gson();
                    detailConfig = gson.fromJson(reader, AppDetailConfig.class);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    MXFileUtils.close(reader);
                }
                break;
            case 2:
                break;
            default:
                break;
        }

        return detailConfig;
    }

    /**
     * Only type 3 gets a plugin config. The html5 and native plugin types, matched
     * case-insensitively, each use their own AppcenterUtils lookup; any other plugin type, and
     * type 1, yield null.
     */
    private AppPluginConfig getAppPluginConfig(Context context, AppInfo app, PluginInfo pluginInfo) {
        AppPluginConfig pluginConfig = null;
        if (pluginInfo == null) return pluginConfig;
        switch (app.getType()) {
            case 3: {
                if ("html5".equalsIgnoreCase(pluginInfo.getType())) {
                    pluginConfig = AppcenterUtils.getWebPluginAPPConfig(context, app.getApp_id(), false);
                } else if ("native".equalsIgnoreCase(pluginInfo.getType())) {
                    pluginConfig = AppcenterUtils.getNativeAPPConfig(context, app.getApp_id());

                }
            }
            break;
        }
        return pluginConfig;
    }

    /**
     * Types 1 and 3 read plugin.properties. Type 2 or a missing file gives null, and other types
     * give an empty PluginInfo.
     */
    private PluginInfo getPluginInfo(Context context, AppInfo app) {
        PluginInfo info = new PluginInfo();
        switch (app.getType()) {
            case 1:
            case 3:
                try {
                    String configFile = AppcenterUtils.getAppPath(app.getApp_id()) + File.separator + "plugin.properties";
                    File file = new File(configFile);
                    if (!file.exists()) {
                        return null;
                    }
                    Properties props = AppcenterUtils.loadConfig(context, configFile);
                    String t = (String) props.get("type");
                    if (!TextUtils.isEmpty(t)) {
                        // Semicolons are stripped and whitespace trimmed, so "native; " becomes
                        // "native".
                        t = t.replace(";", "").trim();
                        info.setType(t);
                    }
                    //version
                    String versionName = (String) props.get("version_name");
                    if (!TextUtils.isEmpty(versionName)) {
                        versionName = versionName.replace(";", "").trim();
                        info.setVersionName(versionName);
                    }

                    String versionCode = (String) props.get("version_code");
                    if (!TextUtils.isEmpty(versionCode)) {
                        versionCode = versionCode.replace(";", "").trim();
                    }
                    if (!TextUtils.isEmpty(versionCode)) {
                        // A non-numeric code such as "1.2" throws and is caught, which leaves the
                        // type and version name already set but no version code.
                        info.setVersionCode(Integer.parseInt(versionCode));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                return null;
            default:
                break;
        }
        return info;
    }

    public AppConfig parse(Context context, String appId) {

        UserAccount user = AppDataCache.getInstance().getCachedUser();
        // Identity 0 is used when no user or identity is cached.
        int identity_id = 0;
        if (user != null && user.getCurrentIdentity() != null) {
            identity_id = user != null && user.getCurrentIdentity() != null ? user.getCurrentIdentity().getId() : 0;
        }
        AppInfo app = ConversationDbHelper.getInstance(context).getAppInfo(identity_id, appId);
        if (app == null) {
            return null;
        }

        // Plugin info must come first, because the plugin config is chosen from its type.
        PluginInfo pluginInfo = getPluginInfo(context, app);
        AppDetailConfig appDetailConfig = getAppDetailConfig(context, app);
        AppPluginConfig appPluginConfig = getAppPluginConfig(context, app, pluginInfo);

        AppConfig appConfig = new AppConfig();
        appConfig.setAppDetailConfig(appDetailConfig);
        appConfig.setAppInfo(app);
        appConfig.setAppPluginConfig(appPluginConfig);
        appConfig.setAppInfo(app);
        return appConfig;
    }
}
