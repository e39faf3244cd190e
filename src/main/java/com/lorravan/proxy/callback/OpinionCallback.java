/*
 * Parses the full response body as JSON into an OpinionRoot with fastjson, whose result reaches
 * the abstract handlers a subclass must supply.
 */
package com.lorravan.proxy.callback;

import com.alibaba.fastjson.JSON;
import com.lorravan.proxy.doman.OpinionRoot;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class OpinionCallback extends Callback<OpinionRoot> {
    @Override
    public OpinionRoot parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        return JSON.parseObject(string, OpinionRoot.class);
    }
}
