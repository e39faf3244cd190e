// Stands in for Apache Cordova's org.apache.cordova.ICordovaCookieManager (the Cordova API the
// project calls; no registry serves the modified Cordova it was built on): the cookies of a web
// view engine.
package org.apache.cordova;

public interface ICordovaCookieManager {

    void setCookiesEnabled(boolean accept);

    void setCookie(String url, String value);

    String getCookie(String url);

    void clearCookies();

    void flush();
}
