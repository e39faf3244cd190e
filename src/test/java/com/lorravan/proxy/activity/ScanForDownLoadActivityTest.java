package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.gov.edu.emportal.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanForDownLoadActivityTest {

    @After
    public void clearSetting() {
        System.clearProperty("emportal.server");
    }

    @Test
    public void theDownloadPageComesFromTheConfiguredServer() {
        System.setProperty("emportal.server", "http://127.0.0.1:9999/");
        ScanForDownLoadActivity activity = Robolectric.buildActivity(ScanForDownLoadActivity.class).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:9999/m/", shadowOf(webView).getLastLoadedUrl());
    }
}
