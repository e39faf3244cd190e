package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.gov.edu.emportal.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class ScanForDownLoadActivityTest {

    /** 平台分享: the configured server's download page, which links the newest client package. */
    @Test
    public void theDownloadPageOfTheConfiguredServerLinksTheNewestClient() throws Exception {
        ScanForDownLoadActivity activity = Robolectric.buildActivity(ScanForDownLoadActivity.class).setup().get();
        String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(AppTests.server().url() + "/m/", url);
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("href=\"" + AppTests.server().url() + "/java/filecontroller/client/emportal-1.1.apk\""));
    }
}
