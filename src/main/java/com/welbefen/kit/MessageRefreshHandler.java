/*
 * Handles a refresh notification by calling UserService.ping, but only when data is present and a
 * user is cached. The empty ErrorToastCallBack subclass adds no handling of its own.
 */
package com.welbefen.kit;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.UserAccount;

/**
 * 消息刷新处理类
 */
public class MessageRefreshHandler {
    public void handleRefreshMessage(Context context, JSONObject data) {
        if (data != null) {
            UserAccount account = AppDataCache.getInstance().getCachedUser();
            if (account != null) {
                UserService userService = new UserService();
                userService.ping(new ErrorToastCallBack(context) {

                });
            }
        }
    }
}
