// Stands in for Apache Cordova's org.apache.cordova.PluginEntry (the Cordova API the project
// calls; no registry serves the modified Cordova it was built on): one <feature> of config.xml, the
// service name the page calls and the plug-in class that serves it.
package org.apache.cordova;

public final class PluginEntry {

    public final String service;
    public final String pluginClass;
    public final boolean onload;

    public PluginEntry(String service, String pluginClass, boolean onload) {
        this.service = service;
        this.pluginClass = pluginClass;
        this.onload = onload;
    }
}
