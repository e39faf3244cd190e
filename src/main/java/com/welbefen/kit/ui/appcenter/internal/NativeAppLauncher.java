/*
 * Launches a native Android app listed in the app center. It compares the installed package
 * version with the one in AppInfo. When an install or upgrade is needed, the launch listener may
 * take over; otherwise upgrade info is fetched and either handed to the upgrade listener or a
 * cached APK is installed. When neither is needed, a license flag is checked and launchApp starts
 * the app's launcher activity with an SSO token, taken from the cache or fetched first.
 */
package com.welbefen.kit.ui.appcenter.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.AppStoreService;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.AppUpgradeInfo;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.ui.appcenter.AppCenterManager;

import java.io.File;

/**
 * 启动原生应用
 */
public class NativeAppLauncher implements AppLauncher {
    @Override
    public void launch(Context context, AppInfo appInfo) {
    }

    @Override
    public void launch(Context context, AppInfo appInfo, AppCenterManager.OnAPPLaunchListener launchListener, AppCenterManager.OnAPPUpgradeListener upgradeListener, String extraToken) {
        // Note the argument order: launchAndroidApp takes the upgrade listener before the launch
        // listener.
        launchAndroidApp(context, appInfo, upgradeListener, launchListener);
    }


    /**
     * 启动原生应用
     *
     * @param context
     * @param appInfo          应用信息
     * @param onAPPUpgradeListener    APP升级监听
     * @param onAPPLaunchListener 启动APP监听
     */
    public void launchAndroidApp(final Context context, final AppInfo appInfo, final AppCenterManager.OnAPPUpgradeListener onAPPUpgradeListener, final AppCenterManager.OnAPPLaunchListener onAPPLaunchListener) {

        PackageInfo packageInfo = CommonUtils.getInstalledPackageInfo(context, appInfo.getPackage_name());

        // A version of 0 stands for a package that is not installed, and is what marks an install
        // as needed.
        int versionCode = 0;
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }
        final boolean isNeedInstall = (versionCode == 0);
        // Example: installed 5 and offered 7 means an update. A missing package sets both flags,
        // since 0 is below any positive offered version.
        boolean isNeedUpdate = versionCode < appInfo.getVersion_code();

