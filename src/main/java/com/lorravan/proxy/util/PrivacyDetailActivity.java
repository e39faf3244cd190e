package com.lorravan.proxy.util;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.gov.edu.emportal.R;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.commonx.base.net.NetRequestUtil;
import com.lorravan.proxy.callback.PrivacyCallback;
import com.lorravan.proxy.doman.PrivacyRoot;

import java.util.HashMap;

import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import okhttp3.Call;

/**
 * 隐私政策: the privacy policy page for the kind of user ("isPrivacy", the user state as text;
 * the stored user state when absent), whose address the portal server gives
 * (edugov/yszc/getInfo, asked the same way as the help manual's edugov/czsc/getInfo).
 */
public class PrivacyDetailActivity extends BaseFragmentActivity {

    static final String PRIVACY_PATH = "edugov/yszc/getInfo";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_detail);
        TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView back = (ImageView) findViewById(R.id.back);
        webView = (WebView) findViewById(R.id.wv_webview);
        title.setText("隐私政策");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient());

        String state = getIntent().getStringExtra("isPrivacy");
        if (TextUtils.isEmpty(state)) {
            state = "" + PreferenceUtils.getUserState(this);
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userType", DesUtil.encode("CHANGEME", state));
        paramsMap.put("userInfo", new JsonObject().toString());
        NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + PRIVACY_PATH, paramsMap, new PrivacyCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(PrivacyDetailActivity.this, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(PrivacyRoot response, int id) {
                if (response.getCode() == 200 && response.getResult() != null) {
                    webView.loadUrl(response.getResult().getOpenUrl());
                }
            }
        });
    }
}
