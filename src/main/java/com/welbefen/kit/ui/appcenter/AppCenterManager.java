/*
 * Manages a per-user app center. It stores the hooks the app center UI registers (view, activity,
 * click, back, edit-mode and add listeners, header view, grid-fill flag) and hands them back
 * through getters. It also reads and changes the app store data of whichever identity AppDataCache
 * reports as current; when no user or identity is cached, those methods do nothing. Hide, display
 * and unread-count changes write per-identity preferences, then send the app store refresh
 * broadcast, limited by the app signature permission, so screens can reload. Server app lists come
 * through AppCenterController and are copied into MXAppInfo objects. Every launch path ends at the
 * AppLauncher the controller picks for the app, at UrlAppLaunchHelper, or at MXInternalService.
 */
package com.welbefen.kit.ui.appcenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.MXFileUtils;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.AppStoreService;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXAppInfo;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.callback.AppLaunchCallback;
import com.welbefen.kit.api.callback.MXCommonCallBack;
import com.welbefen.kit.api.internal.MXInternalService;
import com.welbefen.kit.api.internal.NativeOperation;
import com.welbefen.kit.internal.common.bean.AppUpgradeInfo;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppConfig;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuInfo;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.ui.appcenter.internal.AppCenterController;
import com.welbefen.kit.ui.appcenter.internal.AppLauncher;
import com.welbefen.kit.ui.appcenter.internal.AppConfigParser;
import com.welbefen.kit.ui.appcenter.internal.AppcenterUtils;
import com.welbefen.kit.ui.appcenter.internal.UrlAppLaunchHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Apart from getAPPCoreRoot and isAppAvaliableAppExist, members are instance members. Callers see
 * the same listeners and views only if they share one instance.
 */
public class AppCenterManager {

    /**
     * Read only by endEdit. It stays null until setAppView runs and returns to null after
     * clearAppView, so endEdit does nothing in those periods.
     */
    private MXAppCenterView appView;
    private MXAppCenterActivity appCenterActivity;
    private OnAppClickListener appListener;
    private HomeScreenBackListener backListener;
    /**
     * One parser instance serves both initAppconfigByAppID and updateAppconfigByApps.
     */
    private AppConfigParser appConfigParser = new AppConfigParser();
    private MXUIEngine.NetworkSwitchListener networkSwitchListener;
    private OnEditModeListener editModeListener;
    private OnAppAddListener onAppAddListener;
    /**
     * Defaults to false. This class only stores and returns it; the code that reads it decides how
     * the grid is laid out.
     */
    private boolean fillGridView = false;
    private View headerView;

    /**
     * Returns a boolean so the implementer can report whether it handled the back press. This
     * class only stores the listener.
     */
    public interface HomeScreenBackListener {
        boolean onBack(Context context);
    }

    /**
     * Passed unchanged to AppLauncher.launch as the upgrade handler by the launchAndroidApp and
     * launchPluginApp overloads.
     */
    public interface OnAPPUpgradeListener {
        void onStart();

        void onStartInstall();

        void onInstallComplete();

        void onUpdateFail(MXError error);

        void onGetUpdateInfoSuccess(AppUpgradeInfo app);

        void onProgressUpdate(int progress);

        void onDownloadComplete();
    }

    /**
     * Passed to AppLauncher.launch by every launch overload that takes it. A null listener is
     * passed through as is.
     */
    public interface OnAPPLaunchListener {
        void onStart();

        void handleIntent(Intent intent);

        boolean handleInstall();

        boolean handleUpgrade();

        void onStartFail();
    }

    /**
     * Stored by setAppListener and returned by getAppListener. The boolean result lets the
     * implementer report whether it consumed the click.
     */
    public interface OnAppClickListener {
        boolean onClick(Context context, String app_id);
    }

    public interface OnAppAddListener {
        boolean onAdd(AppInfo app);
    }

    /**
     * Appends the subdirectories with File.separator but adds none before "appstore", so
     * getAppStoreHome must end with a separator. For example, a home of "/h/" gives
     * "/h/appstore/plugin/core/". The result always ends with a separator, so callers can append a
     * file name directly.
     */
    public static String getAPPCoreRoot() {
        return MXKit.getInstance().getKitConfiguration().getAppStoreHome() + "appstore" + File.separator + "plugin" + File.separator + "core" + File.separator;
    }

