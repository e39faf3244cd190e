// Stands in for Apache Cordova's org.apache.cordova.CordovaWebViewImpl (the Cordova API the project
// calls; no registry serves the modified Cordova it was built on): the CordovaWebView over a web
// view engine. It makes the plug-ins and the message queue, loads pages with a time-out, and turns
// the engine's page events into plug-in messages (onPageStarted, onPageFinished, onReceivedError).
package org.apache.cordova;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.List;

public class CordovaWebViewImpl implements CordovaWebView {

    public static final String TAG = "CordovaWebViewImpl";
    /** The engine when config.xml names none in the "webview" preference. */
    private static final String DEFAULT_ENGINE = "org.apache.cordova.engine.mx.SystemWebViewEngine";

    private PluginManager pluginManager;
    protected final CordovaWebViewEngine engine;
    private CordovaInterface cordova;
    // Flag to track that a loadUrl timeout occurred
    private int loadUrlTimeout = 0;
    private CordovaPreferences preferences;
    private NativeToJsMessageQueue nativeToJsMessageQueue;
    private final EngineClient engineClient = new EngineClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String loadedUrl;
    private boolean backKeyEnabled = true;

    public static CordovaWebViewEngine createEngine(Context context, CordovaPreferences preferences) {
        String className = preferences.getString("webview", DEFAULT_ENGINE);
        try {
            Class<?> webViewClass = Class.forName(className);
            Constructor<?> constructor = webViewClass.getConstructor(Context.class, CordovaPreferences.class);
            return (CordovaWebViewEngine) constructor.newInstance(context, preferences);
        } catch (Exception e) {
            throw new RuntimeException("Failed to create webview. ", e);
        }
    }

    public CordovaWebViewImpl(CordovaWebViewEngine cordovaWebViewEngine) {
        this.engine = cordovaWebViewEngine;
    }

    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        if (this.cordova != null) {
            throw new IllegalStateException();
        }
        this.cordova = cordova;
        this.preferences = preferences;
        pluginManager = new PluginManager(this, this.cordova, pluginEntries);
        nativeToJsMessageQueue = new NativeToJsMessageQueue();
        nativeToJsMessageQueue.addBridgeMode(new NativeToJsMessageQueue.NoOpBridgeMode());
        nativeToJsMessageQueue.addBridgeMode(new NativeToJsMessageQueue.LoadUrlBridgeMode(engine, cordova));
        if (preferences.getBoolean("DisallowOverscroll", false)) {
            engine.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        engine.init(this, cordova, engineClient, pluginManager, nativeToJsMessageQueue);
        pluginManager.init();
    }

    @Override
    public boolean isInitialized() {
        return cordova != null;
    }

    @Override
    public void loadUrlIntoView(final String url, boolean recreatePlugins) {
        LOG.d(TAG, ">>> loadUrl(" + url + ")");
        if (url.equals("about:blank") || url.startsWith("javascript:")) {
            engine.loadUrl(url, false);
            return;
        }
        recreatePlugins = recreatePlugins || (loadedUrl == null);
        if (recreatePlugins) {
            // Don't re-initialize on first load.
            if (loadedUrl != null) {
                pluginManager.init();
            }
            loadedUrl = url;
        }
        // Create a timeout timer for loadUrl
        final int currentLoadUrlTimeout = loadUrlTimeout;
        final int loadUrlTimeoutValue = preferences.getInteger("LoadUrlTimeoutValue", 20000);
        final Runnable timeoutCheck = new Runnable() {
            public void run() {
                // If timeout, then stop loading and handle error
                if (loadUrlTimeout == currentLoadUrlTimeout) {
                    stopLoading();
                    LOG.e(TAG, "CordovaWebView: TIMEOUT ERROR!");
                    JSONObject data = new JSONObject();
                    try {
                        data.put("errorCode", -6);
                        data.put("description", "The connection to the server was unsuccessful.");
                        data.put("url", url);
                    } catch (JSONException e) {
                        // Will never happen.
                    }
                    pluginManager.postMessage("onReceivedError", data);
                }
            }
        };
        final boolean _recreatePlugins = recreatePlugins;
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (loadUrlTimeoutValue > 0) {
                    handler.postDelayed(timeoutCheck, loadUrlTimeoutValue);
                }
                engine.loadUrl(url, _recreatePlugins);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        loadUrlIntoView(url, true);
    }

    @Override
    public void showWebPage(String url, boolean openExternal, boolean clearHistory) {
        LOG.d(TAG, "showWebPage(" + url + ", " + openExternal + ", " + clearHistory + ")");
        // If clearing history
        if (clearHistory) {
            engine.clearHistory();
        }
        // If loading into our webview
        if (!openExternal) {
            if (pluginManager.shouldAllowNavigation(url)) {
                loadUrlIntoView(url, true);
            } else {
                LOG.w(TAG, "showWebPage: Refusing to load URL into webview since it is not in the allow-navigation list: " + url);
            }
            return;
        }
        if (!pluginManager.shouldOpenExternalUrl(url)) {
            LOG.w(TAG, "showWebPage: Refusing to send intent for URL since it is not in the allowed list: " + url);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            cordova.getActivity().startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            LOG.e(TAG, "Error loading url " + url, e);
        }
    }

    @Override
    public void sendPluginResult(PluginResult cr, String callbackId) {
        nativeToJsMessageQueue.addPluginResult(cr, callbackId);
    }

