/*
 * Shows the user's summary evaluation as a web page. It opens a loading dialog, sets up the
 * embedded WebView, then posts the app id and user id to the summary-appraise endpoint. A
 * successful reply carries a URL, which the WebView loads. A network error, a non-200 code, a
 * missing result or an exception while loading switches to the empty layout instead. The progress
 * bar follows page loading, and the title bar shows the fixed app name from resources.
 */
package com.lorravan.proxy.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.commonx.base.net.NetRequestUtil;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.proxy.callback.AppraiseCallback;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.AppraiseRoot;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class EDUSummaryEvaluation extends BaseFragmentActivity {

    /**
     * Built once, when the class loads, by appending the path to the configured server base URL.
     */
    private static final String MYSUMMARYAPPRAISE = ServerUrlConstant.SERVER_EMPAPI_URL()+"edugov/my/mySummaryAppraise";
    @InjectView(R.id.left_img)
    ImageView leftImg;
    @InjectView(R.id.right_img)
    ImageView rightImg;
    @InjectView(R.id.center_title)
    TextView centerTitle;

    @InjectView(R.id.web_tencent)
    WebView mWeb;
    @InjectView(R.id.progress)
    ProgressBar progressBar;
    @InjectView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject looks views up in it. initView runs
        // before initData so the WebView is set up before a response can load a URL into it.
        setContentView(R.layout.activity_summary_evaluation);
        ButterKnife.inject(this);
        // Both request callbacks in initData close this dialog.
        showDialog();
        initView();
        initData();

    }

    public void initView() {
        final String appName = getResources().getString(R.string.summary_evaluation);
        mWeb.clearCache(true);
        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                /**
                 * 网页加载完毕，loading条消失 else 网页加载中，loading条显示加载进度
                 */
                if (i == 100) {
                    // At 100 the bar hides. A lower value, e.g. 40, makes a hidden bar visible
                    // again and sets it to 40, so a later load shows progress anew.
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(i);

                }
                super.onProgressChanged(webView, i);

            }

            /**
             * 标题栏显示应用名称
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title is ignored in favour of appName. An empty resource string
                // leaves the title unchanged.
                if (!TextUtils.isEmpty(appName)){
                    centerTitle.setText(appName);
                }
            }
        });
        // A plain WebViewClient makes the WebView handle link navigation itself rather than
        // passing it to an outside app.
        mWeb.setWebViewClient(new WebViewClient());
        mWeb.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = mWeb.getSettings();
        settings.setLoadWithOverviewMode(false);
        settings.setSaveFormData(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        mWeb.setInitialScale(100);
        settings.setJavaScriptEnabled(true);// 支持js
        settings.setBlockNetworkImage(false);// 允许网页加载图片
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, HTTP content inside an HTTPS page is blocked; older versions keep
            // the default behaviour.
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setTextZoom(100);//设置文字不根据系统主题缩放

    }

    public void initData() {
        // Looks up the stored app record by its display name. A found id is turned into a string
        // by concatenation; if no record is found, a fixed id is sent instead.
        AppInfo appInfo=new AppliationCenterDao(this).getAppInfoByAppName("我的-汇总评价");
        String appID;
        if(appInfo!=null){
            appID=appInfo.getApp_id()+"";
        }else{
            appID="26824056347033768";
        }
        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("appId",appID);
        // The user id is read from the shared OAConText instance.
        paramsMap.put("userId", OAConText.getInstance(this).UserID);
        NetRequestUtil.postString(MYSUMMARYAPPRAISE, paramsMap, new AppraiseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                showEmpty();
            }

            @Override
            public void onResponse(AppraiseRoot response, int id) {
                dismissDialog();
                // Only code 200 with a non-null result loads a page. For example, code 500, or
                // code 200 with a null result, shows the empty layout.
                if (response.getCode()==200&&response.getResult()!=null){
                    // Any exception thrown while reading the URL or starting the load shows the
                    // empty layout instead of ending the activity.
                    try {
                        String url=response.getResult().url;
                        mWeb.loadUrl(url);
                    }catch (Exception e){
                        showEmpty();
                    }
                }else {
                    showEmpty();
                }
            }
        });
    }

    /**
     * The injector wires this method to the left image. Any other view id falls through the switch
     * and does nothing.
     */
    @OnClick(R .id.left_img)
    public void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
        }

    }

    private void showEmpty() {
        emptyLayout.showEmpty();
    }
}
