/*
 * Turns an OkHttp response body into a DownAttachmentRoot with fastjson, and leaves success and
 * error handling to the concrete subclasses.
 */
package lorravan.listener;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract  class DownAttachmentCallback extends Callback<DownAttachmentRoot> {


    @Override
    public DownAttachmentRoot parseNetworkResponse(Response response, int id) throws IOException {

       // string() consumes the body stream, so it is read once here and then only the string is
       // used.
       String body = response.body().string();
        return JSON.parseObject(body, DownAttachmentRoot.class);
    }
}
