/*
 * Handles app-center actions for the current identity's apps. Per-app configs are built by
 * AppConfigParser from the locally stored app list and kept in AppDataCache, keyed by app id and
 * identity. getAppconfig fills a cache miss by rebuilding all configs, and getAppsByLocation
 * filters apps by their detail config. Launching picks a launcher from the app type and then
 * reports a click event. Native plugin init and settings requests go to NativePluginExcutor only
 * for type-3 apps of native plugin type. On a network switch, a registered listener takes over;
 * otherwise configs are rebuilt from stored apps, or fetched from the server when none are stored.
 */
package com.welbefen.kit.ui.appcenter.internal;

import android.content.Context;

import com.welbefen.kit.AppStoreService;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppConfig;
import com.welbefen.kit.internal.common.bean.appstore.AppDetailConfig;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.ui.appcenter.AppCenterManager;
import com.welbefen.kit.ui.appcenter.NativePluginExcutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps app types to launchers, keeps per-identity AppConfig in AppDataCache, and routes native
 * plugin hooks to NativePluginExcutor.
 */
public class AppCenterController {
    /**
     * Double-checked locking in getInstance relies on volatile, so a thread that skips the lock
     * never sees a partly constructed controller.
     */
    private static volatile AppCenterController instance;

    private AppStoreService appCenterService;

    private AppConfigParser appConfigParser = new AppConfigParser();

    private static Object lock = new Object();

