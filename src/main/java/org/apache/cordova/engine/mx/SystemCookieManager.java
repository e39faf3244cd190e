/*
 * Adapts the system CookieManager singleton to Cordova's cookie interface by forwarding each call
 * directly, so cookies set here are shared by every WebView in the app process.
 */
package org.apache.cordova.engine.mx;

import android.webkit.CookieManager;
import android.webkit.WebView;

import org.apache.cordova.ICordovaCookieManager;

@SuppressWarnings("deprecation")
class SystemCookieManager implements ICordovaCookieManager {
    private final CookieManager cookieManager;
    protected final WebView webView;

    public SystemCookieManager(WebView webview) {
        webView = webview;
        cookieManager = CookieManager.getInstance();
    }

    @Override
    public void setCookiesEnabled(boolean accept) {
        cookieManager.setAcceptCookie(accept);
    }

    @Override
    public void setCookie(String url, String value) {
        cookieManager.setCookie(url, value);
    }

    @Override
    public String getCookie(String url) {
        return cookieManager.getCookie(url);
    }

    @Override
    public void clearCookies() {
        // removeAllCookie is the deprecated variant, covered by the class-level suppression.
        cookieManager.removeAllCookie();
    }

    /**
     * Left empty, so flushing cookies to persistent storage is not requested here.
     */
    @Override
    public void flush() {
    }
}
