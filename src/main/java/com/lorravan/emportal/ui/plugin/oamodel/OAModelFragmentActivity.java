package com.lorravan.emportal.ui.plugin.oamodel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lorravan.adapter.MyFragmentPagerAdapter;
import com.lorravan.emportal.R;
import com.lorravan.emportal.ui.ActivityResultConstant;
import com.lorravan.emportal.ui.appcenter.AppCenterSelectActivity;
import com.lorravan.emportal.ui.main.IBottomItemSelectCallBack;
import com.lorravan.emportal.ui.widget.DaiBanTopTabIndicator;
import com.lorravan.emportal.ui.widget.MainViewPager;

import java.util.ArrayList;

/**
 * The OA plug-in's screen (started by oaplugin with the module ModelName): the to-do and done
 * lists of that module as tabs. The lists read the settings through the public fields.
 */
public class OAModelFragmentActivity extends FragmentActivity implements IBottomItemSelectCallBack {

    public String app_id;
    public String com_workflow_plugin_selector_paramter_TodoFlag = "0";
    public String com_workflow_plugin_selector_paramter_Title = "";
    public String actionButtonStyle;
    public String com_workflow_mobileconfig_IM_enabled;
    public String isShare;
    public String isWaterSecurity;
    private DaiBanListFragment todo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daiban);
        String modelName = getIntent().getStringExtra("ModelName");
        app_id = getIntent().getStringExtra("app_id");
        String todoFlag = getIntent().getStringExtra("com_workflow_plugin_selector_paramter_TodoFlag");
        if (todoFlag != null) {
            com_workflow_plugin_selector_paramter_TodoFlag = todoFlag;
        }
        String title = getIntent().getStringExtra("com_workflow_plugin_selector_paramter_Title");
        if (title != null) {
            com_workflow_plugin_selector_paramter_Title = title;
        }
        actionButtonStyle = getIntent().getStringExtra("actionButtonStyle");
        com_workflow_mobileconfig_IM_enabled = getIntent().getStringExtra("com_workflow_mobileconfig_IM_enabled");
        isShare = getIntent().getStringExtra("isShare");
        isWaterSecurity = getIntent().getStringExtra("isWaterSecurity");

        ((TextView) findViewById(R.id.tv_daiban_title)).setText(modelName == null || modelName.length() == 0
                ? getString(R.string.daiban_title) : modelName);
        findViewById(R.id.iv_daiban_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.imageview_daiban_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(OAModelFragmentActivity.this, AppCenterSelectActivity.class),
                        ActivityResultConstant.SAVEOCUS_RESULT_OK);
            }
        });
        todo = new DaiBanListFragment();
        todo.setModelName(modelName);
        ArrayList<Fragment> pages = new ArrayList<Fragment>();
        pages.add(todo);
        pages.add(new YiBanListFragment());
        MainViewPager viewPager = (MainViewPager) findViewById(R.id.daiban_viewpager_daiban);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), pages));
        viewPager.setNoScroll(true);
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setCurrentItem("1".equals(com_workflow_plugin_selector_paramter_TodoFlag) ? 1 : 0);
        DaiBanTopTabIndicator indicator = (DaiBanTopTabIndicator) findViewById(R.id.daiban_topTabIndicator_bbslist);
        indicator.setViewPager(viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ActivityResultConstant.SAVEOCUS_RESULT_OK) {
            todo.refreshOcuData();
        }
    }

    @Override
    public void onFragmentTabClick(int position) {
    }
}