    /**
     * Starts AppsAddActivity with a plain explicit intent and no extra flags or data.
     */
    public void addApp(Context context) {
        Intent intent = new Intent(context, AppsAddActivity.class);
        context.startActivity(intent);
    }


    /**
     * Decides by type. Type 3 is available when the locally recorded version code is at least the
     * required one: local 5 against required 4 gives true, local 3 gives false. Type 1 is
     * available only when both the package name and the launcher are non-empty and the package is
     * installed. Type 2 is always available. Every other type, and a type 1 app with a missing
     * package name or launcher, gives false.
     */
    public static boolean isAppAvaliableAppExist(Context context, AppInfo app_info) {
        if (app_info.getType() == 3) {
            int app_version_code = AppcenterUtils.getAPPVsrsionCode(context, app_info.getApp_id());
            if (app_version_code >= app_info.getVersion_code()) {
                return true;
            } else {
                return false;
            }
        }
        String package_name;
        String android_launcher;
        if (app_info.getType() == 1) {
            package_name = app_info.getPackage_name();
            android_launcher = app_info.getAndroid_launcher();
            // When either field is empty, control falls past the type 2 check to the final false.
            if (!TextUtils.isEmpty(package_name) && !TextUtils.isEmpty(android_launcher)) {
                return CommonUtils.isPackageInstalled(context, package_name);
            }
        }

        if (app_info.getType() == 2) {
            return true;
        }

        return false;
    }

    public void clearAppView() {
        appView = null;
    }

