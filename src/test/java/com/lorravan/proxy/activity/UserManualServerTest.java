package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.gov.edu.emportal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class UserManualServerTest {

    /** 帮助手册: the page the server names for the user's type is shown. */
    @Test
    public void showsTheManualPageOfTheServer() throws Exception {
        StandInServer server = AppTests.server();
        UserManualActivity activity = Robolectric.buildActivity(UserManualActivity.class).setup().get();
        // the X5 view of the screen shows its page in a system WebView (no X5 core here)
        final WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.wv_webview)).getView();
        AppTests.await("the manual page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/java/web/manual", shadowOf(web).getLastLoadedUrl());
    }
}
