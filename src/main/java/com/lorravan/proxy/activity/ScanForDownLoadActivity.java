/*
 * Shows a download page in a WebView under a fixed title, with the title bar's left button closing
 * the screen. The page URL is SERVER_HOST() followed by only the path of the literal URL, so the
 * literal's host and port are dropped.
 */
package com.lorravan.proxy.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.base.BaseFragmentActivity;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * 扫描下载
 */

public class ScanForDownLoadActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tv_title;
    private WebView webView;
    private ImageView ib_back;
    private ImageButton title_left_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_for_down_load);

        tv_title = (TextView) findViewById(R.id.title_name);
        webView = (WebView) findViewById(R.id.webView);
        // Both fields are looked up by the same id, title_left_button, so they hold one view.
        ib_back = (ImageView) findViewById(R.id.title_left_button);
        title_left_button = (ImageButton) findViewById(R.id.title_left_button);
        title_left_button.setOnClickListener(this);

        tv_title.setText("扫描下载");
        // The download page is served under /m/ by the server the emportal.server setting names.
        webView.loadUrl(ServerUrlConstant.SERVER_HOST() + Uri.parse("http://203.0.113.10:8081/m/").getPath());
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_button:
                finish();
                break;

        }
    }
}
