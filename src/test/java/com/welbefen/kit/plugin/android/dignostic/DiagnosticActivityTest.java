package com.welbefen.kit.plugin.android.dignostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.FileUploadManager;
import com.welbefen.kit.LogConfigurator;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.UploadManager2;
import com.welbefen.kit.UploadSegment;
import com.welbefen.kit.internal.KitFixture;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticActivityTest {

    private static void tap(View title, int times) {
        for (int i = 0; i < times; i++) {
            title.performClick();
        }
    }

    /** A file that can't be read is a failed upload, not a finished one. */
    @Test
    public void anUnreadableFileFailsToUpload() {
        KitFixture.signIn();
        final java.util.concurrent.atomic.AtomicReference<String> result = new java.util.concurrent.atomic.AtomicReference<>();
        UploadManager2.getInstance().uploadFile(RuntimeEnvironment.getApplication(), null, "/no/such/logs.zip", "logs.zip",
                new FileUploadManager.UploadCallback() {
                    public void onComplete(UploadSegment segment) {
                        result.set("complete");
                    }

                    public void onFail(UploadSegment segment, com.welbefen.kit.api.bean.MXError error) {
                        result.set("fail");
                    }

                    public void onProgress(UploadSegment segment) {
                    }

                    public void onReupload(UploadSegment segment) {
                    }

                    public void onSingleComplete(UploadSegment segment, String data) {
                    }
                });
        assertEquals("fail", result.get());
    }

    @Test
    public void sixQuickTapsOnTheTitleOfferTheExportOfTheKitsDatabases() {
        KitFixture.signIn();
        ConversationDbHelper.getInstance(RuntimeEnvironment.getApplication());
        PreferenceEngine.getInstance(RuntimeEnvironment.getApplication());
        DiagnosticActivity screen = Robolectric.buildActivity(DiagnosticActivity.class).setup().get();
        View title = screen.findViewById(R.id.title_container);
        View export = screen.findViewById(R.id.export_database);

        // the taps count within three seconds of the first one only
        tap(title, 5);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        tap(title, 1);
        assertEquals(View.GONE, export.getVisibility());
        tap(title, 5);
        assertEquals(View.VISIBLE, export.getVisibility());

        export.performClick();
        File exported = new File(LogConfigurator.getLogDirectory(), "db");
        assertTrue(new File(exported, "CONVERSATION_CIPHERED.db").length() > 0);
        assertTrue(new File(exported, "PREFERENCE_CIPHERED.db").length() > 0);
    }
}
