/*
 * Reads the complete response body into a string and lets fastjson bind it to a
 * PopularServiceRoot, which the subclass receives in its handlers.
 */
package com.lorravan.proxy.callback;

import com.alibaba.fastjson.JSON;
import com.lorravan.proxy.doman.PopularServiceRoot;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class PopularServiceCallback extends Callback<PopularServiceRoot> {
    @Override
    public PopularServiceRoot parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        return JSON.parseObject(string, PopularServiceRoot.class);
    }
}
