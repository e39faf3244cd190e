package com.lorravan.emportal.ui.plugin.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorravan.addressbook.InitWebView;
import com.lorravan.api.BookInit;
import com.lorravan.domain.ApcUserdefinePortal;
import com.lorravan.emportal.common.CommonSettings;
import com.lorravan.proxy.ProxyFixture;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lorravan.com.componentlibrary.unit.PreferenceUtils;
import standin.ServerApp;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** The page bridge; the stand-in portal server (ServerApp) answers what the pages ask of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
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

    /** The page asks for an exam certificate: the exam service's PDF is saved and opened for viewing. */
    @Test
    public void theCertificatePdfIsFetchedAndOpened() throws Exception {
        page();
        new HTMICordovaSuport().execute("downloadPDF", new JSONArray("[{\"type\":\"MHK\",\"exam_id\":\"MHK2024A\","
                + "\"zkzh\":\"202401001\",\"name\":\"张三 \",\"sfzh\":\"110101199001010001\",\"sf\":\"11\",\"bkjb\":\"3\"}]"),
                new PageCallback());
        final AtomicReference<Intent> view = new AtomicReference<>();
        ProxyFixture.await(() -> {
            view.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return view.get() != null;
        });
        assertEquals(Intent.ACTION_VIEW, view.get().getAction());
        assertEquals("application/pdf", view.get().getType());
        File saved = new File(CommonSettings.DEFAULT_DOCFILE_CACHE_FOLDER, view.get().getData().getLastPathSegment());
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "US-ASCII").contains("Certificate MHK-2024-0001"));
    }
}
