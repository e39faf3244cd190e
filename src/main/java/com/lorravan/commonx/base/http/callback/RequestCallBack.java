package com.lorravan.commonx.base.http.callback;

import com.lorravan.commonx.base.exception.HttpException;
import com.lorravan.commonx.base.http.ResponseInfo;

/**
 * Result of a request, called on the main thread: onStart, then onLoading while a body is
 * transferred, then onSuccess or onFailure (or onCancelled when it was stopped).
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public void onCancelled() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
