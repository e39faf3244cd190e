/*
 * Deserializes the response body into a WorkListByConditionRoot with fastjson; any parse exception
 * is not caught here and leaves parseNetworkResponse.
 */
package com.lorravan.proxy.callback;

import com.alibaba.fastjson.JSON;
import com.lorravan.proxy.doman.WorkListByConditionRoot;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class WorkListByConditionCallback extends Callback<WorkListByConditionRoot> {
    @Override
    public WorkListByConditionRoot parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        return JSON.parseObject(string, WorkListByConditionRoot.class);
    }
}
