package com.lorravan.proxy.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * The reminder of a schedule entry that came by push (set by
 * ScheduleUtils.setAlarmTimeFromNotifycation, action
 * "com.lorravan.proxy.BroadcastReceiver.AlarmFromNotifycationReceiver"): the same notification as
 * AlarmReceiver's, titled with the push's title (push_title).
 */
public class AlarmFromNotifycationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String pushTitle = intent.getStringExtra("push_title");
        AlarmReceiver.notifySchedule(context, intent, TextUtils.isEmpty(pushTitle) ? "日程提醒" : pushTitle,
                new HashMap<String, Object>());
    }
}
