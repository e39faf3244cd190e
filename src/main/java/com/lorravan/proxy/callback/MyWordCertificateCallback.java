/*
 * Converts the response text into a MyWordCertificateRoot through fastjson; parse errors are not
 * caught here, so they propagate out of parseNetworkResponse.
 */
package com.lorravan.proxy.callback;

import com.alibaba.fastjson.JSON;
import com.lorravan.proxy.doman.MyWordCertificateRoot;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class MyWordCertificateCallback extends Callback<MyWordCertificateRoot> {
    @Override
    public MyWordCertificateRoot parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        return JSON.parseObject(string, MyWordCertificateRoot.class);
    }
}
