package com.lorravan.emportal.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorravan.emportal.R;
import com.lorravan.emportal.service.BookService;
import com.lorravan.emportal.ui.detail.DetailActivity;
import com.lorravan.pop.AlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class HTPushReceiverTest {

    private static Intent push(String json) {
        return new Intent("com.welbefen.kit.outside.push.message").putExtra("outside_push_message_key", json);
    }

    @Test
    public void aToDoPushNotifiesAndOpensTheDocument() {
        Context context = RuntimeEnvironment.getApplication();
        new HTPushReceiver().onReceive(context, push(
                "{\"msgtype\":\"todo\",\"workid\":\"D7\",\"title\":\"请审批\",\"kind\":\"收文\",\"doctype\":\"公文\"}"));
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());
        ShadowPendingIntent open = shadowOf(notifications.getAllNotifications().get(0).contentIntent);
        Intent intent = open.getSavedIntent();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("D7", intent.getStringExtra("DocId"));
        assertEquals("请审批", intent.getStringExtra("DocTitle"));
    }

    /** Two to-do pushes before the user opens either: both reminders stay, each opening its own document. */
    @Test
    public void twoToDoPushesLeaveTwoReminders() {
        Context context = RuntimeEnvironment.getApplication();
        new HTPushReceiver().onReceive(context, push("{\"msgtype\":\"todo\",\"workid\":\"D7\",\"title\":\"请审批\"}"));
        new HTPushReceiver().onReceive(context, push("{\"msgtype\":\"todo\",\"workid\":\"D8\",\"title\":\"请阅\"}"));
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(2, notifications.size());
        Set<String> opened = new HashSet<>();
        for (Notification n : notifications.getAllNotifications())
            opened.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("DocId"));
        assertEquals(new HashSet<>(Arrays.asList("D7", "D8")), opened);
    }

    @Test
    public void otherOrBrokenPushesAreIgnored() {
        Context context = RuntimeEnvironment.getApplication();
        new HTPushReceiver().onReceive(context, push("{not json"));
        new HTPushReceiver().onReceive(context, push("{\"msgtype\":\"news\"}"));
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(0, notifications.size());
    }

    /** The server asks for a new sync: the screen in front asks the user, who starts the address-book sync. */
    @Test
    public void aSyncPushAsksAndStartsTheSync() {
        Robolectric.buildActivity(Activity.class).setup();
        new HTPushReceiver().onReceive(RuntimeEnvironment.getApplication(), push("{\"msgtype\":\"synchData\"}"));
        Dialog ask = AlertDialog.dialogList.get(AlertDialog.dialogList.size() - 1);
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btn_pos).performClick();
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BookService.class.getName(), sync.getComponent().getClassName());
        assertTrue(sync.getBooleanExtra("isback", false));
    }
}
