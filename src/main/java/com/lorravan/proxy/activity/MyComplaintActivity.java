/*
 * Shows the user's complaints in two tabs, replied and unanswered, each a fragment built from the
 * app id, user id, app version id and a search keyword. onCreate sets up the views and calls
 * initData with no keyword; a search action calls initData again with the trimmed keyword.
 * initData creates both fragments anew, resets the tabs to the first one and, in a single
 * transaction, shows the new replied fragment and removes the previous pair. switchFragment hides
 * currentFragment, adds or shows the target and records it, so fragment changes go through it and
 * the caller commits.
 */
package com.lorravan.proxy.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gov.edu.emportal.R;
import com.lorravan.app.widget.CustomEditText;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.fragment.InReplyFragment;
import com.lorravan.proxy.fragment.UnansweredFragment;

import lorravan.com.componentlibrary.unit.ToastUtil;

public class MyComplaintActivity extends BaseFragmentActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Tab titles; index 0 is the replied tab and index 1 the unanswered one, matching the checks
     * in onTabSelect.
     */
    private String[] complaints = {"已答复", "未答复"};
    /**
     * All three fragment fields start as plain Fragments that are never added, so none is null and
     * the isAdded checks in initData skip removal on the first call.
     */
    private Fragment currentFragment = new Fragment();
    private SegmentTabLayout edg_tab_complaint;
    //已答复
    private Fragment mInReplyFragment = new Fragment();
    //未答复
    private Fragment mUnansweredFragment = new Fragment();
    private String appId, appVersionId, userId;
    private CustomEditText edg_edit_text;
    private AppInfo appInfo;
    private ImageView navigationbar_back;
    private LinearLayout search_complaint_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edg_my_complaint);
        initView();
        initData("");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        navigationbar_back = (ImageView) findViewById(R.id.navigationbar_back);
        search_complaint_view = (LinearLayout) findViewById(R.id.search_complaint_view);
        edg_tab_complaint = (SegmentTabLayout) findViewById(R.id.edg_tab_complaint);
        edg_edit_text = (CustomEditText) findViewById(R.id.edg_edit_text);
        // App record for code "014"; initData always takes the version id from it, and the app id
        // only when the intent has none.
        appInfo = new AppliationCenterDao(this).getAppInfoByAppCode("014");
        edg_edit_text.setOnEditorActionListener(this);
        navigationbar_back.setOnClickListener(this);
        // Clicks on the search row reach onClick, which only acts on the back button.
        search_complaint_view.setOnClickListener(this);

    }

    /**
     * 初始化切换数据
     *
     * @param search
     */
    private void initData(String search) {
        appId = getIntent().getStringExtra("app_id");
        if (appId == null) {
            appId = appInfo.getmAppVersion().getApp_id() + "";
        }
        appVersionId = appInfo.getmAppVersion().getApp_version_id() + "";
        userId = OAConText.getInstance(this).UserID;
        // The previous fragments are kept so they can be removed in the same transaction that adds
        // the new replied fragment.
        Fragment oldInReplyFragment = mInReplyFragment;
        Fragment oldUnansweredFragment = mUnansweredFragment;
        //已答复
        mInReplyFragment = InReplyFragment.newInstance(false, appId, userId, appVersionId, search, false);
        //未答复
        mUnansweredFragment = UnansweredFragment.newInstance(false, appId, userId, appVersionId, search, false);

        edg_tab_complaint.setTabData(complaints);

        edg_tab_complaint.setCurrentTab(0);
        // The new fragment is not added yet, so this hides whatever was current, possibly an old
        // unanswered fragment, and adds the new one.
        FragmentTransaction transaction = switchFragment(mInReplyFragment);
        if (oldInReplyFragment.isAdded()) {
            transaction.remove(oldInReplyFragment);
        }
        if (oldUnansweredFragment.isAdded()) {
            transaction.remove(oldUnansweredFragment);
        }
        transaction.commit();

        // The listener reads the fields when a tab is picked, so after a search it switches
        // between the new fragments.
        edg_tab_complaint.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    // On the first pick of a tab its fragment is added; later picks only hide the
                    // current one and show it.
                    switchFragment(mInReplyFragment).commit();
                } else if (position == 1) {
                    switchFragment(mUnansweredFragment).commit();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigationbar_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        //判断是否是搜索键
        boolean isGo = false;
        // Handled like the favorites search: only the search action is consumed, and a blank
        // keyword just shows a toast.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            String searchstr = edg_edit_text.getText().toString().trim();
            if (TextUtils.isEmpty(searchstr)) {
                ToastUtil.show(getApplicationContext(), "请输入关键字搜索", 1000);
            } else {
                initData(searchstr);
                hideWindowSoft();
            }
            isGo = true;
        }
        return isGo;
    }

    /**
     * 隐藏
     */
    private void hideWindowSoft() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***
     * show hide 切换切换Fragment
     * @param targetFragment
     * @return
     */
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            // Tagged with its class name; the two tabs use different classes, so their tags
            // differ.
            transaction.add(R.id.complaint_fragmet, targetFragment, targetFragment.getClass().getName());
        } else {
            transaction.hide(currentFragment).show(targetFragment);
        }
        currentFragment = targetFragment;
        // Returned uncommitted so initData can add the removals before committing; onTabSelect
        // commits it at once.
        return transaction;
    }
}
