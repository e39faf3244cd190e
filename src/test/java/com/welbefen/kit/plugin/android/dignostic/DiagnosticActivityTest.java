package com.welbefen.kit.plugin.android.dignostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.FileUploadManager;
import com.welbefen.kit.ImTestSupport;
import com.welbefen.kit.LogConfigurator;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.UploadManager2;
import com.welbefen.kit.UploadSegment;
import com.welbefen.kit.internal.KitFixture;

import java.io.File;
import java.util.concurrent.TimeUnit;

import standin.ServerApp;
import standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticActivityTest {

    @After
    public void endBackground() throws Exception {
        ImTestSupport.awaitBackground();
    }

    private static void tap(View title, int times) {
        for (int i = 0; i < times; i++) {
            title.performClick();
        }
    }

    /** 上传 zips the log folder and sends it to the IM server. */
    @Test
    @Config(application = ServerApp.class)
    public void uploadSendsTheZippedLogsToTheServer() throws Exception {
        ImTestSupport.freshKit();
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
        DiagnosticActivity screen = Robolectric.buildActivity(DiagnosticActivity.class).setup().get();
        screen.findViewById(R.id.mx_upload).performClick();
        assertTrue(StandInServer.current().calls().toString(), ImTestSupport.idleUntil(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast())));

        String token = ImTestSupport.otherSignIn("lisi", "Abc12345").getString("access_token");
        JSONObject zip = JSONObject.parseObject(ImTestSupport.http("GET", "/api/v1/files/uploaded", token, null))
                .getJSONArray("items").getJSONObject(0);
        assertEquals("com.gov.edu.emportal_lisi.zip", zip.getString("name"));
        String entries = ImTestSupport.http("GET", "/api/v1/files/" + zip.getIntValue("id") + "/download", token, null);
        assertTrue(entries, entries.startsWith("PK") && entries.contains("appinfo.txt"));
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
