package com.welbefen.client.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class MXKitPushReceiverTest {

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
