package com.lorravan.proxy.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorravan.proxy.ApplicationCenterImp.ApplicationObserver;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.AppVersion;
import com.lorravan.proxy.doman.AppVersionConfig;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.util.HTActivityUnit;

import java.util.Map;

/**
 * App type 8, a module developed for one customer inside this app: the class named
 * package_name + "." + package_main of the app's version is either an Activity, which is opened
 * with the parameters, the app's id and name and its version's settings as extras, or an ApplicationObserver, which is asked to start the app.
 */
public class CustomDevelopmentPlugin implements ApplicationObserver {
    @Override
    public void excetStart(Context context, AppInfo mAppInfo, Map<String, Object> parameters) {
        AppVersion version = mAppInfo.getmAppVersion();
        if (version == null) {
            throw new NotApplicationException("定制应用没有版本信息：" + mAppInfo.getApp_name());
        }
        String className = version.getPackage_name() + "." + version.getPackage_main();
        Class<?> target;
        try {
            target = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NotApplicationException("定制应用找不到：" + className);
        }
        if (Activity.class.isAssignableFrom(target)) {
            // the version's settings and the app's id and names, as ClentAppUnit hands them to a
            // screen; a setting "app_id" names the app whose data the screen shows
            if (version.getAppVersionConfigArrayList() != null) {
                for (AppVersionConfig config : version.getAppVersionConfigArrayList()) {
                    putIfAbsent(parameters, config.getConfig_code(), config.getConfig_value());
                }
            }
            putIfAbsent(parameters, "app_id", mAppInfo.getApp_id() + "");
            putIfAbsent(parameters, "appName", mAppInfo.getApp_name());
            putIfAbsent(parameters, "appShortName", mAppInfo.getApp_shortname());
            Intent intent = HTActivityUnit.getSwitchActivity(context, target, parameters);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (ApplicationObserver.class.isAssignableFrom(target)) {
            try {
                ((ApplicationObserver) target.newInstance()).excetStart(context, mAppInfo, parameters);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new NotApplicationException("定制应用无法创建：" + className);
            }
        } else {
            throw new NotApplicationException("定制应用类型不对：" + className);
        }
    }

    private static void putIfAbsent(Map<String, Object> parameters, String key, Object value) {
        if (!parameters.containsKey(key)) {
            parameters.put(key, value);
        }
    }
}
