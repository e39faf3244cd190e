/*
 * Contract for reporting a request outcome as a status code plus a result object, with preset
 * codes for success and generic failure.
 */
package com.lorravan.commonx.base.app;

public interface ICallback {

    /**
     * 默认错误状态码
     */
    int STATUS_CODE_DEFAULT_ERROR = -1;

    /**
     * 成功状态码
     */
    int STATUS_CODE_SUCCESS = 0;

    /**
     * 请求失败时回调
     */
    void onFail(int statusCode, Object obj);

    /**
     * 请求成功回调
     */
    void onSuccess(int statusCode, Object obj);

}
