package com.lorravan.proxy.plugin;

import android.content.Context;

import com.lorravan.proxy.ApplicationCenterImp.ApplicationObserver;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.managerApp.ClentAppUnit;
import com.lorravan.proxy.myenum.ApplicationAllEnum;

import java.util.Map;

public class ClentAppPlugin implements ApplicationObserver {
    @Override
    public void excetStart(Context context, AppInfo mAppInfo, Map<String, Object> parameters) {
        try {
            // Maps the app info to its enum entry; if none matches, NotApplicationException is
            // only printed and nothing opens.
            ClentAppUnit.getInstance(context).setContext(context).setActivitys( ApplicationAllEnum.getAppIdToEnum(mAppInfo),parameters);
        } catch (NotApplicationException e) {
            e.printStackTrace();
        }
    }
}
