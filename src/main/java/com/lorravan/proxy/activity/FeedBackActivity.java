package com.lorravan.proxy.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 问题反馈 (app_issuesreport): the user reports a problem with the platform through the problem
 * consultation form, filed under the reporting app (its app_id and name, as the app routing hands
 * them over).
 */
public class FeedBackActivity extends HTMIAskingDetailView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getStringExtra("appId") == null) {
            intent.putExtra("appId", intent.getStringExtra("app_id"));
        }
        if (intent.getStringExtra("title") == null) {
            String name = intent.getStringExtra("appShortName");
            intent.putExtra("title", name == null ? "问题反馈" : name);
        }
        super.onCreate(savedInstanceState);
    }
}
