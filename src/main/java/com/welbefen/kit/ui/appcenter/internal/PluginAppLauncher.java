/*
 * Launches a locally installed plugin app, or asks for upgrade info when the local copy is missing
 * or older than the server's. It compares the installed version with the one in AppInfo. The
 * launch listener may then take over an install or upgrade. Otherwise it either launches at once
 * or fetches upgrade info through AppStoreService. An app whose local type is "html5" opens in
 * MXWebActivity with the cached plugin config for the current identity; "native" apps go to
 * NativePluginExcutor. Any other type starts nothing.
 */
package com.welbefen.kit.ui.appcenter.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.AppStoreService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.common.bean.AppUpgradeInfo;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppConfig;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.appstore.AppPluginConfig;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.welbefen.kit.ui.appcenter.AppCenterManager.OnAPPLaunchListener;
import com.welbefen.kit.ui.appcenter.AppCenterManager.OnAPPUpgradeListener;
import com.welbefen.kit.ui.appcenter.NativePluginExcutor;

/**
 * Defines explicitly how to launch a Plugin App.
 */
public class PluginAppLauncher implements AppLauncher {

    /**
     * Launches the given plugin app. When the app is not installed or outdated and an
     * upgrade listener is given, the upgrade info is loaded instead.
     */
    private void launchApp(final Context context,
                           final AppInfo appInfo,
                           final OnAPPUpgradeListener upgradeListener,
                           final OnAPPLaunchListener launchListener,
                           String launchParams) {

        // An empty app id ends the call here; only the upgrade listener hears of it, through a
        // blank MXError.
        String appID = appInfo.getApp_id();

        if (TextUtils.isEmpty(appID)) {
            if (upgradeListener != null) {
                MXError error = new MXError();
                upgradeListener.onUpdateFail(error);
            }
            return;
        }

        // A local version of 3 against a server version_code of 5 gives isUpgrade true; 5 against
        // 5 gives false. A result of 0 is treated as not installed.
        int versionCode = AppcenterUtils.getAPPVsrsionCode(context, appID);
        boolean isUpgrade = false;

        boolean isInstall = versionCode == 0;
        if (versionCode >= appInfo.getVersion_code()) {
            isUpgrade = false;
        } else {
            isUpgrade = true;
        }


        // Short-circuiting means handleUpgrade is asked only when handleInstall was not asked or
        // returned false. A true answer from either hands the case to the listener and starts
        // nothing.
        if (isUpgrade && launchListener != null && ((isInstall && launchListener.handleInstall()) || (isUpgrade && launchListener.handleUpgrade()))) {
            return;
        } else if (upgradeListener == null || (!isUpgrade && !isInstall)) {
            // Reached when there is no upgrade listener, or when the app is installed and current.
            // So a launch with no listeners always takes this path, even for an outdated app.
            AppcenterLaunchHelper.getInstance().removeLoadingAppID(appID);
            // The license check comes after the loading id is cleared, so a refused launch still
            // drops it.
            if (!CommonUtils.getAllowedFlag(context, appID)) {
                CommonUtils.showToast(context, R.string.mx_license_content, 0);
                return;
            } else {
                String appType = AppcenterUtils.getAPPType(context, appID);
                if ("html5".equalsIgnoreCase(appType)) {
                    if (launchListener != null) {
                        launchListener.onStart();
                    }
                    Intent launch = new Intent(context, MXWebActivity.class);
                    boolean isAssetApp = AppcenterUtils.isAssetApp(context, appID);
                    String basePath = AppcenterUtils.getWebPluginLaunchBasePath(context, appInfo.getApp_id(), isAssetApp);
                    UserAccount loginedUserAccount = AppDataCache.getInstance().getCachedUser();
                    // The web activity starts only when a logged-in user with a current identity
                    // has a stored AppConfig for this app. Without one, onStart has already fired
                    // but no activity opens.
                    if (loginedUserAccount != null && loginedUserAccount.getCurrentIdentity() != null) {
                        AppConfig appConfig = AppCenterController.getInstance().getAppconfig(context, appInfo.getApp_id(), loginedUserAccount.getCurrentIdentity().getId());
                        if (appConfig != null) {
                            AppPluginConfig pluginConfig = appConfig.getAppPluginConfig();
                            pluginConfig.setAppBasePath(basePath);
                            pluginConfig.setLaunchUrl(pluginConfig.getLaunchUrl());
                            pluginConfig.setAppID(appID);
                            launch.putExtra("MXKIT_WEB_LAUNCH_PLUGIN_CONFIG", pluginConfig);
                            // The web container appends these to the launch URL; the cached config
                            // is left as it is.
                            if (!TextUtils.isEmpty(launchParams)) {
                                launch.putExtra("MXKIT_WEB_LAUNCH_EXT_PARAMS", launchParams);
                            }
                            if (launchListener != null) {
                                launchListener.handleIntent(launch);
                            }

                            // The usage report is sent just before the activity starts, and only
                            // on this html5 path.
                            AppStoreService appStoreService = new AppStoreService();
                            appStoreService.reportAppAnalysis(context, appInfo.getOid());
                            context.startActivity(launch);
                        }
                    }
                } else if ("native".equalsIgnoreCase(appType)) {
                    if (launchListener != null) {
                        launchListener.onStart();
                    }
                    // For native apps, starting the app and reporting its usage are left to
                    // NativePluginExcutor, along with the raw launch params.
                    NativePluginExcutor.getInstance().launch(context, appInfo, launchListener, launchParams);
                }
            }
        } else {
            // Reached when an upgrade listener exists and the app is outdated, or when it is not
            // installed but the server version is not newer.
            AppStoreService appStoreService = new AppStoreService();
            ErrorToastCallBack callBack = new ErrorToastCallBack(context) {
                @Override
                public void failure(MXError error) {
                    if (upgradeListener != null) {
                        upgradeListener.onUpdateFail(error);
                    }
                }

                @Override
                public void success(Object object) {
                    AppUpgradeInfo appUpgradeInfo = (AppUpgradeInfo) object;
                    // The success result is cast to AppUpgradeInfo with no type check;
                    // upgradeListener is non-null here because this branch needs it.
                    upgradeListener.onGetUpdateInfoSuccess(appUpgradeInfo);
                }
            };
            // The local version code is sent, so the server can work out the upgrade from what is
            // installed.
            appStoreService.loadUpgradeInfo(appInfo.getUpgrade_info_url(), versionCode, callBack);
        }
    }

    @Override
    public void launch(Context context, AppInfo appInfo) {
        // With no listeners and no params, this takes the direct-launch branch of launchApp.
        launch(context, appInfo, null, null, null);
    }

    @Override
    public void launch(Context context, AppInfo appInfo, OnAPPLaunchListener launchListener, OnAPPUpgradeListener upgradeListener, String launchParams) {
        launchApp(context, appInfo, upgradeListener, launchListener, launchParams);
    }
}
