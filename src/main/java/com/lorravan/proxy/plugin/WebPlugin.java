package com.lorravan.proxy.plugin;

import android.content.Context;

import com.lorravan.proxy.ApplicationCenterImp.ApplicationObserver;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.managerApp.ClentAppUnit;
import com.lorravan.proxy.myenum.ApplicationAllEnum;

import java.util.Map;

/**
 * App type 5, a web address: opens the web page screen (ApplicationAllEnum.WEB) on the address of
 * the app's version (file_location), unless the caller gave a "url".
 */
public class WebPlugin implements ApplicationObserver {
    @Override
    public void excetStart(Context context, AppInfo mAppInfo, Map<String, Object> parameters) {
        if (!parameters.containsKey("url") && mAppInfo.getmAppVersion() != null) {
            parameters.put("url", mAppInfo.getmAppVersion().getFile_location());
        }
        try {
            ClentAppUnit.getInstance(context).setContext(context).setActivitys(ApplicationAllEnum.getAppIdToEnum(mAppInfo), parameters);
        } catch (NotApplicationException e) {
            e.printStackTrace();
        }
    }
}
