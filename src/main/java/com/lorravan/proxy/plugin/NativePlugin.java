package com.lorravan.proxy.plugin;

import android.content.Context;

import com.lorravan.proxy.ApplicationCenterImp.ApplicationObserver;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.managerApp.ClentAppUnit;
import com.lorravan.proxy.myenum.ApplicationAllEnum;

import java.util.Map;

/**
 * App type 2, a native plug-in of a component: opens the screen that ApplicationAllEnum lists for
 * the app's plugin_code (e.g. "com_workflow_plugin_opinions" is the common opinions).
 */
public class NativePlugin implements ApplicationObserver {
    @Override
    public void excetStart(Context context, AppInfo mAppInfo, Map<String, Object> parameters) {
        try {
            ClentAppUnit.getInstance(context).setContext(context).setActivitys(ApplicationAllEnum.getAppIdToEnum(mAppInfo), parameters);
        } catch (NotApplicationException e) {
            e.printStackTrace();
        }
    }
}
