package com.welbefen.kit.api.callback;

/**
 * MXAPI callback that also receives the result as a JSON string.
 */
public interface MXJsonCallBack extends MXApiCallback {

	void onResult(String json);
}
