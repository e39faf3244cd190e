/*
 * Reads the whole response body as text and maps it with fastjson to an EvaluationRoot0, which
 * okhttp-utils then passes to the subclass's handlers.
 */
package com.lorravan.proxy.callback;

import com.alibaba.fastjson.JSON;
import com.lorravan.proxy.doman.EvaluationRoot0;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class EvaluationRoot0Callback extends Callback<EvaluationRoot0> {
    @Override
    public EvaluationRoot0 parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        return JSON.parseObject(string, EvaluationRoot0.class);
    }
}
