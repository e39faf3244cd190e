/*
 * Handles a device notification. It acts only when a user is cached and the payload has object
 * "device" with an object_id equal to this device's unique identifier. In that case CommonUtils
 * clears all user data; any other payload is ignored.
 */
package com.welbefen.kit;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.UserAccount;

/**
 * 设备通知处理类
 */
public class DeviceMessageHandler {
    public void handleDeviceMessage(Context context, JSONObject data) {
        if (data != null) {
            UserAccount me = AppDataCache.getInstance().getCachedUser();
            if (me != null) {
                String tmpObject = data.getString("object");
                if ("device".equals(tmpObject)) {
                    String tmpObjectID = data.getString("object_id");
                    // 验证设备ID是否相同
                    if (tmpObjectID != null && !"".equals(tmpObjectID)
                            && tmpObjectID.equals(CommonUtils.getUniqueIdentifier(context))) {
                        // The non-empty check keeps a missing id from matching this device.
                        CommonUtils.clearUserData(context);
                    }
                }

            }
        }
    }
}
