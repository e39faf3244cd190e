/*
 * Resolves where app-store plugins live on disk and in the APK assets, and reads their properties
 * files into typed values: the plugin type, the installed version, a native launcher, or the
 * web-view display flags held in AppPluginConfig. Most disk readers first call getAppPath to find
 * the plugin folder and then loadConfig to parse a file under it. Every value read has its
 * semicolons stripped before use. The installed version drives isPluginAppInstalled, and
 * handleDescription builds install or update text from a version code and a size. Read failures
 * are printed and become empty or default results rather than exceptions, except in loadConfig.
 */
package com.welbefen.kit.ui.appcenter.internal;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppPluginConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stateless helpers: every path is rebuilt from the kit configuration on each call.
 */
public class AppcenterUtils {


    /**
     * Picks a reader by plugin type, ignoring case. "html5" reads the web config, with isApk
     * choosing the bundled asset copy over the installed one. "native" reads the Android launcher
     * config. Any other value, including null, gives null.
     */
    public static AppPluginConfig getAPPConfig(Context context, String app_type, String app_id, boolean isApk) {
        if ("html5".equalsIgnoreCase(app_type)) {
            return getWebPluginAPPConfig(context, app_id, isApk);
        } else if ("native".equalsIgnoreCase(app_type)) {
            return getNativeAPPConfig(context, app_id);
        } else {
            return null;
        }
    }

