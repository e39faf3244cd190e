package com.lorravan.proxy.plugin;

import android.content.Context;

import com.lorravan.proxy.ApplicationCenterImp.ApplicationObserver;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.util.ClassLoaderUtil;

import java.net.URL;
import java.util.Map;

public class SDCardPlugin implements ApplicationObserver {
    @Override
    public void excetStart(Context context, AppInfo mAppInfo, Map<String, Object> parameters) {
        try {
            // Any failure here, in building the URL or loading the class, is printed and
            // swallowed; the caller is not told.
            ClassLoaderUtil clu=new ClassLoaderUtil(new URL[]{new URL("sdcard/fanxin/")},SDCardPlugin.class.getClassLoader());
            clu.load("ThirdPartyPlugin");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
