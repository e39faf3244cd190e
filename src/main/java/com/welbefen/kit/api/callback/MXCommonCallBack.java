package com.welbefen.kit.api.callback;

/**
 * Result callback with one value: onSuccess with the data, or mxError with the error message.
 */
public interface MXCommonCallBack {

	void onSuccess(Object data);

	void mxError(Object data);
}
