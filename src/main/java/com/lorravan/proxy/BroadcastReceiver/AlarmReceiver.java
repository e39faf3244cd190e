package com.lorravan.proxy.BroadcastReceiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.gov.edu.emportal.R;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.managerApp.ClentAppUnit;
import com.lorravan.proxy.myenum.ApplicationAllEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * The reminder of a schedule entry, set by ScheduleUtils.setAlarmTime (action
 * "com.lorravan.proxy.BroadcastReceiver.AlarmReceiver"): shows a notification with the entry's
 * title; a tap opens the entry (ApplicationAllEnum.SCHEDULEDETAIL) with the schedule app's
 * configuration values that came with the alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {

    static final String CHANNEL_ID = "schedule_alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("com_schedule_mobileconfig_detailview_config", intent.getStringExtra("com_schedule_mobileconfig_detailview_config"));
        parameters.put("com_schedule_mobileconfig_dropdown_option_manual", intent.getStringExtra("com_schedule_mobileconfig_dropdown_option_manual"));
        parameters.put("com_schedule_mobileconfig_include_security", intent.getStringExtra("com_schedule_mobileconfig_include_security"));
        notifySchedule(context, intent, "日程提醒", parameters);
    }

    /**
     * Shows the reminder of the alarm's schedule entry (extras app_id, sch_id, title, fristremin),
     * with its notification id taken from sch_id.
     */
    static void notifySchedule(Context context, Intent alarm, String contentTitle, Map<String, Object> parameters) {
        String schId = alarm.getStringExtra("sch_id");
        String title = alarm.getStringExtra("title");
        parameters.put("user_id", OAConText.getInstance(context).UserID);
        parameters.put("app_id", alarm.getStringExtra("app_id"));
        parameters.put("sch_id", schId);
        parameters.put("title", title);
        parameters.put("flag", "1");

        PendingIntent contentIntent = null;
        try {
            Intent detail = ClentAppUnit.getInstance(context).getActivity(ApplicationAllEnum.SCHEDULEDETAIL, parameters);
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contentIntent = PendingIntent.getActivity(context, requestCode(schId), detail, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (NotApplicationException e) {
            Log.e("AlarmReceiver", e.getMessage());
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "日程提醒", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_schedule_alarm)
                .setContentTitle(contentTitle)
                .setContentText(reminderText(title, alarm.getStringExtra("fristremin")))
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        manager.notify(requestCode(schId), builder.build());
    }

    /**
     * "title" with when it starts: the first reminder n comes (n-1)*5 minutes before the start,
     * so "1" reads "日程已开始" and "3" "10分钟后开始".
     */
    static String reminderText(String title, String fristremin) {
        String text = title == null ? "" : title;
        if (TextUtils.isEmpty(fristremin) || !TextUtils.isDigitsOnly(fristremin)) {
            return text;
        }
        int minutes = (Integer.parseInt(fristremin) - 1) * 5;
        return text + (minutes <= 0 ? "  日程已开始" : "  " + minutes + "分钟后开始");
    }

    private static int requestCode(String schId) {
        try {
            return Integer.parseInt(schId);
        } catch (NumberFormatException e) {
            return schId == null ? 0 : schId.hashCode();
        }
    }
}