    @Override
    public void sendJavascript(String statement) {
        nativeToJsMessageQueue.addJavaScript(statement);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CordovaPreferences getPreferences() {
        return preferences;
    }

    @Override
    public ICordovaCookieManager getCookieManager() {
        return engine.getCookieManager();
    }

    @Override
    public CordovaWebViewEngine getEngine() {
        return engine;
    }

    @Override
    public View getView() {
        return engine.getView();
    }

    @Override
    public Context getContext() {
        return engine.getView().getContext();
    }

    @Override
    public Object postMessage(String id, Object data) {
        return pluginManager.postMessage(id, data);
    }

    @Override
    public String getUrl() {
        return engine.getUrl();
    }

    @Override
    public void stopLoading() {
        // Clear timeout flag
        loadUrlTimeout++;
    }

    @Override
    public boolean canGoBack() {
        return engine.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        View view = engine.getView();
        return view instanceof WebView && ((WebView) view).canGoForward();
    }

    @Override
    public void clearCache() {
        engine.clearCache();
    }

    @Override
    public void clearHistory() {
        engine.clearHistory();
    }

    @Override
    public boolean backHistory() {
        return engine.goBack();
    }

    @Override
    public void reload() {
        View view = engine.getView();
        if (view instanceof WebView) {
            ((WebView) view).reload();
        } else if (getUrl() != null) {
            loadUrlIntoView(getUrl(), false);
        }
    }

    @Override
    public void setZoom() {
        WebSettings settings = webSettings();
        if (settings != null) {
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setUseWideViewPort(true);
        }
    }

    @Override
    public void setTextZoom(int textZoom) {
        WebSettings settings = webSettings();
        if (settings != null) {
            settings.setTextZoom(textZoom);
        }
    }

    @Override
    public int getTextZoom() {
        WebSettings settings = webSettings();
        return settings != null ? settings.getTextZoom() : 100;
    }

    @Override
    public void setBackKeyEnable(boolean enable) {
        backKeyEnabled = enable;
    }

    private WebSettings webSettings() {
        View view = engine.getView();
        return view instanceof WebView ? ((WebView) view).getSettings() : null;
    }

    @Override
    public void handlePause(boolean keepRunning) {
        if (!isInitialized()) {
            return;
        }
        // If app doesn't want to run in background
        if (!keepRunning) {
            // Pause JavaScript timers. This affects all webviews within the app!
            engine.setPaused(true);
        }
    }

    @Override
    public void handleResume(boolean keepRunning) {
        if (!isInitialized()) {
            return;
        }
        // Resume JavaScript timers. This affects all webviews within the app!
        engine.setPaused(false);
    }

    @Override
    public void handleDestroy() {
        if (!isInitialized()) {
            return;
        }
        // Cancel pending timeout timer.
        loadUrlTimeout++;
        handler.removeCallbacksAndMessages(null);
        // Load blank page so that JavaScript onunload is called
        loadUrl("about:blank");
        engine.destroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (pluginManager != null) {
            pluginManager.onNewIntent(intent);
        }
    }

    protected class EngineClient implements CordovaWebViewEngine.Client {

        @Override
        public void clearLoadTimeoutTimer() {
            loadUrlTimeout++;
        }

        @Override
        public void onPageStarted(String newUrl) {
            LOG.d(TAG, "onPageDidNavigate(" + newUrl + ")");
            pluginManager.postMessage("onPageStarted", newUrl);
        }

        @Override
        public void onReceivedError(int errorCode, String description, String failingUrl) {
            clearLoadTimeoutTimer();
            JSONObject data = new JSONObject();
            try {
                data.put("errorCode", errorCode);
                data.put("description", description);
                data.put("url", failingUrl);
            } catch (JSONException e) {
                LOG.e(TAG, "error data", e);
            }
            pluginManager.postMessage("onReceivedError", data);
        }

        @Override
        public void onPageFinishedLoading(String url) {
            LOG.d(TAG, "onPageFinished(" + url + ")");
            clearLoadTimeoutTimer();
            // Broadcast message that page has loaded
            pluginManager.postMessage("onPageFinished", url);
            // Shutdown if blank loaded
            if (url.equals("about:blank")) {
                pluginManager.postMessage("exit", null);
            }
        }

        @Override
        public Boolean onDispatchKeyEvent(KeyEvent event) {
            boolean isBackButton = event.getKeyCode() == KeyEvent.KEYCODE_BACK;
            if (!isBackButton || !backKeyEnabled) {
                return null;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return engine.canGoBack();
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                return engine.goBack();
            }
            return null;
        }

        @Override
        public boolean onNavigationAttempt(String url) {
            // Give plugins the chance to handle the url
            if (pluginManager.onOverrideUrlLoading(url)) {
                return true;
            } else if (!url.matches("(?i)(https?|file|about|data):.*") && engine.getView() instanceof WebView
                    && cordova.getActivity() instanceof CordovaActivity
                    && ((CordovaActivity) cordova.getActivity()).getWebManager() != null
                    // the kit's own links (native://..., mailto:, tel:, geo:) go to the page's WebManager
                    && ((CordovaActivity) cordova.getActivity()).getWebManager().handleUrl((WebView) engine.getView(), url)) {
                return true;
            } else if (pluginManager.shouldAllowNavigation(url)) {
                return false;
            } else if (pluginManager.shouldOpenExternalUrl(url)) {
                showWebPage(url, true, false);
                return true;
            }
            LOG.w(TAG, "Blocked (possibly sub-frame) navigation to non-allowed URL: " + url);
            return true;
        }
    }
}
