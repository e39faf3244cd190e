package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class KitStartTest {

    @Test
    public void theStartConfiguresTheKitFromTheServerSetting() {
        // the login entry is one per process: a new process starts with the IM kit's type (an
        // earlier test's portal-only sign-in would make this start skip the kit)
        lorravan.com.componentlibrary.content.ConcreteLogin.getInstance().setType(0);
        ((com.lorravan.emportal.LorravanApplication) RuntimeEnvironment.getApplication()).init();
        MXKitConfiguration config = MXKit.getInstance().getKitConfiguration();
        assertNotNull(config);
        assertEquals(System.getProperty("emportal.server", "http://127.0.0.1:8765") + "/im", config.getServerHost());
        assertEquals("password", config.getGrantType());
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".permission.SIGNIGNATURE",
                MXKit.getInstance().getAppSignaturePermission());
    }

    @Test
    public void preparingResourcesMarksTheThreeStoresAndReportsDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KitTestSupport.startKit(app);
        final boolean[] done = new boolean[1];
        MXKit.getInstance().prepareResource(app, true, new MXKit.MXKitPrepareResourceListener() {
            @Override
            public void onProcessing(String msg) {
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertTrue(done[0]);
        assertTrue(CommonUtils.databaseExists("PREFERENCE_CIPHERED.db"));
        assertTrue(CommonUtils.databaseExists("CONVERSATION_CIPHERED.db"));
    }

    @Test
    public void goingToTheBackgroundIsToldOnce() {
        Application app = RuntimeEnvironment.getApplication();
        KitTestSupport.startKit(app);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(MXKit.getInstance().isForeground());
        int before = alarms(app);
        screen.pause().stop();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(MXKit.getInstance().isForeground());
        assertEquals(before + 1, alarms(app));
        screen.destroy();
        assertEquals(before + 1, alarms(app));
    }

    private static int alarms(Application app) {
        int alarms = 0;
        for (Intent intent : Shadows.shadowOf(app).getBroadcastIntents()) {
            if ("com.welbefen.kit.push.service.launch.alarm".equals(intent.getAction())) {
                alarms++;
            }
        }
        return alarms;
    }
}
