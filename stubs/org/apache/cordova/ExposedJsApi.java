// Stands in for Apache Cordova's org.apache.cordova.ExposedJsApi (the Cordova API the project
// calls; no registry serves the modified Cordova it was built on): the object a web view engine
// exposes to the page as "_cordovaNative".
package org.apache.cordova;

import org.json.JSONException;

public interface ExposedJsApi {

    String exec(int bridgeSecret, String service, String action, String callbackId, String arguments)
            throws JSONException, IllegalAccessException;

    void setNativeToJsBridgeMode(int bridgeSecret, int value) throws IllegalAccessException;

    String retrieveJsMessages(int bridgeSecret, boolean fromOnlineEvent) throws IllegalAccessException;
}
