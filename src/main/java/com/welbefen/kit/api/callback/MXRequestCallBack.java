/*
 * Adapts ErrorToastCallBack for callers that want raw JSON text. success casts the result to a
 * fastjson JSON value and passes its serialized string to onSuccess, while failure forwards only
 * non-null errors to onFailure.
 */
package com.welbefen.kit.api.callback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.api.bean.MXError;

public abstract class MXRequestCallBack extends ErrorToastCallBack {

	public MXRequestCallBack(Context c) {
		super(c);
	}

	public MXRequestCallBack(Context c, boolean showDialog, String title,
			String message) {
		super(c, showDialog, title, message);
	}

	public abstract void onFailure(MXError error);

	public abstract void onSuccess(String jsonStr);

	@Override
	public void failure(MXError error) {
		if(error != null) {
			onFailure(error);
		}
	}

	@Override
	public void success(Object result) {
		// A result that is not a JSON instance throws ClassCastException here.
		JSON json = (JSON) result;
		onSuccess(json.toJSONString());
	}

}
