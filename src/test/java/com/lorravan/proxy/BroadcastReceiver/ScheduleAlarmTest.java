package com.lorravan.proxy.BroadcastReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorravan.proxy.util.ScheduleUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import activity.ScheduleDetailActivity;

/**
 * The schedule reminders: an alarm set by ScheduleUtils (as the push of a schedule entry does)
 * fires its receiver, which shows a notification that opens the entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleAlarmTest {

    private Application app;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Fires the next alarm as the system would at its time and runs the receiver. */
    private void fireNextAlarm() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull("no alarm set", alarm);
        shadowOf(alarms).fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPushedScheduleRemindsTenMinutesBeforeAndOpensTheEntry() throws Exception {
        long start = System.currentTimeMillis() + 3_600_000L;
        // As PushReceiverFunctionService does: firstRemind "3" = (3-1)*5 minutes before the start.
        long remindAt = start - 2 * 5 * 60 * 1000L;
        ScheduleUtils.setAlarmTimeFromNotifycation(app, remindAt, "21", "501", "教研组会议", "3", "新日程");

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(remindAt, alarm.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        fireNextAlarm();

        Notification shown = shadowOf(notifications).getNotification(501);
        assertNotNull(shown);
        assertEquals("新日程", shadowOf(shown).getContentTitle().toString());
        assertEquals("教研组会议  10分钟后开始", shadowOf(shown).getContentText().toString());

        Intent entry = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ScheduleDetailActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("501", entry.getStringExtra("sch_id"));
        assertEquals("21", entry.getStringExtra("app_id"));
        assertEquals("1", entry.getStringExtra("flag"));
    }

    @Test
    public void aScheduleAlarmPassesTheAppsSettingsToTheEntryAndAStartedOneSaysSo() throws Exception {
        ScheduleUtils.setAlarmTime(app, System.currentTimeMillis() + 60_000L, "21", "502", "1", "0", "1", "校务会", "1");
        fireNextAlarm();

        Notification shown = shadowOf(notifications).getNotification(502);
        assertEquals("日程提醒", shadowOf(shown).getContentTitle().toString());
        assertEquals("校务会  日程已开始", shadowOf(shown).getContentText().toString());
        Intent entry = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ScheduleDetailActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("1", entry.getStringExtra("com_schedule_mobileconfig_detailview_config"));
        assertEquals("0", entry.getStringExtra("com_schedule_mobileconfig_dropdown_option_manual"));
        assertEquals("1", entry.getStringExtra("com_schedule_mobileconfig_include_security"));
    }

    @Test
    public void aNewAlarmOfTheSameEntryReplacesTheOldOne() throws Exception {
        long now = System.currentTimeMillis();
        ScheduleUtils.setAlarmTimeFromNotifycation(app, now + 60_000L, "21", "503", "旧标题", "1", "新日程");
        ScheduleUtils.setAlarmTimeFromNotifycation(app, now + 120_000L, "21", "503", "新标题", "1", "新日程");
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(now + 120_000L, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
        fireNextAlarm();
        assertEquals("新标题  日程已开始", shadowOf(shadowOf(notifications).getNotification(503)).getContentText().toString());
    }

    @Test
    public void anEntryIdThatIsNoNumberSetsNoAlarm() {
        try {
            ScheduleUtils.setAlarmTimeFromNotifycation(app, System.currentTimeMillis(), "21", "sch-x", "会议", "1", "新日程");
            fail("expected NumberFormatException");
        } catch (NumberFormatException expected) {
            assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        }
    }

    @Test
    public void aReminderWithoutAFirstReminderShowsTheTitleOnly() {
        assertEquals("会议", AlarmReceiver.reminderText("会议", null));
        assertEquals("会议", AlarmReceiver.reminderText("会议", "x"));
        assertEquals("", AlarmReceiver.reminderText(null, ""));
    }
}
