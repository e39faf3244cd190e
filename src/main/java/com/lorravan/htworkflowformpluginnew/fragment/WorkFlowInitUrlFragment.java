package com.lorravan.htworkflowformpluginnew.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.htworkflowformpluginnew.listener.JavaScriptObject;

import lorravan.com.componentlibrary.base.MyBaseFragment;

/**
 * The H5 form of a workflow document: the page runs in a web view and talks to the app through
 * {@link JavaScriptObject} (people pickers, opinions, dates, submitting the form). An opinion
 * chosen in the opinion input goes back to the page with getSignInfoZOne.
 */
public class WorkFlowInitUrlFragment extends MyBaseFragment {

    /** Name the page reaches the bridge under (window.JavaScriptObject). */
    public static final String BRIDGE_NAME = "JavaScriptObject";

    public WebView webView;
    public String app_id;
    /** Key of the page field waiting for an opinion. */
    public String key;
    private String url;
    private JavaScriptObject mJavaScriptObject;

    public WorkFlowInitUrlFragment() {
    }

    public WorkFlowInitUrlFragment(String url, String app_id) {
        this.url = url;
        this.app_id = app_id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_workflow_web;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.webview_workflow);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        mJavaScriptObject = new JavaScriptObject(getActivity(), this);
        webView.addJavascriptInterface(mJavaScriptObject, BRIDGE_NAME);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * An opinion from the opinion input goes back to the page: for a 2001 field with
     * getSignInfoZOne, for a 2004 field with getSignInfoZFour (which also submits the form).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || TextUtils.isEmpty(data.getStringExtra("option")) || webView == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", key);
        jsonObject.put("opinion", data.getStringExtra("option"));
        if (requestCode == 1) {
            webView.loadUrl("javascript:getSignInfoZOne(" + jsonObject.toJSONString() + ")");
        } else if (requestCode == 2004 && mJavaScriptObject != null) {
            Message message = new Message();
            message.what = 2004;
            message.obj = jsonObject.toJSONString();
            mJavaScriptObject.mHandler.sendMessage(message);
        }
    }
}
