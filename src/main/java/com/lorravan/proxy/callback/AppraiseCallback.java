/*
 * Turns an HTTP response body into an AppraiseRoot via fastjson for the okhttp-utils callback,
 * leaving result handling to subclasses.
 */
package com.lorravan.proxy.callback;

import com.alibaba.fastjson.JSON;
import com.lorravan.proxy.doman.AppraiseRoot;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class AppraiseCallback extends Callback<AppraiseRoot> {
    @Override
    public AppraiseRoot parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        AppraiseRoot AppraiseList=null;
        // Parse failures yield a fresh empty AppraiseRoot rather than an exception.
        try {
             AppraiseList= JSON.parseObject(string, AppraiseRoot.class);
        }catch (Exception e){
            AppraiseList=new AppraiseRoot();
        }

        return AppraiseList;
    }
}
