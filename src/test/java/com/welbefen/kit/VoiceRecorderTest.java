package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welbefen.kit.internal.KitFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Voice recording: the countdown of the last ten seconds, and too short a voice is dropped. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderTest {

    @Test
    public void theLastTenSecondsAreCountedAndAVoiceUnderTwoSecondsIsDropped() throws InterruptedException {
        KitFixture.signIn();
        // the chat screen records (the kit's toasts show while a screen is in front)
        org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        String dir = app.getCacheDir().getAbsolutePath() + File.separator;
        final List<String> ui = new ArrayList<String>();
        Handler screen = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what >= 98) {
                    ui.add(msg.what + ":" + msg.obj);
                }
            }
        };
        final String[] kept = new String[1];
        VoiceRecorder.RecordingCallback callback = new VoiceRecorder.RecordingCallback() {
            @Override
            public void onRecordingFinished(String outputPath) {
                kept[0] = outputPath;
            }
        };

        VoiceRecorder shortOne = new VoiceRecorder(app, callback, screen);
        shortOne.startRecording(dir);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shortOne.stopRecording();
        shortOne.finishRecording();
        ShadowLooper.idleMainLooper();
        assertNull(kept[0]);
        assertEquals(app.getString(R.string.mx_toast_msg_too_short), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(dir).list(new java.io.FilenameFilter() {
            public boolean accept(File d, String name) {
                return name.endsWith(".amr");
            }
        }).length);

        VoiceRecorder longOne = new VoiceRecorder(app, callback, screen);
        longOne.startRecording(dir);
        ShadowLooper.idleMainLooper(62, TimeUnit.SECONDS);
        // the length kept is measured on the wall clock
        Thread.sleep(2100);
        longOne.stopRecording();
        longOne.finishRecording();
        assertEquals(11, ui.size());
        assertEquals("98:10", ui.get(0));
        assertEquals("98:1", ui.get(9));
        assertEquals("99:null", ui.get(10));
        assertTrue(new File(kept[0]).exists());
        assertFalse(kept[0].isEmpty());
    }
}
