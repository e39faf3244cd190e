package com.lorravan.proxy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.gov.edu.emportal.R;

import lorravan.com.componentlibrary.unit.ResourceUtil;

/**
 * 关于: the app's name and the version installed.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView name = (TextView) findViewById(R.id.tv_about_name);
        TextView version = (TextView) findViewById(R.id.tv_about_version);
        name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        version.setText("版本号：" + ResourceUtil.getVerName(this));
    }
}
