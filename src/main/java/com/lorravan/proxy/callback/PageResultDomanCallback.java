/*
 * Parses responses into a BannerRoot: the body is read whole as text and mapped by fastjson for
 * the subclass to handle.
 */
package com.lorravan.proxy.callback;

import com.alibaba.fastjson.JSON;
import com.lorravan.proxy.doman.BannerRoot;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class PageResultDomanCallback extends Callback<BannerRoot> {
    @Override
    public BannerRoot parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        return JSON.parseObject(string, BannerRoot.class);
    }
}
