package com.lorravan.proxy.ApplicationCenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lorravan.proxy.ApplicationCenterImp.ApplicationObserver;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.myenum.ApplicationAllEnum;
import com.lorravan.proxy.myenum.ApplicationEnum;
import com.lorravan.proxy.plugin.ClentAppPlugin;
import com.lorravan.proxy.plugin.GJBuildPlugin;
import com.lorravan.proxy.plugin.NativePlugin;

import java.util.HashMap;

/**
 * Opens an app entry of the app centre: it picks the plug-in of the app's type from
 * ApplicationEnum ("0" built in ... "8" custom development) and lets it start the app.
 * <p>
 * apk_flag (set by AppliationCenterDao, checked by interceptAPK): 1 a newer version is on the
 * server, 2 the app's package is not on the device, 3 ready. applicationCenterProxy returns 1
 * when the package must be downloaded first and 2 when an upgrade is to be offered (the caller
 * shows the dialog; "暂不升级" sets isUpdate and calls again, which then opens the app); 0 when the
 * app was opened. An app that would open nothing is refused with NotApplicationException.
 */
public class ProxyDealApplicationPlugin {

    /** app_type of a third-party app, an APK of its own (ApplicationEnum.THIRDPARTY). */
    private static final int TYPE_THIRD_PARTY = 4;

    public static final int NEED_DOWNLOAD = 1;
    public static final int NEED_UPGRADE = 2;
    public static final int OPENED = 0;

    private Context context;

    public ProxyDealApplicationPlugin(Context context) {
        this.context = context;
    }

    /**
     * Marks a third-party app whose package is not installed on the device with apk_flag 2, and
     * one that is installed but flagged 2 before with 3. Other app types are left as they are.
     */
    public void interceptAPK(AppInfo mAppInfo) {
        if (mAppInfo == null || mAppInfo.getApp_type() != TYPE_THIRD_PARTY) {
            return;
        }
        String packageName = mAppInfo.getmAppVersion() == null ? null : mAppInfo.getmAppVersion().getPackage_name();
        if (isInstalled(packageName)) {
            if (mAppInfo.getApk_flag() == 2) {
                mAppInfo.setApk_flag(3);
            }
        } else {
            mAppInfo.setApk_flag(2);
        }
    }

    public int applicationCenterProxy(AppInfo mAppInfo) throws NotApplicationException {
        if (mAppInfo == null) {
            throw new NotApplicationException("应用信息为空");
        }
        interceptAPK(mAppInfo);
        if (mAppInfo.getApk_flag() == 2) {
            return NEED_DOWNLOAD;
        }
        if (mAppInfo.getApk_flag() == 1 && !mAppInfo.isUpdate()) {
            return NEED_UPGRADE;
        }
        Class<?> pluginClass = ApplicationEnum.getAppIdApplicationObserver(String.valueOf(mAppInfo.getApp_type()));
        if (pluginClass == null) {
            throw new NotApplicationException("没有对应的应用类型：" + mAppInfo.getApp_type());
        }
        // The built-in, component and plug-in types open the screen that ApplicationAllEnum lists
        // for the app's code; a code it doesn't list falls back to CJ, which opens nothing.
        if ((pluginClass == ClentAppPlugin.class || pluginClass == GJBuildPlugin.class || pluginClass == NativePlugin.class)
                && ApplicationAllEnum.getAppIdToEnum(mAppInfo) == ApplicationAllEnum.CJ) {
            throw new NotApplicationException("没有对应的应用：" + mAppInfo.getApp_name());
        }
        ApplicationObserver observer;
        try {
            observer = (ApplicationObserver) pluginClass.newInstance();
        } catch (Exception e) {
            throw new NotApplicationException("应用插件无法创建：" + pluginClass.getName());
        }
        observer.excetStart(context, mAppInfo, new HashMap<String, Object>());
        return OPENED;
    }

    private boolean isInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
