package com.lorravan.htworkflowformpluginnew.fragment;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gov.edu.emportal.R;

import lorravan.com.componentlibrary.base.MyBaseFragment;

/**
 * A web address tab of a workflow document: the page shown in a web view.
 */
public class WorkFlowTextViewFragment extends MyBaseFragment {

    private String url;

    public WorkFlowTextViewFragment() {
    }

    public WorkFlowTextViewFragment(String url) {
        this.url = url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_workflow_web;
    }

    @Override
    protected void initViews() {
        WebView webView = (WebView) findViewById(R.id.webview_workflow);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }
}
