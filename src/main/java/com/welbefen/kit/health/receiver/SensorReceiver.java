/*
 * Starts SensorService again when any broadcast arrives, but only if the health app is marked
 * installed for the current user and PushUtil reports the service is not running. The action is
 * only logged, never checked. It reads the same per-user "health_install" flag as
 * SensorService.checkAppInstall, so a running service and this restart path agree on whether
 * counting should continue.
 */
package com.welbefen.kit.health.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXCurrentUser;
import com.welbefen.kit.health.MXHealth;
import com.welbefen.kit.health.service.SensorService;
import com.welbefen.kit.PushUtil;
import com.welbefen.kit.DateHelper;
import com.welbefen.kit.HealthPreferences;
import com.welbefen.kit.Logger2;

import java.text.SimpleDateFormat;

public class SensorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MXCurrentUser user = MXAPI.getInstance(context).currentUser();
        // With no logged-in user the id stays 0, so the flag read is "health_install0".
        int userId = 0;
        if (user != null) {
            userId = user.getId();
        }
        Logger2.logFormat("pedometer", "[SR] [onReceive]  action {}", intent.getAction());

        final HealthPreferences sp = new HealthPreferences(context);
        boolean appInstall = sp.getBoolean("health_install" + userId, false);
        if (appInstall) {
            // When the service is already alive nothing is started and only a timestamped log line
            // is written.
            boolean isServiceLiving = PushUtil.isServiceRunning(context, SensorService.class);
            final String time = DateHelper.formatNow(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            if (!isServiceLiving) {
                Logger2.log("pedometer", "time:====" + time + "========SensorService is death");
                MXHealth.getInstance().startSensorService(context);
            } else {
                Logger2.log("pedometer", "time:====" + time + "========SensorService is living");
            }
        } else {
            Logger2.log("pedometer", "===[SR]==[onReceive]=====running_man is unInstall====================");
        }
    }
}
