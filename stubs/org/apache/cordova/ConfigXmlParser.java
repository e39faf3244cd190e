// Stands in for Apache Cordova's org.apache.cordova.ConfigXmlParser (the Cordova API the project
// calls; no registry serves the modified Cordova it was built on): reads res/xml/config.xml, i.e.
// the plug-ins (<feature>), preferences, start page and the allowed origins / navigation targets.
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class ConfigXmlParser {

    private static final String TAG = "ConfigXmlParser";

    private String launchUrl = "file:///android_asset/www/index.html";
    private final CordovaPreferences prefs = new CordovaPreferences();
    private final ArrayList<PluginEntry> pluginEntries = new ArrayList<>(20);
    private final ArrayList<String> accessOrigins = new ArrayList<>();
    private final ArrayList<String> allowNavigations = new ArrayList<>();

    private boolean insideFeature = false;
    private String service = "";
    private String pluginClass = "";
    private boolean onload = false;

    public CordovaPreferences getPreferences() {
        return prefs;
    }

    public ArrayList<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    /** The origin patterns of <access origin="..."/>. */
    public ArrayList<String> getAccessOrigins() {
        return accessOrigins;
    }

    /** The URL patterns of <allow-navigation href="..."/>. */
    public ArrayList<String> getAllowNavigations() {
        return allowNavigations;
    }

    public void parse(Context action) {
        int id = action.getResources().getIdentifier("config", "xml", action.getClass().getPackage().getName());
        if (id == 0) {
            // If we couldn't find config.xml there, we'll look in the namespace from AndroidManifest.xml
            id = action.getResources().getIdentifier("config", "xml", action.getPackageName());
            if (id == 0) {
                LOG.e(TAG, "res/xml/config.xml is missing!");
                return;
            }
        }
        parse(action.getResources().getXml(id));
    }

    public void parse(XmlPullParser xml) {
        int eventType = -1;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                handleStartTag(xml);
            } else if (eventType == XmlPullParser.END_TAG) {
                handleEndTag(xml);
            }
            try {
                eventType = xml.next();
            } catch (XmlPullParserException | IOException e) {
                LOG.e(TAG, "config.xml cannot be read", e);
                return;
            }
        }
        if (xml instanceof XmlResourceParser) {
            ((XmlResourceParser) xml).close();
        }
    }

    private void handleStartTag(XmlPullParser xml) {
        String strNode = xml.getName();
        if (strNode.equals("feature")) {
            insideFeature = true;
            service = xml.getAttributeValue(null, "name");
        } else if (insideFeature && strNode.equals("param")) {
            String paramType = xml.getAttributeValue(null, "name");
            if (paramType.equals("service")) {
                service = xml.getAttributeValue(null, "value");
            } else if (paramType.equals("package") || paramType.equals("android-package")) {
                pluginClass = xml.getAttributeValue(null, "value");
            } else if (paramType.equals("onload")) {
                onload = "true".equals(xml.getAttributeValue(null, "value"));
            }
        } else if (strNode.equals("preference")) {
            String name = xml.getAttributeValue(null, "name").toLowerCase(Locale.ENGLISH);
            String value = xml.getAttributeValue(null, "value");
            prefs.set(name, value);
        } else if (strNode.equals("content")) {
            String src = xml.getAttributeValue(null, "src");
            if (src != null) {
                launchUrl = src.contains(":") ? src : "file:///android_asset/www/" + src;
            }
        } else if (strNode.equals("access")) {
            String origin = xml.getAttributeValue(null, "origin");
            if (origin != null) {
                accessOrigins.add(origin);
            }
        } else if (strNode.equals("allow-navigation")) {
            String href = xml.getAttributeValue(null, "href");
            if (href != null) {
                allowNavigations.add(href);
            }
        }
    }

    private void handleEndTag(XmlPullParser xml) {
        if (xml.getName().equals("feature")) {
            pluginEntries.add(new PluginEntry(service, pluginClass, onload));
            service = "";
            pluginClass = "";
            insideFeature = false;
            onload = false;
        }
    }
}