    public static AppCenterController getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppCenterController();
                }
            }
        }
        return instance;
    }

    public AppCenterController() {
        if (appCenterService == null) {
            appCenterService = new AppStoreService();
        }
    }

    /**
     * Fetches the identity's own apps from the server with oid -1, and on success stores them and
     * rebuilds their configs; failures are ignored. When the kit configuration asks for forced app
     * refresh, a successful fetch clears that flag in ChatSessionState.
     */
    private void requestUserApps(final Context context, int identityId) {
        ErrorToastCallBack callback = new ErrorToastCallBack(context) {
            @Override
            public void success(Object data) {
                if (MXKit.getInstance().getKitConfiguration() != null &&
                        MXKit.getInstance().getKitConfiguration().isAppForceRefresh()) {
                    ChatSessionState.getInstance().disableForceRefresh();
                }

                if (data != null) {
                    List<AppInfo> appInfos = (ArrayList<AppInfo>) data;
                    AppCenterController.getInstance().updateAppList(mContext, appInfos);
                }
            }

            @Override
            public void failure(MXError error) {

            }
        };

        AppCenterController.getInstance().loadAppsFromServer(MXInterface.APPSTORE_APPS_MINE, identityId, -1, callback);
    }


    /**
     * Types 1 and 2 get the native and remote launchers. Type 3 and every other value, including
     * 0, fall to PluginAppLauncher. A new launcher object is made on each call.
     */
    public AppLauncher getAppLauncher(AppInfo app) {
        if (app == null) return null;

        switch (app.getType()) {
            case 1:
                return new NativeAppLauncher();
            case 2:
                return new RemoteAppLauncher();
            case 3:
                return new PluginAppLauncher();
            default:
                return new PluginAppLauncher();
        }
    }

    public AppConfig getAppconfig(Context context, String appId, int identityId) {
        AppConfig appconfig = AppDataCache.getInstance().getAppConfig(appId, identityId);

        // A miss rebuilds configs for every stored app of the cached user's current identity, then
        // reads again. The app is found only if identityId is that identity and its config could
        // be parsed; otherwise null is returned.
        if (appconfig == null) {
            refreshAppList(context);
            appconfig = AppDataCache.getInstance().getAppConfig(appId, identityId);
        }
        return appconfig;
    }

    public List<AppInfo> getAppsByLocation(Context context, String displayLocation) {
        List<AppInfo> appInfos = new ArrayList<AppInfo>();
        // With no cached user or current identity, the result is an empty list.
        int identityId = 0;
        UserAccount user = AppDataCache.getInstance().getCachedUser();
        if (user != null && user.getCurrentIdentity() != null) {
            identityId = user != null && user.getCurrentIdentity() != null ? user.getCurrentIdentity().getId() : 0;
            List<AppInfo> apps = appCenterService.loadAppList(context,
                    identityId);
            // Each app without a cached config triggers a full refresh through getAppconfig. Apps
            // with no config or no detail config are left out.
            for (AppInfo app : apps) {
                AppConfig appconfig = getAppconfig(context,
                        app.getApp_id(), identityId);
                if (appconfig != null) {
                    AppDetailConfig appDetailConfig = appconfig.getAppDetailConfig();
                    if (appDetailConfig != null && appDetailConfig.isAppInLocation(displayLocation)) {
                        appInfos.add(app);
                    }
                }
            }
        }
        return appInfos;
    }

    public OnAppInstallListener getOnAppInstallListener() {
        return onAppInstallListener;
    }

    public void handleAppInit(Context context, AppInfo app) {
        // Only plugin apps (type 3) whose type from AppcenterUtils.getAPPType reads as native, in
        // any letter case, reach the native executor; all others do nothing.
        if (app.getType() == 3) {
            String app_type = AppcenterUtils.getAPPType(context, app.getApp_id());
            if ("native".equalsIgnoreCase(app_type)) {
                //handle native app init
                NativePluginExcutor.getInstance().handleAppInit(context, app.getApp_id());
            }
        }
    }

    public boolean handleSettingLauncher(Context context, AppInfo app, int requestCode) {
        //handle native app custom setting
        if (app.getType() == 3) {
            String app_type = AppcenterUtils.getAPPType(context, app.getApp_id());
            if ("native".equalsIgnoreCase(app_type)) {
                return NativePluginExcutor.getInstance().handleSettingLauncher(context, app, requestCode);
            }
        }
        return false;
    }

    public void initIfNeeded(Context context, AppInfo app) {
        if (app.getType() == 3) {
            int currentVersion = MXUIEngine.getInstance().getAppCenterManager().getCurrentVersion(context, app);
            // Init runs only when the app's version code equals the version AppCenterManager
            // reports for it, so a type-3 app whose versions differ is not initialised here.
            if (app.getVersion_code() == currentVersion) {
                handleAppInit(context, app);
            }
        }
    }


    public void launch(Context context, AppInfo app, AppCenterManager.OnAPPLaunchListener onAPPLaunchListener, AppCenterManager.OnAPPUpgradeListener onUpgradeListener,
                       String params) {
        // The click event is sent after the launcher returns, tagged with the app id under appID.
        getInstance().getAppLauncher(app).launch(context, app, onAPPLaunchListener, onUpgradeListener, params);
        HashMap<String, String> attribute = new HashMap<>();
        if (app != null) {
            attribute.put("appID", app.getApp_id());
        }
        MXKit.getInstance().callBackClickNumberEvent(context, "mx_apps_launch", attribute);
    }

    public List<AppInfo> loadAppList(Context context, int user_id) {
        return appCenterService.loadAppList(context, user_id);
    }

    public void loadAppsFromServer(MXInterface appsInterface, int user_id, int oid,
                                   ErrorToastCallBack callback) {
        appCenterService.loadInterfaceApps(appsInterface, user_id, oid, callback);
    }

    public void loadCurrentNetworkApps(Context context, int user_id, int oid,
                                       ErrorToastCallBack callback) {
        appCenterService.loadCurrentNetworkApps(context, user_id, oid, callback);
    }

    public void refreshAppList(Context mContext) {
        UserAccount user = AppDataCache.getInstance().getCachedUser();
        if (user != null && user.getCurrentIdentity() != null) {
            int identityId = user.getCurrentIdentity().getId();
            List<AppInfo> apps = AppCenterController.getInstance().loadAppList(mContext,
                    identityId);
            updateAppconfigByApps(mContext, apps);
        }
    }

    public interface OnAppInstallListener {
        public boolean onInstall(AppInfo appInfo);
    }

    private OnAppInstallListener onAppInstallListener;

    public void setOnAppInstallListener(final OnAppInstallListener listener) {
        this.onAppInstallListener = listener;
    }

    /**
     * 更新app
     */
    public void updateAppList(Context context, List<AppInfo> appInfoList) {
        // Saving comes first because AppConfigParser.parse reads each app back from
        // ConversationDbHelper, so apps not yet stored would get no config.
        ConversationDbHelper
                .getInstance(context)
                .saveAppInfos(appInfoList);
        updateAppconfigByApps(context, appInfoList);
    }

    public void updateAppconfigByApps(Context context, List<AppInfo> appInfoList) {
        // Without a cached user and current identity, nothing is cached.
        UserAccount user = AppDataCache.getInstance().getCachedUser();
        if (user != null && user.getCurrentIdentity() != null) {
            // An app whose config can't be built is skipped; the apps after it still get theirs.
            for (AppInfo appInfo : appInfoList) {
                AppConfig appconfig = appConfigParser.parse(context, appInfo.getApp_id());
                if (appconfig != null) {
                    AppDataCache.getInstance().setAppConfig(appconfig, user.getCurrentIdentity().getId());
                } else {
                    // init appconfig fail;
                    continue;
                }
            }
        }
    }

    public void switchNetwork(Context mContext, int current_network) {
        AppCenterManager appCenterManager = MXUIEngine.getInstance().getAppCenterManager();
        if (appCenterManager != null) {
            // A registered listener replaces the default handling entirely, and nothing is
            // reloaded here.
            MXUIEngine.NetworkSwitchListener networkSwitchListener = appCenterManager.getNetworkSwitchListener();
            if (networkSwitchListener != null) {
                networkSwitchListener.switchNetwork(current_network);
                return;
            }
        }

        UserAccount user = AppDataCache.getInstance().getCachedUser();
        if (user != null && user.getCurrentIdentity() != null) {
            int identityId = user.getCurrentIdentity().getId();
            List<AppInfo> list = AppCenterController.getInstance().loadAppList(mContext, identityId);
            // A null or empty local list means no apps are stored yet. The apps are then requested
            // from the server, and their configs are rebuilt in its callback.
            if (list != null && !list.isEmpty()) {
                AppCenterController.getInstance().updateAppconfigByApps(mContext, list);
            } else {
                requestUserApps(mContext, identityId);
            }
        }
    }
}
