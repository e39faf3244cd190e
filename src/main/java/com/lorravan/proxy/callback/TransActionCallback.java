/*
 * Parses the response into a TransActionDirRoot with fastjson; the body is consumed as one string,
 * and parse errors propagate to the caller.
 */
package com.lorravan.proxy.callback;

import com.alibaba.fastjson.JSON;
import com.lorravan.proxy.doman.TransActionDirRoot;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class TransActionCallback extends Callback<TransActionDirRoot> {
    @Override
    public TransActionDirRoot parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        return JSON.parseObject(string, TransActionDirRoot.class);
    }
}
