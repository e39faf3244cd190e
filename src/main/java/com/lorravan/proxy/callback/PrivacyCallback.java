/*
 * Turns the response text into a PrivacyRoot using fastjson; malformed JSON is not caught, so it
 * escapes parseNetworkResponse as an exception.
 */
package com.lorravan.proxy.callback;

import com.alibaba.fastjson.JSON;
import com.lorravan.proxy.doman.PrivacyRoot;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class PrivacyCallback extends Callback<PrivacyRoot> {
    @Override
    public PrivacyRoot parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        return JSON.parseObject(string, PrivacyRoot.class);
    }
}
