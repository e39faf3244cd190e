package com.lorravan.thread;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lorravan.RefreshToken;
import com.lorravan.emportal.ui.login.data.logindata.EmpApiLoginOutEntity;
import com.lorravan.emportal.ui.login.data.logindata.RefreshTokenEntity;
import com.lorravan.utils.FastJsonUtils;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.PreferenceUtils;

/**
 * Reply filter of the token requests (type 4100). A reply saying the access token has expired
 * (code 401) starts a token refresh under the same request name; the refresh reply (type 1)
 * saves the new tokens and sends the original request (url, body) again, whose reply then
 * reaches the same callback. While that happens null is returned, so the caller stops. When the
 * refresh itself is refused, the tokens are dropped and the main screen is told to sign out.
 */
public class GetFinalRefreshTokenAfterRequestValue {

    /** portal API code of an expired access token */
    public static final int CODE_TOKEN_EXPIRED = 401;

    /**
     * @param value        the reply as the callback got it
     * @param type         1 for the reply of the token refresh, 2 for any other request
     * @param url          url of the original request
     * @param body         body of the original request (JSON string, form pairs or null)
     * @return the reply to go on with, or null while the request is being repeated
     */
    public static String getFinalRequestValue(Context context, String value, int type, String url, Object body,
                                              ObserverCallBackType callBack, String requestName, String functionCode) {
        if (type == 1) {
            RefreshTokenEntity entity = FastJsonUtils.getPerson(value, RefreshTokenEntity.class);
            if (entity != null && entity.code == 200 && entity.result != null) {
                PreferenceUtils.saveAccessToken(entity.result.accessToken);
                PreferenceUtils.saveRefreshToken(entity.result.refreshToken);
                AnsynHttpRequest.requestByPostWithToken(context, body, url, 4100, callBack, requestName, functionCode);
            } else {
                PreferenceUtils.clearToken();
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context.getApplicationContext(), "com.welbefen.client.ClientTabActivity"));
                intent.setAction("finish");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
            }
            return null;
        }
        EmpApiLoginOutEntity reply = FastJsonUtils.getPerson(value, EmpApiLoginOutEntity.class);
        if (reply != null && reply.code == CODE_TOKEN_EXPIRED) {
            RefreshToken.RefreshAccessToken(context, callBack, requestName);
            return null;
        }
        return value;
    }
}
