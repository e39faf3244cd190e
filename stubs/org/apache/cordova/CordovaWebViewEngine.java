// Stands in for Apache Cordova's org.apache.cordova.CordovaWebViewEngine (the Cordova API the
// project calls; no registry serves the modified Cordova it was built on): what a web view engine
// (here org.apache.cordova.engine.mx.SystemWebViewEngine, chosen by the "webview" preference) does
// for CordovaWebViewImpl. An engine has a constructor (Context, CordovaPreferences).
package org.apache.cordova;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

public interface CordovaWebViewEngine {

    /**
     * Binds the engine: it reports page events to client, exposes a CordovaBridge over
     * pluginManager and nativeToJsMessageQueue to the page, and adds its bridge modes to the queue
     * (after the no-op and load-URL ones: online events as 2, eval as 3).
     */
    void init(CordovaWebView parentWebView, CordovaInterface cordova, Client client,
              PluginManager pluginManager, NativeToJsMessageQueue nativeToJsMessageQueue);

    CordovaWebView getCordovaWebView();

    ICordovaCookieManager getCookieManager();

    View getView();

    void loadUrl(String url, boolean clearNavigationStack);

    void stopLoading();

    /** The URL of the page shown, or null. */
    String getUrl();

    void clearCache();

    /** After calling clearHistory(), canGoBack() should be false. */
    void clearHistory();

    boolean canGoBack();

    /** Returns whether a navigation occurred */
    boolean goBack();

    /** Pauses / resumes timers. */
    void setPaused(boolean value);

    void destroy();

    void evaluateJavascript(String js, ValueCallback<String> callback);

    /** Used to retrieve the associated CordovaWebView given a View without knowing the type of Engine. */
    interface EngineView {
        CordovaWebView getCordovaWebView();
    }

    /** Contains methods that an engine uses to communicate with the parent CordovaWebView. */
    interface Client {
        Boolean onDispatchKeyEvent(KeyEvent event);

        void clearLoadTimeoutTimer();

        void onPageStarted(String newUrl);

        void onReceivedError(int errorCode, String description, String failingUrl);

        void onPageFinishedLoading(String url);

        /** true when the navigation to url is taken over (or refused); false lets the engine load it. */
        boolean onNavigationAttempt(String url);
    }
}