        // The default handling runs unless the launch listener claims a needed install through
        // handleInstall or a needed upgrade through handleUpgrade. Each hook is asked only when
        // its case applies.
        if ((!isNeedInstall || onAPPLaunchListener == null || !onAPPLaunchListener.handleInstall()) && (!isNeedUpdate || onAPPLaunchListener == null || !onAPPLaunchListener.handleUpgrade())) {

            //当么有提供处理回调或者不需要安装或升级时由默认方法处理
            if (onAPPUpgradeListener != null && (isNeedInstall || isNeedUpdate)) {
                //需要下载文件准备安装
                final int finalVersionCode = versionCode;
                AppStoreService appStoreService = new AppStoreService();
                ErrorToastCallBack callback = new ErrorToastCallBack(context) {
                    @Override
                    public void success(Object data) {
                        //防止远程回来的数据回来后应用已安装成功
                        PackageInfo delayCheckInfo = CommonUtils.getInstalledPackageInfo(context, appInfo.getPackage_name());
                        // The package may have been installed while the request ran, so upgrade
                        // info is passed on only if the package is still missing or older.
                        if (delayCheckInfo == null || delayCheckInfo.versionCode < appInfo.getVersion_code()) {
                            AppUpgradeInfo appUpgradeInfo = (AppUpgradeInfo) data;
                            //如果本地文件已存在直接进行安装
                            String destPath = AppcenterUtils.getAndroidAppInstallRoot() + appInfo.getApp_id() + File.separator + appUpgradeInfo.getVersion_code() + ".apk";
                            if (new File(destPath).exists()) {
                                CommonUtils.installApk(mContext, destPath);
                                onAPPUpgradeListener.onGetUpdateInfoSuccess(null);
                            } else {
                                //显示更新信息
                                onAPPUpgradeListener.onGetUpdateInfoSuccess((AppUpgradeInfo) data);
                            }
                        }
                    }

                    @Override
                    public void failure(MXError error) {
                        onAPPUpgradeListener.onUpdateFail(error);
                    }
                };
                // The installed version, 0 when not installed, is sent with the upgrade info URL.
                appStoreService.loadUpgradeInfo(appInfo.getUpgrade_info_url(), finalVersionCode, callback);
            } else {
                //不需要安装升级直接启动
                //判断某些原生应用是否需要进行license控制最先执行
                boolean isAllowed = CommonUtils.getAllowedFlag(context, appInfo.getApp_id());
                if (!isAllowed) {
                    CommonUtils.showToast(context, R.string.mx_license_content, Toast.LENGTH_SHORT);
                    return;
                }
                if(onAPPLaunchListener!=null){
                    onAPPLaunchListener.onStart();
                }
                launchApp(context, appInfo, onAPPLaunchListener);
            }
        }
    }


    /**
     * 启动APP
     *
     * @param context
     * @param appInfo
     */
    public void launchApp(final Context context, final AppInfo appInfo, final AppCenterManager.OnAPPLaunchListener launchListener) {
        // Runs first, so the app id is cleared from loading even when nothing is started.
        AppcenterLaunchHelper.getInstance().removeLoadingAppID(appInfo.getApp_id());

        final String package_name = appInfo.getPackage_name();
        String main_activity = appInfo.getAndroid_launcher();

        // Nothing happens unless both the package name and the launcher are set and the package is
        // installed.
        if (!TextUtils.isEmpty(package_name) && !TextUtils.isEmpty(main_activity) && CommonUtils.isPackageInstalled(context, package_name)) {

            // Launcher names are made fully qualified. With package com.example.app, ".Main" and
            // "Main" both become com.example.app.Main, while a name with a dot elsewhere is kept
            // as it is.
            if (main_activity.startsWith(".")) {
                main_activity = package_name + main_activity;
            } else if (!main_activity.contains(".")) {
                main_activity = package_name + "." + main_activity;
            }

            final Intent intent = new Intent();
            // Starting an activity from a context that is not an Activity requires a new task, and
            // context here may be any Context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setComponent(new ComponentName(package_name, main_activity));
            if (launchListener != null) {
                // The listener may adjust the intent before the SSO token is added.
                launchListener.handleIntent(intent);
            }
            UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
            // With no cached user, nothing is started.
            if (userAccount != null) {
                int identityId = userAccount.getCurrentIdentity().getId();
                // Tokens are cached per identity and app. Without a cached token, one is fetched,
                // and the activity starts only in the success callback.
                final String cacheSsoToken = AppDataCache.getInstance().getAppSsoToken(identityId, appInfo.getApp_id());
                if (TextUtils.isEmpty(cacheSsoToken)) {
                    AppStoreService appStoreService = new AppStoreService();
                    ErrorToastCallBack callback = new ErrorToastCallBack(context) {
                        @Override
                        public void success(Object data) {

                            String ssoTokenData = (String) data;
                            // An empty token from the server still launches the app, just without
                            // the mx_sso_token extra.
                            if (!TextUtils.isEmpty(ssoTokenData)) {
                                intent.putExtra("mx_sso_token", ssoTokenData);
                            }
                            AppStoreService appStoreService = new AppStoreService();
                            // Usage is reported before the start attempt, so it is sent even if
                            // startActivity throws.
                            appStoreService.reportAppAnalysis(context, appInfo.getOid());
                            try {
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A start failure, such as an activity that cannot be found, shows
                                // a launch-failure toast instead of propagating.
                                CommonUtils.showToast(context, context.getResources().getString(R.string.mx_app_store_app_launch_fail), Toast.LENGTH_SHORT);
                            }

                        }
                    };
                    appStoreService.loadSsoToken(appInfo.getApp_id(), callback);
                } else {
                    intent.putExtra("mx_sso_token", cacheSsoToken);
                    AppStoreService appStoreService = new AppStoreService();
                    appStoreService.reportAppAnalysis(context, appInfo.getOid());
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(context, context.getResources().getString(R.string.mx_app_store_app_launch_fail), Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

}
