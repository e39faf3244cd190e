package com.lorravan.proxy.plugin;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorravan.proxy.ApplicationCenterImp.ApplicationObserver;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.AppVersion;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.util.HTActivityUnit;

import java.util.Map;

/**
 * App type 4, a third-party app installed as its own package: starts the activity package_main
 * of package_name (a name without a dot is taken relative to the package), or the package's
 * launcher activity when package_main is empty, with the parameters as extras.
 */
public class ThirdPartyPlugin implements ApplicationObserver {
    @Override
    public void excetStart(Context context, AppInfo mAppInfo, Map<String, Object> parameters) {
        AppVersion version = mAppInfo.getmAppVersion();
        if (version == null || TextUtils.isEmpty(version.getPackage_name())) {
            throw new NotApplicationException("应用没有包名：" + mAppInfo.getApp_name());
        }
        String packageName = version.getPackage_name();
        String main = version.getPackage_main();
        Intent intent;
        if (TextUtils.isEmpty(main)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                throw new NotApplicationException("应用未安装：" + packageName);
            }
        } else {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(packageName, main.contains(".") ? main : packageName + "." + main));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HTActivityUnit.putExtras(intent, parameters);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new NotApplicationException("应用未安装：" + packageName);
        }
    }
}
