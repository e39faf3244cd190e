package org.apache.cordova.engine.mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import java.util.Collections;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemWebViewEngineTest {

    /** A page's cordova.exec goes through the engine's bridge to the NFC plug-in and back. */
    @Test
    public void thePageReachesThePluginsThroughTheExposedBridge() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CordovaPreferences prefs = new CordovaPreferences();
        CordovaWebViewEngine engine = CordovaWebViewImpl.createEngine(activity, prefs);
        assertTrue(engine instanceof SystemWebViewEngine);
        CordovaWebViewImpl webView = new CordovaWebViewImpl(engine);
        webView.init(new CordovaInterfaceImpl(activity),
                Collections.singletonList(new PluginEntry("MXNfcPlugin", "com.zalvilix.plugins.nfc.MXNfcPlugin", false)), prefs);

        SystemWebViewEngine mx = (SystemWebViewEngine) engine;
        Object exposed = shadowOf((WebView) engine.getView()).getJavascriptInterface("_cordovaNative");
        assertTrue(exposed instanceof SystemExposedJsApi);
        assertTrue(shadowOf((WebView) engine.getView()).getWebChromeClient() instanceof SystemWebChromeClient);
        assertTrue(shadowOf((WebView) engine.getView()).getWebViewClient() instanceof SystemWebViewClient);
        assertNull(mx.bridge.promptOnJsPrompt("file:///android_asset/www/index.html", "", "not a bridge call"));

        int secret = Integer.parseInt(mx.bridge.promptOnJsPrompt("file:///android_asset/www/index.html", "", "gap_init:0"));
        String reply = ((SystemExposedJsApi) exposed).exec(secret, "MXNfcPlugin", "checkNfc", "nfc1", "[]");
        assertNotNull(reply);
        assertTrue(reply, reply.contains("nfc1") && reply.contains("supported") && reply.contains("enabled"));

        String unknown = ((SystemExposedJsApi) exposed).exec(secret, "MXNfcPlugin", "formatTag", "nfc2", "[]");
        assertTrue(unknown, unknown.contains("nfc2"));
        // a wrong secret gets nothing
        try {
            ((SystemExposedJsApi) exposed).exec(secret + 1, "MXNfcPlugin", "checkNfc", "nfc3", "[]");
        } catch (IllegalAccessException expected) {
            return;
        }
        throw new AssertionError("a wrong bridge secret must be refused");
    }
}
