/*
 * Maps each response body to a TacRegRoot with fastjson, reading the body stream fully, so it
 * cannot be read again afterwards.
 */
package com.lorravan.proxy.callback;

import com.alibaba.fastjson.JSON;
import com.lorravan.proxy.doman.TacRegRoot;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class TacRegCallback extends Callback<TacRegRoot> {
    @Override
    public TacRegRoot parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        return JSON.parseObject(string, TacRegRoot.class);
    }
}
