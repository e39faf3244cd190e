/*
 * Turns an app store notification into a stored version update. For the "upgrade" method it copies
 * app_id, version and version_code from the JSON payload into an AppInfo and writes it through
 * ConversationDbHelper. It then broadcasts a refresh intent restricted by the kit's signature
 * permission. Any other method, an empty method or null data only gets logged, or nothing at all.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;

import org.apache.cordova.LOG;

/**
 * 应用商城通知处理类
 */
public class AppStoreMessageHandler {
    public void handleAppStoreMessage(Context context, String method, JSONObject data) {
        if (!TextUtils.isEmpty(method)) {
            LOG.i("SystemAppStoreMessageHandler", "method:" + method);
            LOG.i("SystemAppStoreMessageHandler", "data:" + data);
            if (data != null) {
                if (method.equals("upgrade")) {
                    String app_id = data.getString("app_id");
                    String version = data.getString("version");
                    // With fastjson, getIntValue returns 0 when version_code is absent, so such a
                    // payload stores a version code of 0.
                    int version_code = data.getIntValue("version_code");
                    LOG.i("SystemAppStoreMessageHandler", "app_id:" + app_id);
                    LOG.i("SystemAppStoreMessageHandler", "version:" + version);
                    LOG.i("SystemAppStoreMessageHandler", "version_code:" + version_code);
                    AppInfo appInfo = new AppInfo();
                    appInfo.setApp_id(app_id);
                    appInfo.setVersion(version);
                    appInfo.setVersion_code(version_code);
                    ConversationDbHelper.getInstance(context).updateAppVersion(appInfo);
                    Intent intent = new Intent("com.welbefen.appstore.refresh");
                    LOG.i("SystemAppStoreMessageHandler", "sendBroadcast");
                    intent.putExtra("com.welbefen.appstore.refresh.isNeedReoload", true);
                    // Sent only after the database write. The extra set above asks receivers to
                    // reload, and the permission argument limits delivery to apps holding that
                    // permission.
                    context.sendBroadcast(intent, MXKit.getInstance().getAppSignaturePermission());
                }
            }
        }
    }
}
