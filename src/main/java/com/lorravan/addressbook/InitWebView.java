package com.lorravan.addressbook;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorravan.proxy.util.ZTActivityUnit;
import com.welbefen.kit.ui.web.WebManager;

import org.apache.cordova.CordovaActivity;

/**
 * Web page of the portal (extra url) in a Cordova web view, so the page can call the app's
 * plug-ins (e.g. HTMICordovaSuport). A title bar with a back button and the title (extra
 * appShortName) shows unless native_title_is_showing is "0"; back goes back in the page history
 * first. While it is on screen it is the page the H5 plug-ins act on (ZTActivityUnit).
 */
public class InitWebView extends CordovaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebManager webManager = new WebManager();
        webManager.setOnWebViewUIChangeListener(new PageUi());
        setWebManager(webManager);
        String url = getIntent().getStringExtra("url");
        loadUrl(TextUtils.isEmpty(url) ? "about:blank" : url);
    }

    @Override
    protected void createViews() {
        setContentView(R.layout.ht_activity_init_webview);
        View titleBar = findViewById(R.id.rl_web_title);
        titleBar.setVisibility("0".equals(getIntent().getStringExtra("native_title_is_showing")) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_web_title)).setText(getIntent().getStringExtra("appShortName"));
        findViewById(R.id.iv_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        FrameLayout container = (FrameLayout) findViewById(R.id.fl_web_content);
        container.addView(appView.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The page on screen is the one the H5 plug-ins (HTMICordovaSuport) work on. */
    @Override
    protected void onResume() {
        super.onResume();
        ZTActivityUnit.setActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (ZTActivityUnit.getActivity() == this) {
            ZTActivityUnit.setActivity(null);
        }
        super.onDestroy();
    }

    /** What the page's WebUi plug-in changes here: the title bar, its title, closing the page. */
    private class PageUi implements WebManager.OnWebViewUIChangeListener {

        private void title(final int visibility, final String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.rl_web_title).setVisibility(visibility);
                    if (title != null) {
                        ((TextView) findViewById(R.id.tv_web_title)).setText(title);
                    }
                }
            });
        }

        @Override
        public void closeWindow() {
            finish();
        }

        @Override
        public void customHeaderMenu(String jsonData) {
        }

        @Override
        public void disableBackKey() {
        }

        @Override
        public void hideOptionMenu() {
        }

        @Override
        public void hideToolbar() {
        }

        @Override
        public void hideWebViewTitle() {
            title(View.GONE, null);
        }

        @Override
        public void setHeaderColor(String color) {
        }

        @Override
        public void setPopupMenuBgColor(String headerColor) {
        }

        @Override
        public void setWebViewTitle(String title) {
            title(findViewById(R.id.rl_web_title).getVisibility(), title);
        }

        @Override
        public void showOptionMenu() {
        }

        @Override
        public void showToolbar() {
        }

        @Override
        public void showWebViewTitle(String title) {
            title(View.VISIBLE, title);
        }

        @Override
        public void showZoomPanel() {
        }
    }

    @Override
    public void onBackPressed() {
        if (appView != null && appView.canGoBack()) {
            appView.backHistory();
        } else {
            finish();
        }
    }
}
