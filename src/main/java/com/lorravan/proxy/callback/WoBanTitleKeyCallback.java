/*
 * Converts the full response text into a WoBanTitleKeyRoot using fastjson, leaving success and
 * failure handling to whichever subclass is created.
 */
package com.lorravan.proxy.callback;

import com.alibaba.fastjson.JSON;
import com.lorravan.proxy.doman.WoBanTitleKeyRoot;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class WoBanTitleKeyCallback extends Callback<WoBanTitleKeyRoot> {
    @Override
    public WoBanTitleKeyRoot parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        return JSON.parseObject(string, WoBanTitleKeyRoot.class);
    }
}
