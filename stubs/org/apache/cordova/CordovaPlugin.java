// Stands in for Apache Cordova's org.apache.cordova.CordovaPlugin (the Cordova API the project
// calls; no registry serves the modified Cordova it was built on): the base of a JS plug-in. The
// PluginManager creates it from config.xml, hands it the page's calls through execute(), and asks
// it about page events, navigation and activity results.
package org.apache.cordova;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {

    public CordovaWebView webView;
    public CordovaInterface cordova;
    protected CordovaPreferences preferences;
    private String serviceName;

    /** Called by the PluginManager right after it creates the plug-in. */
    final void privateInitialize(String serviceName, CordovaInterface cordova, CordovaWebView webView,
                                 CordovaPreferences preferences) {
        this.serviceName = serviceName;
        this.cordova = cordova;
        this.webView = webView;
        this.preferences = preferences;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * Runs one action the page asked for; args are the page's arguments. Returns false for an
     * unknown action (the page then gets INVALID_ACTION).
     */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    /** A page or web view event (onPageStarted, onPageFinished, onReceivedTitle, ...); non-null ends its delivery. */
    public Object onMessage(String id, Object data) {
        return null;
    }

    /** The result of an activity the plug-in started through CordovaInterface.startActivityForResult. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onNewIntent(Intent intent) {
    }

    /** Return true to take over the loading of url (the web view then does not load it). */
    public boolean onOverrideUrlLoading(String url) {
        return false;
    }

    /** true / false allow / forbid a resource request to url; null leaves it to others. */
    public Boolean shouldAllowRequest(String url) {
        return null;
    }

    /** A URI this plug-in serves in place of uri (e.g. a local file for a custom scheme); null for none. */
    public Uri remapUri(Uri uri) {
        return null;
    }

    /** true / false open / keep from the system url; null leaves it to others. */
    public Boolean shouldOpenExternalUrl(String url) {
        return null;
    }
}
