package com.lorravan.emportal.ui.plugin.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorravan.addressbook.InitWebView;
import com.lorravan.api.BookInit;
import com.lorravan.domain.ApcUserdefinePortal;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class HTMICordovaSuportTest {

    /** What the page's callback gets. */
    static class PageCallback extends CallbackContext {
        String answer;

        PageCallback() {
            super("cb1", null);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            answer = result.getMessage();
        }
    }

    private InitWebView page() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitWebView.class)
                .putExtra("url", "about:blank").putExtra("appShortName", "办事指南");
        return Robolectric.buildActivity(InitWebView.class, intent).setup().get();
    }

    @Test
    public void thePageReadsTheUsersPortalStyle() throws Exception {
        ApcUserdefinePortal portal = new ApcUserdefinePortal();
        portal.using_font_style = 2;
        portal.using_color_style = 1;
        BookInit.getInstance().setmApcUserdefinePortal(portal);
        page();
        PageCallback font = new PageCallback();
        new HTMICordovaSuport().execute("getFontSize", new JSONArray(), font);
        assertEquals("2", font.answer);
        PageCallback color = new PageCallback();
        new HTMICordovaSuport().execute("getColorStyle", new JSONArray(), color);
        assertEquals("1", color.answer);
    }

    @Test
    public void signingOutFromThePageDropsTheTokensAndClosesIt() throws Exception {
        PreferenceUtils.saveAccessToken("token-1");
        InitWebView page = page();
        new HTMICordovaSuport().execute("webLoginOut", new JSONArray(), new PageCallback());
        assertEquals("", PreferenceUtils.getAccessToken());
        assertTrue(page.isFinishing());
        Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.welbefen.client.ClientTabActivity", toMain.getComponent().getClassName());
        assertEquals("finish", toMain.getAction());
    }
}
