/*
 * Shows a help manual in a web view. initData configures the view, posts the user's state to the
 * edugov/czsc/getInfo path, and loads the page address returned in the response. The back button
 * closes the activity.
 */
package com.lorravan.proxy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gov.edu.emportal.R;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.commonx.base.net.NetRequestUtil;
import com.lorravan.proxy.callback.PrivacyCallback;
import com.lorravan.proxy.doman.PrivacyRoot;
import com.lorravan.proxy.util.DesUtil;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.HashMap;

import okhttp3.Call;

public class UserManualActivity extends BaseFragmentActivity {
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.wv_webview)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_detail);
        // inject must follow setContentView so that the bound views exist in the inflated layout.
        ButterKnife.inject(this);
        initData();
    }

    private void initData() {
        //初始化WebView
        WebSettings webSettings=webView.getSettings();
        // These settings are applied before any page loads, since the URL is only loaded later,
        // from the request callback.
        webSettings.setJavaScriptEnabled(true);//支持javascript

        webSettings.setPluginsEnabled(true);

        webSettings.setUseWideViewPort(true);//支持viewport

        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webSettings.setSupportZoom(true);//支持缩放。若为false，则该WebView不可缩放

        webSettings.setBuiltInZoomControls(true);//使用内置的缩放机制

        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件

        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存

        webSettings.setAllowFileAccess(true);//设置可以访问文件

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口

        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片

        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        tv_title.setText("帮助手册");
        // The stored user state is turned into a string and encoded with DesUtil before it is sent
        // as userType. userInfo is sent as the text of an empty JSON object.
        int status = PreferenceUtils.getUserState(this);
        String userType = DesUtil.encode("CHANGEME",status+"");
         HashMap<String, Object> paramsMap = new HashMap<>();
        JsonObject object =new JsonObject();
        paramsMap.put("userType", userType);
        paramsMap.put("userInfo", object.toString());
        // A network failure shows a toast. A reply whose code is not 200, or whose result is null,
        // is ignored, so nothing is loaded into the web view.
        NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/czsc/getInfo",paramsMap, new PrivacyCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(UserManualActivity.this, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(PrivacyRoot response, int id) {
                if (response.getCode() ==200 && response.getResult() !=null)
                {
                    String url = response.getResult().getOpenUrl();
                    webView.loadUrl(url);
                }
            }
        });

    }

      @OnClick({R.id.back})
        public void OnClick(View view) {

        // Only the back id is handled, and it is also the only view bound to this method.
        switch (view.getId()) {
            case R.id.back:
               finish();
                break;
        }

    }

}
