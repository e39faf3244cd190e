// Stands in for Apache Cordova's org.apache.cordova.CordovaWebView with the members of the modified
// Cordova the project was built on (setZoom, reload, setTextZoom/getTextZoom, canGoForward,
// setBackKeyEnable), which no registry serves: the web view of a Cordova page, its plug-ins and
// its bridge.
package org.apache.cordova;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;

public interface CordovaWebView {

    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    boolean isInitialized();

    View getView();

    /** Loads url; recreatePlugins drops the plug-ins of the previous page. */
    void loadUrlIntoView(String url, boolean recreatePlugins);

    void loadUrl(String url);

    void stopLoading();

    boolean canGoBack();

    boolean canGoForward();

    /** Goes back one page; false if there is none. */
    boolean backHistory();

    void reload();

    void clearCache();

    void clearHistory();

    void handlePause(boolean keepRunning);

    void handleResume(boolean keepRunning);

    void handleDestroy();

    void onNewIntent(Intent intent);

    /** Queues a JS statement for the page. */
    void sendJavascript(String statement);

    /** Shows url here if navigation to it is allowed, else in the system (openExternal) or not at all. */
    void showWebPage(String url, boolean openExternal, boolean clearHistory);

    void sendPluginResult(PluginResult cr, String callbackId);

    PluginManager getPluginManager();

    CordovaWebViewEngine getEngine();

    CordovaPreferences getPreferences();

    ICordovaCookieManager getCookieManager();

    String getUrl();

    Context getContext();

    Object postMessage(String id, Object data);

    /** Turns on pinch zoom of the page. */
    void setZoom();

    /** Text size of the page in percent. */
    void setTextZoom(int textZoom);

    int getTextZoom();

    /** false: the back key no longer goes back in the page history (the activity gets it). */
    void setBackKeyEnable(boolean enable);
}
