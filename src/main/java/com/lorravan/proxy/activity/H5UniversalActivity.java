package com.lorravan.proxy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.emportal.common.CommonSettings;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.util.ClassUtil;
import com.lorravan.proxy.util.ZTActivityUnit;

import java.io.File;

/**
 * The page of an H5 app (H5Plugin): a local page handed over as "localFile", else the app the
 * plug-in published in ClassUtil.appInfo: its version's address when that is a web address,
 * otherwise the app's unpacked package, appstore/plugin/apps/{app_code}/{app_id}/www/index.html
 * in the app's folder. While open it is the page ZTActivityUnit hands to the script bridge.
 */
public class H5UniversalActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_universal);
        ZTActivityUnit.setActivity(this);
        webView = (WebView) findViewById(R.id.wv_h5_universal);
        TextView title = (TextView) findViewById(R.id.tv_h5_title);
        findViewById(R.id.iv_h5_back).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient());
        AppInfo app = getIntent().hasExtra("localFile") ? null : ClassUtil.appInfo;
        title.setText(app == null ? "" : app.getApp_name());
        String url = pageUrl(getIntent().getStringExtra("localFile"), app);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    static String pageUrl(String localFile, AppInfo app) {
        if (!TextUtils.isEmpty(localFile)) {
            return "file://" + localFile;
        }
        if (app == null) {
            return null;
        }
        String location = app.getmAppVersion() == null ? null : app.getmAppVersion().getFile_location();
        if (location != null && (location.startsWith("http://") || location.startsWith("https://"))) {
            return location;
        }
        File index = new File(CommonSettings.DEFAULT_FOLDER, "appstore/plugin/apps/" + app.getApp_code() + "/"
                + app.getApp_id() + "/www/index.html");
        return "file://" + index.getAbsolutePath();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (ZTActivityUnit.getActivity() == this) {
            ZTActivityUnit.setActivity(null);
        }
        super.onDestroy();
    }
}
