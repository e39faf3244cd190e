package com.lorravan.proxy.plugin;

import android.content.Context;

import com.lorravan.proxy.ApplicationCenterImp.ApplicationObserver;
import com.lorravan.proxy.doman.AppInfo;
import com.welbefen.kit.api.MXAPI;

import java.util.Map;

public class FunctionPlugin implements ApplicationObserver {
    @Override
    public void excetStart(Context context, AppInfo mAppInfo, Map<String, Object> parameters) {
        try{
            String functionId= mAppInfo.getmAppVersion().getFile_location();
          // Keeps the text after the last slash, e.g. "x/y/42" gives "42"; without a slash the
          // whole string is kept.
          functionId= functionId.substring(functionId.lastIndexOf("/") + 1);
            MXAPI.getInstance(context).startOcuChat(functionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
