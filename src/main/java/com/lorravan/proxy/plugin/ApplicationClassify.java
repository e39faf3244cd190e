package com.lorravan.proxy.plugin;

import android.content.Context;

import com.lorravan.emportal.ui.widget.AppCenterClassifyDialog;
import com.lorravan.proxy.ApplicationCenterImp.ApplicationObserver;
import com.lorravan.proxy.doman.AppInfo;

import java.util.Map;

/**
 * Opens a dialog listing the apps grouped under this classify entry, titled with its short name.
 */
public class ApplicationClassify implements ApplicationObserver {

    @Override
    public void excetStart(Context context, AppInfo mAppInfo, Map<String, Object> parameters) {

        //创建弹框
        AppCenterClassifyDialog mAppCenterClassifyDialog=new AppCenterClassifyDialog(context,mAppInfo.getView(),mAppInfo.getClassifyAppInfo(),mAppInfo.getApp_id()+"");
        mAppCenterClassifyDialog.builder().setTitle(mAppInfo.getApp_shortname()).show();
    }
}