    /**
     * Any exception from clearing the table is printed and swallowed, so the caller cannot tell
     * whether the clear succeeded.
     */
    public void clearApps(Context context) {
        try {
            ConversationDbHelper.getInstance(context).clearAppStoreTable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes hideApps. For each non-null, non-empty id it clears the hidden flag for the current
     * identity. Null or empty entries are skipped. The refresh broadcast is sent only when a user
     * and identity are cached and the array is non-empty, even if every entry was skipped.
     */
    public void displayApps(Context context, String[] app_ids) {
        UserAccount account = AppDataCache.getInstance().getCachedUser();
        if (account != null && account.getCurrentIdentity() != null && app_ids != null && app_ids.length > 0) {
            for (int i = 0; i < app_ids.length; i++) {
                String app_id_item = app_ids[i];
                if (app_id_item != null && !"".equals(app_id_item)) {
                    PreferenceEngine.getInstance(context).clearAppHidden(account.getCurrentIdentity().getId(), app_id_item);
                }
            }
            // The broadcast requires the app signature permission, so only receivers holding it
            // get the refresh.
            context.sendBroadcast(new Intent("com.welbefen.appstore.refresh"), MXKit.getInstance().getAppSignaturePermission());
        }
    }

    /**
     * Forwards to the registered view only if one is set; otherwise it does nothing.
     */
    @Deprecated
    public void endEdit() {
        if (appView != null) {
            appView.endEdit();
        }
    }

    public MXAppCenterActivity getAppCenterActivity() {
        return appCenterActivity;
    }

    /**
     * With no cached identity the lookup uses user id 0 instead of failing. The result is whatever
     * the database returns for that pair, possibly null.
     */
    public AppInfo getAppInfoByAppId(Context context, String app_id) {
        int userId = 0;
        UserAccount account = AppDataCache.getInstance().getCachedUser();
        if (account != null && account.getCurrentIdentity() != null) {
            userId = account.getCurrentIdentity().getId();
        }
        return ConversationDbHelper.getInstance(context).getAppInfo(userId, app_id);
    }


    public OnAppClickListener getAppListener() {
        return appListener;
    }

    /**
     * Tries the in-memory token for this identity and app first and answers synchronously when it
     * is non-empty. Otherwise it asks the server through AppStoreService and answers later from
     * the callback. A request failure goes to ErrorToastCallBack's own failure handling, because
     * failure is not overridden here.
     */
    public void getAppSSOToken(final Context context, int user_identity_id, String app_id, final MXCommonCallBack callBack) {
        String app_sso_token = AppDataCache.getInstance().getAppSsoToken(user_identity_id, app_id);
        if (!TextUtils.isEmpty(app_sso_token)) {
            callBack.onSuccess(app_sso_token);
        } else {
            AppStoreService service = new AppStoreService();
            service.loadSsoToken(app_id, new ErrorToastCallBack(context) {
                @Override
                @SuppressWarnings("unchecked")
                public void success(Object result) {
                    // An empty or null token from the server becomes mxError with the localized
                    // fetch-failure string rather than a success with no value.
                    String sso_token = (String) result;
                    if (!TextUtils.isEmpty(sso_token)) {
                        callBack.onSuccess(sso_token);
                    } else {
                        callBack.mxError(context.getString(R.string.mx_error_js_api_get_fail));
                    }
                }
            });
        }


    }

    public HomeScreenBackListener getBackListener() {
        return backListener;
    }

    /**
     * Returns the version present on the device. For type 3 it is the code recorded by
     * AppcenterUtils. For type 1 it is the installed package's versionCode, or 0 when the package
     * is not installed. Every other type returns 0.
     */
    public int getCurrentVersion(Context context, AppInfo app_info) {
        int version = 0;
        if (app_info.getType() == 3) {
            version = AppcenterUtils.getAPPVsrsionCode(context, app_info.getApp_id());
        } else if (app_info.getType() == 1) {
            PackageInfo packageInfo = CommonUtils.getInstalledPackageInfo(context, app_info.getPackage_name());
            if (packageInfo != null) {
                version = packageInfo.versionCode;
            }
        }
        return version;
    }

    public OnEditModeListener getEditModeListener() {
        return editModeListener;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Fetches the current identity's own apps from the server. Each AppInfo is copied into an
     * MXAppInfo with the same twelve fields. super.success and super.failure run first so
     * ErrorToastCallBack keeps its default handling before the caller is notified. A null result
     * calls neither onSuccess nor onFail.
     */
    public void getInstallAppOut(final Context context, int user_identity_id, final MXAppCenterCallBack callBack) {
        loadMyAppsFromServer(context, user_identity_id, new ErrorToastCallBack(context) {
            @Override
            public void failure(MXError error) {
                super.failure(error);
                callBack.onFail(error);
            }

            @Override
            public void success(Object result) {
                super.success(result);
                if (result != null) {
                    List<MXAppInfo> apps = new ArrayList<MXAppInfo>();
                    // This cast relies on the controller delivering an ArrayList of AppInfo for
                    // the mine endpoint. Any other type throws ClassCastException inside the
                    // callback.
                    ArrayList<AppInfo> appList = (ArrayList<AppInfo>) result;
                    apps.clear();
                    for (AppInfo app : appList) {
                        MXAppInfo item = new MXAppInfo();
                        item.setAppID(app.getApp_id());
                        item.setAvatarUrl(app.getAvatar_url());
                        item.setChatDisplayOrder(app.getApp_order());
                        item.setName(app.getName());
                        item.setId(app.getId());
                        item.setType(app.getType());
                        item.setVersion_code(app.getVersion_code());
                        item.setUpgrade_info_url(app.getUpgrade_info_url());
                        item.setOid(app.getOid());
                        item.setPackage_name(app.getPackage_name());
                        item.setAndroid_launcher(app.getAndroid_launcher());
                        item.setUrl(app.getUrl());
                        apps.add(item);
                    }
                    callBack.onSuccess(apps);
                }
            }
        });
    }

    /**
     * @param user_identity_id
     * @return
     */
    public List<MXAppInfo> getLocalAddedAppList(Context context, int user_identity_id) {
        // Reads the list held locally by AppCenterController for this identity, with no network
        // call. The conversion below matches the server-backed methods field for field.
        List<AppInfo> apps = AppCenterController.getInstance().loadAppList(context, user_identity_id);
        List<MXAppInfo> appList = new ArrayList<MXAppInfo>();
        for (AppInfo app : apps) {
            MXAppInfo item = new MXAppInfo();
            item.setAppID(app.getApp_id());
            item.setAvatarUrl(app.getAvatar_url());
            item.setChatDisplayOrder(app.getApp_order());
            item.setName(app.getName());
            item.setId(app.getId());
            item.setType(app.getType());
            item.setVersion_code(app.getVersion_code());
            item.setUpgrade_info_url(app.getUpgrade_info_url());
            item.setOid(app.getOid());
            item.setPackage_name(app.getPackage_name());
            item.setAndroid_launcher(app.getAndroid_launcher());
            item.setUrl(app.getUrl());
            appList.add(item);
        }
        return appList;
    }

    public MXUIEngine.NetworkSwitchListener getNetworkSwitchListener() {
        return networkSwitchListener;
    }

    public OnAppAddListener getOnAppAddListener() {
        return onAppAddListener;
    }

    /**
     * Loads apps that are not installed for the identity. The type argument is handed on as the
     * limitNum parameter of loadNotInstalledAppsFromServer. Unlike getInstallAppOut, a null result
     * still reaches the caller, as an empty list.
     */
    public void getUninstallAppOut(final Context context, int user_identity_id, int type, final MXAppCenterCallBack callBack) {
        loadNotInstalledAppsFromServer(user_identity_id, type, new ErrorToastCallBack(context) {
            @Override
            public void failure(MXError error) {
                super.failure(error);
                callBack.onFail(error);
            }

            @Override
            public void success(Object result) {
                super.success(result);
                if (result == null) {
                    callBack.onSuccess(new ArrayList<MXAppInfo>());
                } else {
                    List<MXAppInfo> apps = new ArrayList<MXAppInfo>();
                    ArrayList<AppInfo> appList = (ArrayList<AppInfo>) result;
                    apps.clear();
                    for (AppInfo app : appList) {
                        MXAppInfo item = new MXAppInfo();
                        item.setAppID(app.getApp_id());
                        item.setAvatarUrl(app.getAvatar_url());
                        item.setChatDisplayOrder(app.getApp_order());
                        item.setName(app.getName());
                        item.setId(app.getId());
                        item.setType(app.getType());
                        item.setVersion_code(app.getVersion_code());
                        item.setUpgrade_info_url(app.getUpgrade_info_url());
                        item.setOid(app.getOid());
                        item.setPackage_name(app.getPackage_name());
                        item.setAndroid_launcher(app.getAndroid_launcher());
                        item.setUrl(app.getUrl());
                        apps.add(item);
                    }
                    callBack.onSuccess(apps);
                }
            }
        });
    }


    /**
     * Uses the same mine list as getInstallAppOut but keeps only apps whose server version differs
     * from the local one. Server 7 against local 7 is dropped. Server 7 against local 0 is kept,
     * and local 0 covers an uninstalled type 1 app and every type other than 1 and 3. A null
     * result notifies nobody.
     */
    public void getUpdateApps(final Context context, int user_identity_id, final MXAppCenterCallBack callBack) {
        loadMyAppsFromServer(context, user_identity_id, new ErrorToastCallBack(context) {
            @Override
            public void failure(MXError error) {
                super.failure(error);
                callBack.onFail(error);
            }

            @Override
            public void success(Object result) {
                super.success(result);
                if (result != null) {
                    List<MXAppInfo> apps = new ArrayList<MXAppInfo>();
                    ArrayList<AppInfo> appList = (ArrayList<AppInfo>) result;
                    apps.clear();
                    for (AppInfo app : appList) {
                        if (isNeedUpdate(context, app)) {
                            MXAppInfo item = new MXAppInfo();
                            item.setAppID(app.getApp_id());
                            item.setAvatarUrl(app.getAvatar_url());
                            item.setChatDisplayOrder(app.getApp_order());
                            item.setName(app.getName());
                            item.setId(app.getId());
                            item.setType(app.getType());
                            item.setVersion_code(app.getVersion_code());
                            item.setUpgrade_info_url(app.getUpgrade_info_url());
                            item.setOid(app.getOid());
                            item.setPackage_name(app.getPackage_name());
                            item.setAndroid_launcher(app.getAndroid_launcher());
                            item.setUrl(app.getUrl());
                            apps.add(item);
                        }
                    }
                    callBack.onSuccess(apps);
                }
            }
        });
    }

    /**
     * Joins id and version with an underscore, for example ("abc", 12) gives "abc_12". No
     * extension is added, and the id is not escaped, so an id that contains an underscore gives an
     * ambiguous name.
     */
    public String getUpgradeFileName(String app_id, int version_code) {

        return app_id + "_" + version_code;
    }

    /**
     * Tests inequality, not "greater than". A server version lower than the local one is therefore
     * also reported as needing an update.
     */
    private boolean isNeedUpdate(Context context, AppInfo app) {
        int local_version = getCurrentVersion(context, app);
        if (app.getVersion_code() != local_version) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mirror of displayApps: it sets the hidden flag instead of clearing it. It follows the same
     * rules for skipping entries and sending the broadcast.
     */
    public void hideApps(Context context, String[] app_ids) {
        UserAccount account = AppDataCache.getInstance().getCachedUser();
        if (account != null && account.getCurrentIdentity() != null && app_ids != null && app_ids.length > 0) {
            for (int i = 0; i < app_ids.length; i++) {
                String app_id_item = app_ids[i];
                if (app_id_item != null && !"".equals(app_id_item)) {
                    PreferenceEngine.getInstance(context).setAppHidden(account.getCurrentIdentity().getId(), app_id_item);
                }
            }
            context.sendBroadcast(new Intent("com.welbefen.appstore.refresh"), MXKit.getInstance().getAppSignaturePermission());
        }
    }

    /**
     * Re-parses the stored configuration of one app and caches it under the current identity. When
     * parsing gives null, the cache is left untouched, so any earlier config for that app stays in
     * memory.
     */
    public void initAppconfigByAppID(Context context, String app_id) {
        UserAccount account = AppDataCache.getInstance().getCachedUser();
        if (account != null && account.getCurrentIdentity() != null) {
            AppConfig app_config = appConfigParser.parse(context, app_id);
            if (app_config == null) {
                return;
            }
            AppDataCache.getInstance().setAppConfig(app_config, account.getCurrentIdentity()
                    .getId());
        }
    }

    public boolean isFillGridView() {
        return fillGridView;
    }

    /**
     * Converts the MXAppInfo into an AppInfo with the same twelve fields and delegates to the
     * AppInfo overload.
     */
    @Deprecated
    public void launchAndroidApp(final Context context, MXAppInfo app, final OnAPPUpgradeListener handler,
                                 final OnAPPLaunchListener launchHandler, boolean ssoInfoParam) {
        AppInfo appInfo = new AppInfo();

        appInfo.setId(app.getId());
        appInfo.setApp_id(app.getAppID());
        appInfo.setName(app.getName());
        appInfo.setAvatar_url(app.getAvatarUrl());
        appInfo.setApp_order(app.getChatDisplayOrder());

        appInfo.setType(app.getType());
        appInfo.setVersion_code(app.getVersion_code());
        appInfo.setUpgrade_info_url(app.getUpgrade_info_url());
        appInfo.setOid(app.getOid());
        appInfo.setPackage_name(app.getPackage_name());
        appInfo.setAndroid_launcher(app.getAndroid_launcher());
        appInfo.setUrl(app.getUrl());

        launchAndroidApp(context, appInfo, handler, launchHandler, ssoInfoParam);
    }

    /**
     * The controller chooses the launcher from the app. Params are always null on this path, so no
     * launch parameters reach the app.
     */
    public void launchAndroidApp(final Context context, AppInfo app, final OnAPPUpgradeListener handler,
                                 final OnAPPLaunchListener launchHandler, boolean ssoInfoParam) {
        AppLauncher launcher = AppCenterController.getInstance().getAppLauncher(app);
        launcher.launch(context, app, launchHandler, handler, null);
    }

    /**
     * A null app_info returns without calling the listener. Otherwise the launcher gets the params
     * string and the listener, with no upgrade handler.
     */
    public void launchAppByAppInfo(final Context context, AppInfo app_info, String params, boolean cleanAppMessage, boolean cleanConversationMessage, OnAPPLaunchListener appLaunchListener) {
        if (app_info != null) {
            AppLauncher launcher = AppCenterController.getInstance().getAppLauncher(app_info);
            launcher.launch(context, app_info, appLaunchListener, null, params);
        }

    }

    /**
     * launch App by app_id
     *
     * @param context
     * @param app_id
     * @param params
     * @param cleanAppMessage
     * @param cleanConversationMessage
     * @param appLaunchListener
     */
    public void launchAppById(final Context context, String app_id, String params, boolean cleanAppMessage, boolean cleanConversationMessage, OnAPPLaunchListener appLaunchListener) {
        int userId = 0;
        UserAccount account = AppDataCache.getInstance().getCachedUser();
        if (account != null && account.getCurrentIdentity() != null) {
            userId = account.getCurrentIdentity().getId();
        }
        AppInfo app_info = ConversationDbHelper.getInstance(context).getAppInfo(userId, app_id);
        if (app_info != null) {
            if (app_info.getType() != 0) {
                launchAppByAppInfo(context, app_info, params, cleanAppMessage, cleanConversationMessage, appLaunchListener);
            }
        }
    }

    /**
     * Parses the URL into a NativeOperation and hands it to the shared UrlAppLaunchHelper with a
     * null third argument, so nothing reports the launch result back here.
     */
    public void launchAppByUrl(Context context, String url) {
        NativeOperation params = new NativeOperation();
        params.construct(url);

        UrlAppLaunchHelper helper = UrlAppLaunchHelper.getInstance();
        helper.launch(context, params, null);
    }

    /**
     * launch MXAppInfo
     *
     * @param context
     * @param appInfo
     * @param appLaunchCallback
     */
    public void launchAppInfo(Context context, MXAppInfo appInfo, AppLaunchCallback appLaunchCallback) {
        launchAppInfo(context, appInfo, null, appLaunchCallback);
    }

    /**
     * launch MXAppInfo
     *
     * @param context
     * @param appInfo
     * @param params
     * @param appLaunchCallback
     */
    public void launchAppInfo(Context context, MXAppInfo appInfo, String params, AppLaunchCallback appLaunchCallback) {
        launchAppInfo(context, appInfo, params, false, appLaunchCallback);
    }

    /**
     * launch MXAppInfo
     *
     * @param context
     * @param appInfo
     * @param params
     * @param ssoInfoParam
     * @param appLaunchCallback
     */
    public void launchAppInfo(Context context, MXAppInfo appInfo, String params, boolean ssoInfoParam, AppLaunchCallback appLaunchCallback) {
        MXInternalService.getInstance(context).launchAppInfo(appInfo, params, ssoInfoParam, appLaunchCallback);
    }

    /**
     * Copies the MXAppInfo into an AppInfo and passes null params through the private overload.
     */
    public void launchPluginApp(final Context context, MXAppInfo app, final OnAPPUpgradeListener handler,
                                final OnAPPLaunchListener launchHandler, boolean ssoInfoParam) {
        AppInfo appInfo = new AppInfo();
        appInfo.setId(app.getId());
        appInfo.setApp_id(app.getAppID());
        appInfo.setName(app.getName());
        appInfo.setAvatar_url(app.getAvatarUrl());
        appInfo.setApp_order(app.getChatDisplayOrder());
        appInfo.setType(app.getType());
        appInfo.setVersion_code(app.getVersion_code());
        appInfo.setUpgrade_info_url(app.getUpgrade_info_url());
        appInfo.setOid(app.getOid());
        appInfo.setPackage_name(app.getPackage_name());
        appInfo.setAndroid_launcher(app.getAndroid_launcher());
        appInfo.setUrl(app.getUrl());
        launchPluginApp(context, appInfo, handler, launchHandler, null, ssoInfoParam, null);
    }

    public void launchPluginApp(final Context context, AppInfo app, final OnAPPUpgradeListener handler,
                                final OnAPPLaunchListener launchHandler, boolean ssoInfoParam) {
        launchPluginApp(context, app, handler, launchHandler, null, ssoInfoParam, null);
    }

    /**
     * Only this public overload forwards a caller-supplied params string to the launcher.
     */
    public void launchPluginApp(final Context context, AppInfo app, final OnAPPUpgradeListener handler,
                                final OnAPPLaunchListener launchHandler, boolean ssoInfoParam, String params) {
        launchPluginApp(context, app, handler, launchHandler, null, ssoInfoParam, params);
    }

    /**
     * Every launchPluginApp overload ends here. The launcher gets both the launch listener and the
     * upgrade handler, plus the params.
     */
    private void launchPluginApp(final Context context, AppInfo app, final OnAPPUpgradeListener handler,
                                 final OnAPPLaunchListener launchHandler, String profile_helper, boolean ssoInfoParam, String params) {
        AppLauncher launcher = AppCenterController.getInstance().getAppLauncher(app);
        launcher.launch(context, app, launchHandler, handler, params);
    }

    /**
     * Builds an AppInfo from the same twelve fields, then applies the URL check in the AppInfo
     * overload.
     */
    public void launchRemoteWebApp(final Context context, MXAppInfo appInfo, OnAPPLaunchListener launchHandler) {
        AppInfo app = new AppInfo();
        app.setId(appInfo.getId());
        app.setApp_id(appInfo.getAppID());
        app.setName(appInfo.getName());
        app.setAvatar_url(appInfo.getAvatarUrl());
        app.setApp_order(appInfo.getChatDisplayOrder());

        app.setType(appInfo.getType());
        app.setVersion_code(appInfo.getVersion_code());
        app.setUpgrade_info_url(appInfo.getUpgrade_info_url());
        app.setOid(appInfo.getOid());
        app.setPackage_name(appInfo.getPackage_name());
        app.setAndroid_launcher(appInfo.getAndroid_launcher());
        app.setUrl(appInfo.getUrl());

        launchRemoteWebApp(context, app, launchHandler);
    }

    /**
     * An app without a URL returns early without calling the listener's onStart or onStartFail.
     */
    public void launchRemoteWebApp(final Context context, AppInfo app, OnAPPLaunchListener launchHandler) {
        if (TextUtils.isEmpty(app.getUrl())) {
            return;
        }

        AppLauncher launcher = AppCenterController.getInstance().getAppLauncher(app);
        launcher.launch(context, app, launchHandler, null, null);
    }

    /**
     * Queries the mine endpoint for the given identity. The context argument is not passed on.
     */
    void loadMyAppsFromServer(Context context, int user_identity_id, ErrorToastCallBack call_back) {
        AppCenterController.getInstance().loadAppsFromServer(MXInterface.APPSTORE_APPS_MINE,
                user_identity_id, -1, call_back);
    }

    /**
     * Queries the not-installed endpoint. The controller call receives -1 rather than limitNum.
     */
    void loadNotInstalledAppsFromServer(int user_identity_id, int limitNum,
                                        ErrorToastCallBack call_back) {
        AppCenterController.getInstance().loadAppsFromServer(
                MXInterface.APPSTORE_APPS_NOT_INSTALLED, user_identity_id, -1, call_back);
    }

    /**
     * if app id has changed, refresh it
     *
     * @param appId
     */
    public void refreshAppByID(Context context, String appId) {
        UserAccount account = AppDataCache.getInstance().getCachedUser();
        if (account != null && account.getCurrentIdentity() != null) {

            int user_identity_id = account.getCurrentIdentity().getId();
            AppCenterController.getInstance().loadAppList(context, user_identity_id);
            initAppconfigByAppID(context, appId);
        }
    }

    /**
     * Reloads the identity's local app list and re-parses every app's config into the memory
     * cache, skipping apps whose config cannot be parsed.
     */
    public void refreshAppConfigList(final Context context) {
        UserAccount account = AppDataCache.getInstance().getCachedUser();
        if (account != null && account.getCurrentIdentity() != null) {
            int user_identity_id = account.getCurrentIdentity().getId();
            List<AppInfo> appList = AppCenterController.getInstance().loadAppList(context, user_identity_id);
            updateAppconfigByApps(context, appList);
        }
    }

    /**
     * @param context
     * @param appId
     * @param count
     */
    public void setAPPMessageUnreadCount(Context context, String appId, int count) {
        UserAccount account = AppDataCache.getInstance().getCachedUser();
        if (account != null && account.getCurrentIdentity() != null) {
            ConversationOcuInfo ocuInfo = AppDataCache.getInstance().getOcuInfoByLaunchAppId(appId, account.getCurrentIdentity().getId());
            ConversationOCUOwner owner = ocuInfo == null ? null : ConversationDbHelper.getInstance(context).getOcuOwnerByJson(ocuInfo.getId(),
                    account.getCurrentIdentity().getId());
            if (owner != null) {
                Conversation conversation = ConversationDbHelper.getInstance(context).getConversationByOcuKey(String.valueOf(owner.getPublic_person_id()), account.getCurrentIdentity().getId());
                if (conversation != null) {
                    ConversationDbHelper.getInstance(context).updateUnreadCount(conversation, count);
                    Intent intent = new Intent("com.welbefen.action.conversationList.refresh");
                    context.sendBroadcast(intent, MXKit.getInstance().getAppSignaturePermission());
                }
            }
        }

    }

    public void setAppCenterActivity(MXAppCenterActivity appActivity) {
        this.appCenterActivity = appActivity;
    }

    public void setAppListener(OnAppClickListener listener) {
        this.appListener = listener;
    }

    /**
     * @param count
     */
    public void setAppUnreadCount(Context context, String appId, int count) {
        UserAccount account = AppDataCache.getInstance().getCachedUser();
        if (account != null && account.getCurrentIdentity() != null) {
            int user_identity_id = account.getCurrentIdentity().getId();
            AppInfo app = ConversationDbHelper.getInstance(context).getAppInfo(user_identity_id,
                    appId);
            if (app != null) {
                PreferenceEngine.getInstance(context).setAppUnreadCount(appId,
                        user_identity_id, count);
            }
            context.sendBroadcast(new Intent("com.welbefen.appstore.refresh"), MXKit.getInstance().getAppSignaturePermission());
        }
    }

    public void setAppView(MXAppCenterView appCenterView) {
        this.appView = appCenterView;
    }

    public void setBackListener(HomeScreenBackListener listener) {
        this.backListener = listener;
    }

    public void setEditModeListener(OnEditModeListener editModeListener) {
        this.editModeListener = editModeListener;
    }

    public void setFillGridView(boolean fillGridView) {
        this.fillGridView = fillGridView;
    }

    public void setHeaderView(View header) {
        headerView = header;
    }

    public void setNetworkSwitchListener(MXUIEngine.NetworkSwitchListener listener) {
        this.networkSwitchListener = listener;
    }

    public void setOnAppAddListener(OnAppAddListener listener) {
        this.onAppAddListener = listener;
    }

    /**
     * Delegates to AppCenterController with the caller's user id, without checking the cached
     * identity.
     */
    public void switchNetwork(Context context, int userId) {
        AppCenterController.getInstance().switchNetwork(context, userId);
    }

    /**
     * Removes local files. For type 3, a native execution type is first uninstalled through
     * NativePluginExcutor; the web app directory named by the app id is then deleted in every type
     * 3 case. For type 1 only the app's directory under the Android install root is deleted. Other
     * types are left untouched.
     */
    public void unInstallApp(Context context, AppInfo app_info) {
        if (app_info.getType() == 3) {
            String execution_type = AppcenterUtils.getAPPType(context, app_info.getApp_id());
            if ("native".equalsIgnoreCase(execution_type)) {
                NativePluginExcutor.getInstance().uninstallNativeApp(context, app_info);
            }
            File webAppFile = new File(AppcenterUtils.getWebAppInstallRoot() + app_info.getApp_id());
            MXFileUtils.deleteRecursively(webAppFile);

        } else if (app_info.getType() == 1) {
            String dir = AppcenterUtils.getAndroidAppInstallRoot() + app_info.getApp_id();
            File appFile = new File(dir);
            MXFileUtils.deleteRecursively(appFile);
        }
    }

    /**
     * Parses and caches every listed app's config for the current identity, skipping null configs.
     * Nothing happens when no identity is cached.
     */
    public void updateAppconfigByApps(Context context, List<AppInfo> appList) {
        UserAccount account = AppDataCache.getInstance().getCachedUser();
        if (account != null && account.getCurrentIdentity() != null) {

            for (AppInfo app : appList) {

                AppConfig app_config = appConfigParser.parse(context, app.getApp_id());
                if (app_config == null) {
                    continue;
                }
                // cache in mem
                AppDataCache.getInstance().setAppConfig(app_config, account.getCurrentIdentity().getId());
            }

        }
    }

    /**
     * Used by the three server-list methods. onSuccess always receives a list that may be empty,
     * and onFail receives the error after the toast callback has handled it.
     */
    public interface MXAppCenterCallBack {
        void onSuccess(List<MXAppInfo> appList);

        void onFail(MXError error);
    }

    /**
     * Stored and returned by setEditModeListener and getEditModeListener; this class never calls
     * either method itself.
     */
    public interface OnEditModeListener {
        void onStartEditMode();

        void onEndEditMode();
    }
}
