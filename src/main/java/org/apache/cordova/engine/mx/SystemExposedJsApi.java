/*
 * Registered on the WebView as a JavaScript interface, this class lets page scripts call into
 * Cordova: each method passes its bridgeSecret and arguments unchanged to the matching
 * CordovaBridge method and returns or propagates that method's result or exception.
 */
package org.apache.cordova.engine.mx;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.ExposedJsApi;
import org.json.JSONException;

/**
 * Exposes the Cordova bridge to JavaScript.
 */
class SystemExposedJsApi implements ExposedJsApi {
    private final CordovaBridge bridge;

    SystemExposedJsApi(CordovaBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * The JavascriptInterface annotation is what makes a method visible to page scripts on current
     * Android WebViews; removing it breaks the bridge.
     */
    @Override
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String exec(int bridgeSecret, String service, String action, String callbackId, String arguments) throws JSONException, IllegalAccessException {
        return bridge.jsExec(bridgeSecret, service, action, callbackId, arguments);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public String retrieveJsMessages(int bridgeSecret, boolean fromOnlineEvent) throws IllegalAccessException {
        return bridge.jsRetrieveJsMessages(bridgeSecret, fromOnlineEvent);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void setNativeToJsBridgeMode(int bridgeSecret, int value) throws IllegalAccessException {
        bridge.jsSetNativeToJsBridgeMode(bridgeSecret, value);
    }
}
