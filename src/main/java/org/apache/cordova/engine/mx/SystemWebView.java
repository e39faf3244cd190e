/*
 * WebView subclass that serves as Cordova's engine view. Its init method links it to its
 * SystemWebViewEngine, installs view and chrome clients unless ones are already set, and sends
 * downloads to an external viewing activity. Key events go first to the engine's client. Two
 * methods use reflection on internal WebView fields to register http and https as local URL
 * schemes.
 */
package org.apache.cordova.engine.mx;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;

/**
 * WebView subclass that hosts the Cordova engine.
 */
public class SystemWebView extends WebView implements CordovaWebViewEngine.EngineView{

		/**
		 * Tracked by the overridden setters so init can tell whether a client was already
		 * installed.
		 */
		private SystemWebViewClient viewClient;
    SystemWebChromeClient chromeClient;

	    private SystemWebViewEngine parentEngine;
    
    public SystemWebView(Context context) {
        this(context, null);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
      // A non-null answer from the engine's client decides the event, and null falls back to
      // default WebView handling. parentEngine must be set by init before any key event arrives.
      Boolean ret = parentEngine.client.onDispatchKeyEvent(event);
        if (ret != null) {
            return ret.booleanValue();
        }
         return super.dispatchKeyEvent(event);
    }
    

    /**
     * Reads the private mWebViewCore field of WebView and calls its nativeRegisterURLSchemeAsLocal
     * for http and https; any reflection failure is logged and swallowed.
     */
    public void enablecrossdomain() {
        try {
            Field f = WebView.class.getDeclaredField("mWebViewCore");
            f.setAccessible(true);
            Object  webviewcore = f.get(this);
            Method m = webviewcore.getClass().getDeclaredMethod("nativeRegisterURLSchemeAsLocal", String.class);
            m.setAccessible(true);
            m.invoke(webviewcore,"http");
            m.invoke(webviewcore,"https");
        } catch (Exception e) {
        	Log.d("wokao", "enablecrossdomain error");
            e.printStackTrace();
        }        
    }

    /**
     * Same registration through a different internal layout: mWebViewCore and mNativeClass are
     * read from the mProvider object, and mNativeClass is passed as the extra int argument.
     * Failures are logged and swallowed.
     */
    public void enablecrossdomain41() {
        try {
            Field f = WebView.class.getDeclaredField("mProvider");
            f.setAccessible(true);
            Object  mProvider = (Object) f.get(this);
            f= mProvider.getClass().getDeclaredField("mWebViewCore");
            f.setAccessible(true);
            Object mWebViewCore = (Object) f.get(mProvider);
            f= mProvider.getClass().getDeclaredField("mNativeClass");
            f.setAccessible(true);
            Object mNativeClass = (Object) f.get(mProvider);
            Method m = mWebViewCore.getClass().getDeclaredMethod("nativeRegisterURLSchemeAsLocal",int.class, String.class);
            m.setAccessible(true);
            m.invoke(mWebViewCore,mNativeClass,"http");
            m.invoke(mWebViewCore,mNativeClass,"https");
        } catch (Exception e) {
        	Log.d("wokao", "enablecrossdomain error");
            e.printStackTrace();
        }        
    }
    
    @Override
    public CordovaWebView getCordovaWebView() {
        // Returns null until init has supplied the parent engine.
        return parentEngine != null ? parentEngine.getCordovaWebView() : null;
    }

    void init(final SystemWebViewEngine parentEngine, CordovaInterface cordova) 
    {
        this.parentEngine = parentEngine;
                // Because the setters record the client, a client installed before init is kept
                // rather than replaced.
                if (viewClient == null) {
            setWebViewClient(new SystemWebViewClient(parentEngine));
        }
        if (chromeClient == null) {
            setWebChromeClient(new SystemWebChromeClient(parentEngine));
        }
        
        setDownloadListener(new DownloadListener() {
            
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                //设置一个极特殊的键值对,标识这是一个特殊的请求
                intent.putExtra("direct",true);
                try {
                    // The ACTION_VIEW intent opens the download URL in whatever app handles it; if
                    // none exists, the failure is only logged.
                    cordova.getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d("SystemWebView", "No activity found to handle download: " + url);
                }
                
            }
            
        });
        
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Any client that is not a SystemWebChromeClient throws ClassCastException before the
        // WebView receives it.
        chromeClient = (SystemWebChromeClient)client;

        super.setWebChromeClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        viewClient = (SystemWebViewClient)client;

        super.setWebViewClient(client);
    }
}
