/*
 * Binds the JSON body of a response to a ServiceConsulationRoot through fastjson; subclasses only
 * implement the result and error handlers left abstract.
 */
package com.lorravan.proxy.callback;

import com.alibaba.fastjson.JSON;
import com.lorravan.proxy.doman.ServiceConsulationRoot;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class ServiceConsulationCallback extends Callback<ServiceConsulationRoot> {
    @Override
    public ServiceConsulationRoot parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        return JSON.parseObject(string, ServiceConsulationRoot.class);
    }
}
