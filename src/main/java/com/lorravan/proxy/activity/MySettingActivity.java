/*
 * Settings screen that shows the installed version name and the cache size, and sends each row tap
 * to its screen or action. onCreate calls initView, which reads the version from the package
 * manager and registers this activity as click listener for the back button and five rows;
 * initData then fills in the cache size. onClick dispatches on the view id.
 */
package com.lorravan.proxy.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feng.skin.manager.base.BaseFragmentActivity;

import com.gov.edu.emportal.R;
import com.lorravan.api.BookInit;
import com.lorravan.proxy.util.PrivacyDetailActivity;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

/**
 * 设置
 */

public class MySettingActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView tvCache;
    private TextView tvVersion;
    private RelativeLayout back_title_page;
    private LinearLayout ll_cache,ll_version,ll_about,ll_privacy,ll_manual;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysetting);
        initView();
        initData();
    }

    private void initView() {
        tvCache = findViewById(R.id.tv_cache);
        tvVersion = findViewById(R.id.tv_version);
        ll_cache = findViewById(R.id.ll_cache);
        ll_version = findViewById(R.id.ll_version);
        ll_about = findViewById(R.id.ll_about);
        ll_privacy = findViewById(R.id.ll_privacy);
        ll_manual = findViewById(R.id.ll_manual);
        back_title_page = findViewById(R.id.back_title_page);
        // The back button is looked up inside the title bar view, and its id is what onClick
        // matches as R.id.back.
        back_title_page.findViewById(R.id.back).setOnClickListener(this);

        ll_cache.setOnClickListener(this);
        ll_version.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_privacy.setOnClickListener(this);
        ll_manual.setOnClickListener(this);
        PackageInfo info = null;
        try {
            // Flags 0 asks only for basic package data, which includes versionName.
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvVersion.setText(info.versionName);
    }

    /** The size of the caches that the clear-cache screen empties. */
    private void initData() {
        // Runs only from onCreate, so the size shown is not recomputed on returning from the
        // clear-cache screen while this instance lives.
        tvCache.setText(ClearCacheActivity.sizeText(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_cache:
                Intent intent = new Intent(this, ClearCacheActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_version:
                // The version row hands the update check to the callback held by the BookInit
                // singleton; nothing is started here.
                BookInit.getInstance().getmCallbackMX().upgrade();
                break;
            case R.id.ll_about:
                Intent intent1 = new Intent(this, AboutActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_privacy:
                Intent intent2 = new Intent(this, PrivacyDetailActivity.class);
                // The user state is sent as its string form under the isPrivacy key.
                intent2.putExtra("isPrivacy",""+ PreferenceUtils.getUserState(this));
                startActivity(intent2);
                break;
            case R.id.ll_manual:
                Intent intent3 = new Intent(this, UserManualActivity.class);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }
}
