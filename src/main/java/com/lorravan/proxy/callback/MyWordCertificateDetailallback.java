/*
 * Deserializes the body of a response into a CertificateDetailRoot using fastjson, leaving the
 * success and error handlers abstract for each caller to implement.
 */
package com.lorravan.proxy.callback;

import com.alibaba.fastjson.JSON;
import com.lorravan.proxy.doman.CertificateDetailRoot;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class MyWordCertificateDetailallback extends Callback<CertificateDetailRoot> {
    @Override
    public CertificateDetailRoot parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        return JSON.parseObject(string, CertificateDetailRoot.class);
    }
}
