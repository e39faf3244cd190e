package com.welbefen.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import standin.AppTests;
import standin.ServerApp;

/** The version check of the main screen against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class UpgradeServerTest {

    /** A sign-in that asks for the check: the server's newer version is offered and its package downloaded. */
    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        Intent next = AppTests.signIn();
        AppTests.mainTabs(next.putExtra("ischeckupgrade", true));
        AppTests.await("the offer", () -> AppTests.dialogShows("发现新版本 1.1"));
        AppTests.clickInDialog("升级");
        assertEquals("正在下载新版本", AppTests.toast());
        // the shadow keeps the enqueued downloads in one static map
        java.util.Map<Long, DownloadManager.Request> downloads = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "requestMap");
        java.util.List<String> uris = new java.util.ArrayList<>();
        for (DownloadManager.Request download : downloads.values()) {
            uris.add(shadowOf(download).getUri().toString());
        }
        assertTrue(uris.toString(), uris.contains(AppTests.server().url() + "/java/filecontroller/client/emportal-1.1.apk"));
    }
}
