package com.lorravan.proxy.ApplicationCenterImp;

import android.content.Context;

import com.lorravan.proxy.doman.AppInfo;

import java.util.Map;

/**
 * Opens an app of one app type (see myenum.ApplicationEnum). Implementations need a public
 * no-argument constructor; ProxyDealApplicationPlugin makes them by reflection.
 */
public interface ApplicationObserver {
    void excetStart(Context context, AppInfo mAppInfo, Map<String, Object> parameters);
}
