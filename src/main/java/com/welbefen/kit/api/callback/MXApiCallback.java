package com.welbefen.kit.api.callback;

import com.welbefen.kit.api.bean.MXError;

/**
 * Callback of the MXAPI calls: onLoading before the request, then onSuccess or onFail.
 */
public interface MXApiCallback {

	void onSuccess();

	void onFail(MXError error);

	void onLoading();
}
