package com.lorravan.commonx.base.net;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

/**
 * JSON POSTs of the portal screens, with the sign-in tokens as headers; the reply goes to the
 * callback on the main thread.
 */
public class NetRequestUtil {

    /**
     * Posts the parameters as a JSON object ("{}" for none).
     */
    public static <T> void postString(String url, Map<String, Object> params, Callback<T> callback) {
        postJson(url, params == null ? "{}" : JSON.toJSONString(params), callback);
    }

    /**
     * Posts the JSON text as it is.
     */
    public static <T> void postJson(String url, String json, Callback<T> callback) {
        OkHttpUtils.postString()
                .url(url)
                .addHeader("accessToken", nullToEmpty(PreferenceUtils.getAccessToken()))
                .addHeader("refreshToken", nullToEmpty(PreferenceUtils.getRefreshToken()))
                .content(json)
                .build()
                .execute(callback);
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
