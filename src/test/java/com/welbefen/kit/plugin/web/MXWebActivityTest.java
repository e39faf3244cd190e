package com.welbefen.kit.plugin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.internal.KitFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MXWebActivityTest {

    @Before
    public void signIn() {
        KitFixture.signIn();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void facadeOpensTheWebContainerOnTheUrl() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:8765/base/notice.html";
        MXAPI.getInstance(caller).startMXWebView(caller, url, "通知", true, true, true);
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(MXWebActivity.class.getName(), intent.getComponent().getClassName());

        MXWebActivity web = Robolectric.buildActivity(MXWebActivity.class, intent).setup().get();
        WebView view = findWebView(web.getWindow().getDecorView());
        assertNotNull(view);
        assertEquals(url, Shadows.shadowOf(view).getLastLoadedUrl());
    }
}
