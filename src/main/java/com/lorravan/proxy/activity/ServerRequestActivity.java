package com.lorravan.proxy.activity;

import android.app.Activity;

import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;

/**
 * A screen that shows what one request to the portal server answers: post sends the body (with
 * the user's tokens), and the reply of that request (after a token refresh, if one was needed)
 * arrives in onReply on the main thread. A failed request leaves the screen as it is.
 */
public abstract class ServerRequestActivity extends Activity implements ObserverCallBackType {

    private String requestName;
    private String url;
    private Object body;

    protected void post(String url, Object body, String requestName) {
        this.url = url;
        this.body = body;
        this.requestName = requestName;
        AnsynHttpRequest.requestByPostWithToken(this, body, url, 4100, this, requestName, LogManagerEnum.GGENERAL.getFunctionCode());
    }

    /** The reply body of the request, null or empty when there is none. */
    protected abstract void onReply(String value);

    @Override
    public void success(String value, int type, String name) {
        if (requestName == null || !requestName.equals(name)) {
            return;
        }
        onReply(GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(this, value, type, url, body, this,
                name, LogManagerEnum.GGENERAL.getFunctionCode()));
    }

    @Override
    public void fail(String errorText, int type, String name) {
    }

    @Override
    public void notNetwork() {
    }

    @Override
    public void callbackMainUI(String text) {
    }
}