    /**
     * 读取插件配置中的应用类型
     *
     * @return 配置文件不存在时返回空字符串，出错时返回null
     */
    public static String getAPPType(Context context, String app_id) {
        // Left null when an exception is caught or when the file has no "type" key, so callers
        // must tell null apart from the empty string used for a missing file.
        String app_type = null;
        try {
            String app_path = getAppPath(app_id);
            String plugin_path = app_path + java.io.File.separator + "plugin.properties";
            File file = new File(plugin_path);
            if (!file.exists()) {
                app_type = "";
            } else {
                Properties properties = loadConfig(context, plugin_path);
                app_type = (String) properties.get("type");
                if (!TextUtils.isEmpty(app_type)) {
                    // For example, a stored value of "html5; " becomes "html5".
                    app_type = app_type.replace(";", "").trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return app_type;
    }

    /**
     * Never returns null: when <app path>/android/config.properties is absent or reading it
     * throws, an empty config comes back.
     */
    public static AppPluginConfig getNativeAPPConfig(Context context, String app_id) {
        AppPluginConfig appPluginConfig = new AppPluginConfig();
        try {
            String app_path = getAppPath(app_id);
            String plugin_path = app_path + java.io.File.separator + "android" + java.io.File.separator + "config.properties";
            File file = new File(plugin_path);
            if (file.exists()) {
                Properties properties = loadConfig(context, plugin_path);
                String launcher = (String) properties.get("launcher");
                if (!TextUtils.isEmpty(launcher)) {
                    launcher = launcher.replace(";", "");
                }

                String launcher_params = (String) properties.get("launcher_params");
                if (!TextUtils.isEmpty(launcher_params)) {
                    launcher_params = launcher_params.replace(";", "");
                }

                appPluginConfig.setLauncher(launcher);
                // launcher is copied even when it is null, but launcher_params is copied only when
                // non-empty, so otherwise the config keeps its own default.
                if (!TextUtils.isEmpty(launcher_params)) {
                    appPluginConfig.setLauncher_params(launcher_params);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return appPluginConfig;
    }

    /**
     * Folder for downloaded APK files, with one subfolder per app id. NativeAppLauncher looks here
     * for <app id>/<version code>.apk.
     */
    public static String getAndroidAppInstallRoot() {
        return getAndroidRoot() + "apps" + File.separator;
    }

    public static String getAndroidRoot(){
        // The configured app-store home is joined directly, so it is expected to end with a
        // separator. The result is <home>appstore/android/, with a trailing separator.
        return MXKit.getInstance().getKitConfiguration().getAppStoreHome() + "appstore" + java.io.File.separator + "android" + java.io.File.separator;
    }

    /**
     * True exactly when getAPPVsrsionCode reads a positive number. A missing file, a missing key,
     * an unparsable value or a version of 0 all count as not installed.
     */
    public static boolean isPluginAppInstalled(Context context, String app_id) {
        int before_version_code = getAPPVsrsionCode(context, app_id);
        if (before_version_code > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAssetApp(Context context, String app_id) {
        boolean isApkInstalled = false;
        AssetManager manager = context.getAssets();
        // Reads the plugin.properties bundled inside the APK assets, not the installed copy on
        // disk.
        String config_path = "appstore" + java.io.File.separator + "plugin" + java.io.File.separator + "apps" + java.io.File.separator + app_id + "/plugin.properties";
        try {
            InputStream is = manager.open(config_path);
            try {
                Properties properties = new Properties();
                properties.load(is);

                String assets_app = (String) properties.get("assets_app");
                if (!TextUtils.isEmpty(assets_app)) {
                    assets_app = assets_app.replace(";", "");
                    // Boolean.valueOf gives true only for "true" in any letter case. So "true;"
                    // becomes true, while "yes" or "1" stays false.
                    isApkInstalled = Boolean.valueOf(assets_app);
                }
            } finally {
                is.close();
            }
        } catch (IOException e) {
            // Any failure to open or read the asset means the app is not treated as an asset app,
            // including when no plugin.properties is bundled for it.
            Log.i("PluginUpgrader", "could not open config file from asset!");
            isApkInstalled = false;
        }
        return isApkInstalled;
    }


    /**
     * 获取web插件插件配置文件的值
     */
    public static AppPluginConfig getWebPluginAPPConfig(Context context, String app_id, boolean isFromAsset) {

        // Returned with its defaults when the installed config file is missing or any later step
        // throws, so callers always get a non-null config.
        AppPluginConfig appPluginConfig = new AppPluginConfig();

        try {
            Properties properties;
            if (isFromAsset) {
                AssetManager manager = context.getAssets();
                // A missing asset file makes open throw, and the catch below turns that into the
                // default config.
                String config_path = "appstore" + java.io.File.separator + "plugin" + java.io.File.separator + "apps" + java.io.File.separator + app_id + java.io.File.separator + "www" + java.io.File.separator + "config.properties";
                InputStream ins = manager.open(config_path);
                properties = new Properties();
                try {
                    properties.load(ins);
                } finally {
                    ins.close();
                }
            } else {
                String app_path = getAppPath(app_id);
                String plugin_path = app_path + java.io.File.separator + "www" + java.io.File.separator + "config.properties";
                File file = new File(plugin_path);
                if (file.exists()) {
                    properties = loadConfig(context, plugin_path);
                } else {
                    return appPluginConfig;
                }
            }

            // The four hide flags below are trimmed and later compared with "true" ignoring case.
            // An absent key or any other text leaves that element shown.
            String hideWebViewTitle = (String) properties.get("hideWebViewTitle");
            if (hideWebViewTitle != null) {
                hideWebViewTitle = hideWebViewTitle.replace(";", "").trim();
            }

            String hideOptionMenu = (String) properties.get("hideOptionMenu");
            if (hideOptionMenu != null) {
                hideOptionMenu = hideOptionMenu.replace(";", "").trim();
            }

            String hideToolbar = (String) properties.get("hideToolbar");
            if (hideToolbar != null) {
                hideToolbar = hideToolbar.replace(";", "").trim();
            }

            String hideProgressbar = (String) properties.get("hideProgressbar");
            if (hideProgressbar != null) {
                hideProgressbar = hideProgressbar.replace(";", "").trim();
            }

            // Colors have their semicolons removed but are not trimmed. They are passed on as raw
            // strings, or null when absent.
            String navBarColor = (String) properties.get("navBarColor");
            if (!TextUtils.isEmpty(navBarColor)) {
                navBarColor = navBarColor.replace(";", "");
            }

            String popUpMenuBgColor = (String) properties.get("popUpMenuBgColor");
            if (!TextUtils.isEmpty(popUpMenuBgColor)) {
                popUpMenuBgColor = popUpMenuBgColor.replace(";", "");
            }

            // An explicit setting wins. Otherwise the value comes from MXAPI for the cached user's
            // account, using account id 0 when no user is cached, and its String form must equal
            // "true" to turn auto rotation on.
            String autoScreenOrientation = (String) properties.get("autoScreenOrientation");
            if (autoScreenOrientation != null) {
                autoScreenOrientation = autoScreenOrientation.replace(";", "").trim();
            } else {
                UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
                int accountId = 0;
                if (userAccount != null) {
                    accountId = userAccount.getAccount_id();
                }
                autoScreenOrientation = String.valueOf(MXAPI.getInstance(context).getScreenOrientation(context, accountId));
            }

            // A missing or empty enableZoom becomes "false", so zoom stays off unless the file
            // says true.
            String enableZoom = (String) properties.get("enableZoom");
            if (!TextUtils.isEmpty(enableZoom)) {
                enableZoom = enableZoom.replace(";", "").trim();
            } else {
                enableZoom = "false";
            }

            // The launch URL is set only when present, so otherwise the config keeps its own
            // default.
            String launchUrl = (String) properties.get("launchUrl");
            if (!TextUtils.isEmpty(launchUrl)) {
                launchUrl = launchUrl.replace(";", "");
                appPluginConfig.setLaunchUrl(launchUrl);
            }

            // Example: hideToolbar "TRUE;" is stripped to "TRUE" and gives true, while "1" or
            // "yes" gives false.
            boolean hideWebViewTitleBoolean = "true".equalsIgnoreCase(hideWebViewTitle);
            boolean hideOptionMenuBoolean = "true".equalsIgnoreCase(hideOptionMenu);
            boolean hideToolbarBoolean = "true".equalsIgnoreCase(hideToolbar);
            boolean hideProgressbarBoolean = "true".equalsIgnoreCase(hideProgressbar);
            boolean autoScreenOrientationBoolean = "true".equalsIgnoreCase(autoScreenOrientation);
            boolean enableZoomBoolean = "true".equalsIgnoreCase(enableZoom);

            appPluginConfig.setHideOptionMenu(hideOptionMenuBoolean);
            appPluginConfig.setHideToolbar(hideToolbarBoolean);
            appPluginConfig.setHideWebViewTitle(hideWebViewTitleBoolean);
            appPluginConfig.setHideProgressbar(hideProgressbarBoolean);
            appPluginConfig.setNavBarColor(navBarColor);
            appPluginConfig.setPopUpMenuBgColor(popUpMenuBgColor);
            appPluginConfig.setAutoScreenOrientation(autoScreenOrientationBoolean);
            appPluginConfig.setEnableZoom(enableZoomBoolean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appPluginConfig;
    }


    /**
     * A positive versionCode means an update; zero or less means an install. With no description,
     * update text names versionName plus the update size, and install text shows the install
     * warning plus the install size. A given description is kept, and only the matching size line
     * is appended. For example, an empty description with versionCode 3 and size "2MB" gives the
     * default update line for versionName followed by the update-size line for "2MB".
     */
    public static String handleDescription(Context context, int versionCode, String descriptionSource, String appSize, String versionName) {
        String descriptionResult = "";
        if (TextUtils.isEmpty(descriptionSource)) { // 没有更新描述，手动添加
            if (versionCode > 0) {// 更新不带描述，update 描述
                descriptionResult += context.getString(R.string.mx_contacts_app_update_descript_default, "" + versionName);
                descriptionResult += context.getString(R.string.mx_contacts_app_update_descript_update_file_size, "" + appSize);
            } else { // 安装不带描述，install 描述
                descriptionResult += context.getString(R.string.mx_app_store_app_install_warning);
                descriptionResult += context.getString(R.string.mx_contacts_app_update_descript_install_file_size, "" + appSize);
            }
        } else {// 带描述，直接描述
            descriptionResult = descriptionSource;
            if (versionCode > 0) {// 更新，附加更新包大小
                descriptionResult += context.getString(R.string.mx_contacts_app_update_descript_update_file_size, "" + appSize);
            } else { // 安装，附加安装包大小
                descriptionResult += context.getString(R.string.mx_contacts_app_update_descript_install_file_size, "" + appSize);
            }
        }
        return descriptionResult;
    }


    /**
     * 获取应用版本号
     *
     * @return 已安装插件的版本号，未安装或读取失败时为0
     */
    public static int getAPPVsrsionCode(Context context, String app_id) {
        int before_version_code;

        try {
            String app_path = getAppPath(app_id);
            String plugin_path = app_path + java.io.File.separator + "plugin.properties";

            File file = new File(plugin_path);
            if (file.exists()) {
                Properties properties = loadConfig(context, plugin_path);
                String version_code = (String) properties.get("version_code");
                if (!TextUtils.isEmpty(version_code)) {
                    version_code = version_code.replace(";", "").trim();
                    // For example, "12; " becomes 12. The inner isEmpty check covers a value made
                    // only of semicolons and spaces. A non-numeric value makes parseInt throw, and
                    // the catch below turns that into 0.
                    before_version_code = !TextUtils.isEmpty(version_code) ? Integer.parseInt(version_code) : 0;
                } else {
                    // Cannot find this key, should install plugin.
                    before_version_code = 0;
                }
            } else {
                // Cannot find the plugin.properties config file, that means
                // this plugin has not been installed.
                before_version_code = 0;
            }

        } catch (Exception e) {
            before_version_code = 0;
            e.printStackTrace();
        }
        return before_version_code;

    }


    /**
     * Parses the file at path as a properties file and closes the stream even when load throws. An
     * IOException, such as for a missing file, goes to the caller, and every caller in this class
     * catches it.
     */
    public static Properties loadConfig(Context context, String path) throws IOException {
        Properties properties = new Properties();
        FileInputStream s = new FileInputStream(path);
        try {
            properties.load(s);
        } finally {
            s.close();
        }

        return properties;
    }

    /**
     * 当前程序的安装路径
     */
    public static String getAppPath(String appID) {
        // The normal location is <install root><appID>, used when that folder directly contains
        // plugin.properties.
        String app_path = getWebAppInstallRoot() + appID;
        String config_path = app_path + java.io.File.separator + "plugin.properties";
        File configFile = new File(config_path);
        if (!configFile.exists()) {
            File appPathFile = new File(app_path);
            if (appPathFile.exists() && appPathFile.isDirectory()) {
                // Otherwise the first entry listed inside the folder becomes the app path.
                // File.listFiles gives no order, so the folder is expected to hold a single entry.
                // A missing folder or an empty one gives null.
                File[] files = appPathFile.listFiles();
                if (files.length > 0) {
                    return files[0].getPath();
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
        return app_path;
    }


    /**
     * Returns <home>appstore/plugin/apps/ with a trailing separator. Each installed plugin sits in
     * a subfolder named by its app id.
     */
    public static String getWebAppInstallRoot() {
        return MXKit.getInstance().getKitConfiguration().getAppStoreHome() + "appstore" + java.io.File.separator + "plugin" + java.io.File.separator + "apps" + java.io.File.separator;
    }

    public static String getWebPluginLaunchBasePath(Context context, String app_id, boolean isFromAsset) {
        String basePath = "";
        if (isFromAsset) {
            basePath = "file:///android_asset/" + "appstore" + java.io.File.separator + "plugin" + java.io.File.separator + "apps" + java.io.File.separator + app_id + java.io.File.separator + "www" + java.io.File.separator;
        } else {
            basePath = "file://" + getAppPath(app_id) + java.io.File.separator + "www" + java.io.File.separator;
        }
        return basePath;
    }


}
