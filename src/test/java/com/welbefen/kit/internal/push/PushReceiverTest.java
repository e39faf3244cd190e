package com.welbefen.kit.internal.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.PersonCacheManager;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.SharedPreferenceKeys;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.core.PushConnectService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * The keep-alive receiver of the push connection, as the wake-up alarm (MXKit.startServiceAlarm)
 * and RootActivity.onResume ("launch") reach it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        KitFixture.signIn();
        app = RuntimeEnvironment.getApplication();
        // the three ciphered databases the receiver waits for
        PreferenceEngine.getInstance(app);
        ConversationDbHelper.getInstance(app);
        PersonCacheManager.getInstance(app);
        SharedPreferenceKeys.setFromLastSeenFinished(app, true);
        MXKit.getInstance().setStartPushRetryTimes(0);
    }

    private static Intent action(String action) {
        return new Intent(action);
    }

    private Intent nextService() {
        return Shadows.shadowOf(app).getNextStartedService();
    }

    @Test
    public void alarmStartsTheMissingPushServiceAndReArmsItselfInAMinute() {
        long now = SystemClock.elapsedRealtime();
        new PushReceiver().onReceive(app, action(PushReceiver.WEAKUP_ALARM_ACTION));
        assertEquals(PushConnectService.class.getName(), nextService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertEquals(now + 60 * 1000, alarm.triggerAtTime);
    }

    @Test
    public void launchChecksOnceWithoutAnAlarm() {
        new PushReceiver().onReceive(app, action("com.welbefen.kit.push.service.launch.alarm"));
        assertNotNull(nextService());
        assertNull(Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void nothingStartsWithoutASignedInUser() {
        com.welbefen.kit.AppDataCache.getInstance().setUser(null);
        new PushReceiver().onReceive(app, action(PushReceiver.WEAKUP_ALARM_ACTION));
        assertNull(nextService());
        assertNull(Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void restartsWaitFourChecksWhileTheLastSeenSyncRuns() {
        SharedPreferenceKeys.setFromLastSeenFinished(app, false);
        for (int i = 0; i < PushReceiver.startPushRetryLimit; i++) {
            new PushReceiver().onReceive(app, action(PushReceiver.WEAKUP_ALARM_ACTION));
            assertNull(nextService());
        }
        new PushReceiver().onReceive(app, action(PushReceiver.WEAKUP_ALARM_ACTION));
        assertNotNull(nextService());
    }

    private void pushServiceRuns() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app.getPackageName(), PushConnectService.class.getName());
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    @Test
    public void aRunningServiceWithARecentPingIsLeftAlone() {
        pushServiceRuns();
        PreferenceEngine.getInstance(app).setPushMqttPingTimestamp(System.currentTimeMillis() - 60 * 1000);
        SharedPreferenceKeys.setMqttConnectStatus(app, 1); // connected
        new PushReceiver().onReceive(app, action(PushReceiver.WEAKUP_ALARM_ACTION));
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(nextService());
        assertTrue(Shadows.shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void aPingOlderThanTwoMinutesEndsTheServiceAndReconnects() {
        pushServiceRuns();
        PreferenceEngine.getInstance(app).setPushMqttPingTimestamp(System.currentTimeMillis() - 3 * 60 * 1000);
        new PushReceiver().onReceive(app, action(PushReceiver.WEAKUP_ALARM_ACTION));
        assertEquals(app.getPackageName() + ".finish", Shadows.shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertNull(nextService());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(PushConnectService.class.getName(), nextService().getComponent().getClassName());
    }

    @Test
    public void aLostConnectionReconnectsWithoutEndingTheService() {
        pushServiceRuns();
        PreferenceEngine.getInstance(app).setPushMqttPingTimestamp(System.currentTimeMillis());
        SharedPreferenceKeys.setMqttConnectStatus(app, 4); // failed
        new PushReceiver().onReceive(app, action(PushReceiver.WEAKUP_ALARM_ACTION));
        assertTrue(Shadows.shadowOf(app).getBroadcastIntents().isEmpty());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertNotNull(nextService());
    }
}
