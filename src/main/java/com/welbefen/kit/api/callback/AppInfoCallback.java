package com.welbefen.kit.api.callback;

import java.util.List;

import com.welbefen.kit.api.bean.MXAppInfo;

/**
 * MXAPI callback for the apps of the app center.
 */
public interface AppInfoCallback extends MXApiCallback {

	void onResult(List<MXAppInfo> appInfos);
}
