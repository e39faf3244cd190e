// Stands in for Apache Cordova's org.apache.cordova.PluginManager (the Cordova API the project
// calls; no registry serves the modified Cordova it was built on): creates the plug-ins of
// config.xml (the onload ones at once, the others on their first call), runs the page's calls on
// them, and asks them about page events and navigation. With no plug-in's answer, a URL is allowed
// when it matches an <access>/<allow-navigation> pattern of config.xml (file: pages always are).
package org.apache.cordova;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

public class PluginManager {

    private static final String TAG = "PluginManager";

    private final LinkedHashMap<String, CordovaPlugin> pluginMap = new LinkedHashMap<>();
    private final LinkedHashMap<String, PluginEntry> entryMap = new LinkedHashMap<>();
    private final CordovaInterface ctx;
    private final CordovaWebView app;
    private final List<Pattern> accessOrigins = new ArrayList<>();
    private final List<Pattern> allowNavigations = new ArrayList<>();
    private boolean isInitialized;

    public PluginManager(CordovaWebView cordovaWebView, CordovaInterface cordova, Collection<PluginEntry> pluginEntries) {
        this.ctx = cordova;
        this.app = cordovaWebView;
        setPluginEntries(pluginEntries);
    }

    public void setPluginEntries(Collection<PluginEntry> pluginEntries) {
        if (isInitialized) {
            pluginMap.clear();
        }
        entryMap.clear();
        for (PluginEntry entry : pluginEntries) {
            entryMap.put(entry.service, entry);
        }
        if (isInitialized) {
            startupPlugins();
        }
    }

    /** The URL patterns (config.xml's <access origin> and <allow-navigation href>) for the default answers. */
    public void setAllowedUrls(Collection<String> origins, Collection<String> navigations) {
        accessOrigins.clear();
        allowNavigations.clear();
        for (String origin : origins) {
            accessOrigins.add(toPattern(origin));
        }
        for (String href : navigations) {
            allowNavigations.add(toPattern(href));
        }
    }

    /** Drops the plug-ins of the previous page and creates the onload ones anew. */
    public void init() {
        LOG.d(TAG, "init()");
        isInitialized = true;
        pluginMap.clear();
        startupPlugins();
    }

    private void startupPlugins() {
        for (PluginEntry entry : entryMap.values()) {
            if (entry.onload) {
                getPlugin(entry.service);
            }
        }
    }

    /** Runs action of service with the page's JSON-array arguments; the result goes to callbackId. */
    public void exec(final String service, final String action, final String callbackId, final String rawArgs) {
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            LOG.d(TAG, "exec() call to unknown plugin: " + service);
            app.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION), callbackId);
            return;
        }
        CallbackContext callbackContext = new CallbackContext(callbackId, app);
        try {
            boolean wasValidAction = plugin.execute(action, new JSONArray(rawArgs), callbackContext);
            if (!wasValidAction) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
        } catch (Exception e) {
            LOG.e(TAG, "Uncaught exception from plugin", e);
            callbackContext.error(e.getMessage());
        }
    }

    /** The plug-in of service, created on first use; null if config.xml names none or it can't be made. */
    public CordovaPlugin getPlugin(String service) {
        CordovaPlugin ret = pluginMap.get(service);
        if (ret == null) {
            PluginEntry pe = entryMap.get(service);
            if (pe == null) {
                return null;
            }
            ret = instantiatePlugin(pe.pluginClass);
            if (ret == null) {
                return null;
            }
            ret.privateInitialize(service, ctx, app, app.getPreferences());
            pluginMap.put(service, ret);
        }
        return ret;
    }

    private CordovaPlugin instantiatePlugin(String className) {
        try {
            Class<?> c = className == null || className.isEmpty() ? null : Class.forName(className);
            if (c != null && CordovaPlugin.class.isAssignableFrom(c)) {
                return (CordovaPlugin) c.newInstance();
            }
            LOG.e(TAG, "Plugin class is not a CordovaPlugin: " + className);
        } catch (Exception e) {
            LOG.e(TAG, "Error adding plugin " + className + ".", e);
        }
        return null;
    }

    /** Hands a page event to the plug-ins made so far, then to the activity; the first non-null answer wins. */
    public Object postMessage(String id, Object data) {
        for (CordovaPlugin plugin : new ArrayList<>(pluginMap.values())) {
            Object obj = plugin.onMessage(id, data);
            if (obj != null) {
                return obj;
            }
        }
        return ctx.onMessage(id, data);
    }

    public void onNewIntent(Intent intent) {
        for (CordovaPlugin plugin : pluginMap.values()) {
            plugin.onNewIntent(intent);
        }
    }

    /** true when a plug-in takes over the loading of url. */
    public boolean onOverrideUrlLoading(String url) {
        for (CordovaPlugin plugin : pluginMap.values()) {
            if (plugin.onOverrideUrlLoading(url)) {
                return true;
            }
        }
        return false;
    }

    /** The first plug-in's replacement for uri (the engine then serves that one), or null. */
    public Uri remapUri(Uri uri) {
        for (CordovaPlugin plugin : pluginMap.values()) {
            Uri ret = plugin.remapUri(uri);
            if (ret != null) {
                return ret;
            }
        }
        return null;
    }

    public boolean shouldAllowRequest(String url) {
        for (CordovaPlugin plugin : pluginMap.values()) {
            Boolean result = plugin.shouldAllowRequest(url);
            if (result != null) {
                return result;
            }
        }
        if (url.startsWith("blob:") || url.startsWith("data:") || url.startsWith("about:blank")) {
            return true;
        }
        if (url.startsWith("file://")) {
            return !url.contains("/app_webview/");
        }
        return matches(accessOrigins, url);
    }

    public boolean shouldAllowNavigation(String url) {
        if (url.startsWith("file://") || url.startsWith("about:blank")) {
            return true;
        }
        return matches(allowNavigations, url);
    }

    /** Whether a page from origin may set up the JS bridge. */
    public boolean shouldAllowBridgeAccess(String origin) {
        if (origin == null || origin.startsWith("file://")) {
            return true;
        }
        return matches(accessOrigins, origin);
    }

    public boolean shouldOpenExternalUrl(String url) {
        for (CordovaPlugin plugin : pluginMap.values()) {
            Boolean result = plugin.shouldOpenExternalUrl(url);
            if (result != null) {
                return result;
            }
        }
        return false;
    }

    private static boolean matches(List<Pattern> patterns, String url) {
        for (Pattern pattern : patterns) {
            if (pattern.matcher(url).matches()) {
                return true;
            }
        }
        return false;
    }

    /** "*" matches every URL; elsewhere '*' stands for any text, and a pattern without a path matches the whole site. */
    private static Pattern toPattern(String glob) {
        if ("*".equals(glob)) {
            return Pattern.compile(".*");
        }
        StringBuilder regex = new StringBuilder();
        for (String part : glob.split("\\*", -1)) {
            if (regex.length() > 0) {
                regex.append(".*");
            }
            regex.append(Pattern.quote(part));
        }
        if (!glob.endsWith("*")) {
            regex.append("(/.*)?");
        }
        return Pattern.compile(regex.toString());
    }
}
