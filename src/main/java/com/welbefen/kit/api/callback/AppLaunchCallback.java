package com.welbefen.kit.api.callback;

import com.welbefen.kit.api.bean.MXAppInfo;

/**
 * MXAPI callback of an app launch: the app must first be installed or upgraded.
 */
public interface AppLaunchCallback extends MXApiCallback {

	void onAppNeedInstall(MXAppInfo appInfo);

	void onAppNeedUpgrade(MXAppInfo appInfo);
}
