package com.lorravan.proxy.plugin;

import android.app.Activity;
import android.content.Context;

import com.lorravan.htnativestartformplugin.activity.StartDetailActivity;
import com.lorravan.proxy.ApplicationCenterImp.ApplicationObserver;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.util.HTActivityUnit;

import java.util.Map;

public class OAStartPlugin implements ApplicationObserver {
    @Override
    public void excetStart(Context context, AppInfo mAppInfo, Map<String, Object> parameters) {
        AppliationCenterDao mAppliationCenterDao=new AppliationCenterDao(context);
        mAppliationCenterDao.getAppInfo(mAppInfo.getParent_app_id()+"");
        // Parent ids are sent as strings, built by concatenation with an empty string.
        parameters.put("parentAppId",""+mAppInfo.getParent_app_id());
        parameters.put("parentAppVersionID",""+mAppInfo.getmAppVersion().getApp_version_id());
        // context must be an Activity, otherwise the cast throws.
        HTActivityUnit.switchTo((Activity)context, StartDetailActivity.class, parameters);
    }
}
