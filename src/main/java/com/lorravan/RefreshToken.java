/*
 * Requests a new access token by posting to the access-token endpoint under the configured server
 * base URL; the response goes to the given observer, tagged with requestCode.
 */
package com.lorravan;

import android.content.Context;

import com.lorravan.thread.AnsynHttpRequest;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

public class RefreshToken {


    public static void RefreshAccessToken( Context context,ObserverCallBackType mObserverCallBackType,String requestCode) {
        String url = ServerUrlConstant.SERVER_EMPAPI_URL()+"accesstokencontroller/accesstoken";
        AnsynHttpRequest.requestByPostWithToken(context.getApplicationContext(), null, url, 4100, mObserverCallBackType, requestCode,"");
    }
}
