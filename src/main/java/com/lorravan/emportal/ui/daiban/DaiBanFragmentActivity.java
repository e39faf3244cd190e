package com.lorravan.emportal.ui.daiban;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorravan.adapter.MyFragmentPagerAdapter;
import com.lorravan.emportal.R;
import com.lorravan.emportal.ui.main.IBottomItemSelectCallBack;
import com.lorravan.emportal.ui.widget.DaiBanTopTabIndicator;
import com.lorravan.emportal.ui.widget.MainViewPager;

import java.util.ArrayList;

/**
 * The to-do app: its to-do list (with the module grid), done list and "mine" lists as tabs. The
 * app's settings come as extras and are read by the lists through the public fields: app_id,
 * app_version_id, modelName / todoFlag (module to show: todoFlag 0 for the to-do list, 1 for the
 * done list), customerShortcuts (1: the user chooses the modules), isStartValue / isFavValue
 * (the "mine" lists), and the options handed on to the document screen (actionButtonStyle,
 * com_workflow_mobileconfig_IM_enabled, isShare, isTextUrl, isWaterSecurity).
 */
public class DaiBanFragmentActivity extends FragmentActivity implements IBottomItemSelectCallBack {

    public String app_id;
    public String app_version_id;
    public String modelName = "";
    public int todoFlag = -1;
    public int customerShortcuts;
    public String actionButtonStyle;
    public String com_workflow_mobileconfig_IM_enabled;
    public String isShare;
    public String isTextUrl;
    public String isWaterSecurity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daiban);
        app_id = getIntent().getStringExtra("app_id");
        app_version_id = getIntent().getStringExtra("app_version_id");
        String name = getIntent().getStringExtra("modelName");
        modelName = name == null ? "" : name;
        todoFlag = getIntent().getIntExtra("todoFlag", -1);
        customerShortcuts = getIntent().getIntExtra("customerShortcuts", 0);
        actionButtonStyle = getIntent().getStringExtra("actionButtonStyle");
        com_workflow_mobileconfig_IM_enabled = getIntent().getStringExtra("com_workflow_mobileconfig_IM_enabled");
        isShare = getIntent().getStringExtra("isShare");
        isTextUrl = getIntent().getStringExtra("isTextUrl");
        isWaterSecurity = getIntent().getStringExtra("isWaterSecurity");
        int isStartValue = getIntent().getIntExtra("isStartValue", 0);
        int isFavValue = getIntent().getIntExtra("isFavValue", 0);

        String title = getIntent().getStringExtra("appName");
        ((TextView) findViewById(R.id.tv_daiban_title)).setText(TextUtils.isEmpty(title) ? getString(R.string.daiban_title) : title);
        findViewById(R.id.iv_daiban_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // the person and "more" buttons of the shared toolbar are the form hosts'; this screen has none
        findViewById(R.id.btn_daiban_person).setVisibility(View.GONE);
        findViewById(R.id.imageview_daiban_more).setVisibility(View.GONE);

        ArrayList<Fragment> pages = new ArrayList<Fragment>();
        pages.add(new DaiBanListFragment());
        pages.add(new YiBanListFragment());
        MineListFragment mine = new MineListFragment();
        Bundle args = new Bundle();
        args.putInt("isFavValue", isFavValue);
        args.putInt("isStartValue", isStartValue);
        args.putInt("todoFlag", todoFlag);
        args.putString("modelName", modelName);
        mine.setArguments(args);
        pages.add(mine);

        MainViewPager viewPager = (MainViewPager) findViewById(R.id.daiban_viewpager_daiban);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), pages));
        viewPager.setNoScroll(true);
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setCurrentItem(todoFlag == 1 ? 1 : 0);
        DaiBanTopTabIndicator indicator = (DaiBanTopTabIndicator) findViewById(R.id.daiban_topTabIndicator_bbslist);
        indicator.setIsStartValue(isStartValue | isFavValue);
        indicator.setViewPager(viewPager);
    }

    @Override
    public void onFragmentTabClick(int position) {
    }
}
