package com.welbefen.client.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lorravan.proxy.ProxyFixture;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.myenum.ApplicationAllEnum;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import activity.ScheduleDetailActivity;
import lorravan.com.componentlibrary.unit.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class MXKitPushReceiverTest {

    private SQLiteDatabase db;
    private AppInfo scheduleApp;
    private String scheduleAppId;

    @Before
    public void setUp() throws Exception {
        db = ProxyFixture.freshDatabase();
        PreferenceUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "张三", "10001", "", "张三", "", "", 0, "1", "zhangsan");
        // the schedule app has not been opened since the start
        scheduleApp = ApplicationAllEnum.SCHEDULE.mAppInfo;
        scheduleAppId = ApplicationAllEnum.SCHEDULE.appId;
        ApplicationAllEnum.SCHEDULE.mAppInfo = null;
    }

    @After
    public void tearDown() {
        ApplicationAllEnum.SCHEDULE.mAppInfo = scheduleApp;
        ApplicationAllEnum.SCHEDULE.appId = scheduleAppId;
    }

    /** A push of the schedule component about entry 501 of the schedule app 21, as the portal sends it. */
    private static Notification receiveSchedulePush(String pushCode, String firstRemind, int notificationId) {
        JSONObject info = new JSONObject();
        info.put("appId", "21");
        info.put("schId", "501");
        info.put("schTitle", "教研组会议");
        info.put("title", "教研组会议");
        info.put("schBeginTime", "2030-05-06 09:00:00");
        info.put("firstRemind", firstRemind);
        info.put("participation", "10001,10002");
        JSONObject push = new JSONObject();
        push.put("event", "push");
        push.put("push_id", "P1");
        push.put("push_code", pushCode);
        push.put("comp_code", "com_clientbase");
        push.put("push_title", "新日程");
        push.put("push_info", info.toJSONString());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.welbefen.kit.outside.push.message");
        intent.putExtra("outside_push_message_key", push.toJSONString());
        new MXKitPushReceiver().onReceive(app, intent);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(notifications).getNotification(notificationId);
    }

    @Test
    public void aScheduleWithoutAReminderIsStillAnnounced() {
        ProxyFixture.app(db, 21, "app_schedule", "日程管理", 0, "com_schedule");

        Notification shown = receiveSchedulePush("201", "", 201);

        assertNotNull(shown);
        assertEquals("教研组会议", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void aScheduleOfAnAppNotOnThisDeviceIsAnnouncedAndOpensTheEntry() {
        Notification shown = receiveSchedulePush("200", "1", 200);

        assertNotNull(shown);
        Intent entry = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ScheduleDetailActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("501", entry.getStringExtra("sch_id"));
    }

    @Test
    public void newerClientVersionIsMarkedAndAnnounced() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.welbefen.kit.outside.push.message");
        push.putExtra("outside_push_message_key", "{\"event\":\"upgrade\",\"version_code\":99999}");
        new MXKitPushReceiver().onReceive(app, push);

        assertTrue(PreferenceUtils.checkUpgradeMark(app));
        List<Intent> broadcasts = Shadows.shadowOf(app).getBroadcastIntents();
        assertEquals("com.welbefen.client.refrsh.new.version", broadcasts.get(broadcasts.size() - 1).getAction());
    }
}
