/*
 * Hosts a two-state flow in fragments: a start page and a result page, each shown above a shared
 * bottom fragment. onCreate shows the start state with the launching intent. onActivityResult
 * switches to the result state when RESULT_OK comes back, and otherwise returns to the start state
 * with the result code added to the extras. switchFragment does every change in one transaction,
 * and it always refreshes the bottom fragment with the new state, so the top and bottom containers
 * change together.
 */
package com.lorravan.proxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.fragment.EDUAuthenticatFragment;
import com.lorravan.proxy.fragment.ResultFragment;
import com.lorravan.proxy.fragment.StartFragment;

/**
 * 权证
 */
public class EDUMyLicenseActivity extends FragmentActivity {
    /**
     * Each fragment is created on first use and kept in these fields, so later switches reuse the
     * same instance instead of building a new one.
     */
    private StartFragment mStartPageFragment = null;
    private EDUAuthenticatFragment mBottomButtonFragment = null;
    private ResultFragment mResultFragment = null;
    /**
     * 启动界面
     */
    public static final int STATE_START = 0;
    /**
     * 结果界面
     */
    public static final int STATE_RESULT = 1;
    /**
     * 存放返回的结果码
     */
    public static final String EXTRA_RESULT_CODE = "extra_result_code";

    private boolean flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置无标题
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The window feature request above has to come before setContentView, because Android
        // refuses feature requests once content is set.
        setContentView(R.layout.my_zz_view);
        switchFragment(STATE_START, getIntent());
    }


    /**
     * Decides the next state from resultCode alone; requestCode is not checked, so any child
     * activity that returns RESULT_OK leads to the result page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                switchFragment(STATE_RESULT, data);
                break;
            // Any code other than RESULT_OK, including RESULT_CANCELED (0), goes back to the start
            // page. A blank intent is made when the child returned none, so EXTRA_RESULT_CODE can
            // always be attached for the start fragment to read.
            default:
                if (data == null) {
                    data = new Intent();
                }
                data.putExtra(EXTRA_RESULT_CODE, resultCode);
                switchFragment(STATE_START, data);
                break;
        }
    }

    /**
     * Replaces the top fragment according to newState and always replaces the bottom one. The two
     * states target different containers (result_linear for the result page, layout_top for the
     * start page), so switching does not remove the fragment shown in the other container.
     */
    private void switchFragment(int newState, Intent data) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (newState) {
            case STATE_RESULT:
                if (mResultFragment == null) {
                    mResultFragment = new ResultFragment();
                }
                setFragmentArguments(mResultFragment, data);
                ft.replace(R.id.result_linear, mResultFragment);
                break;
            case STATE_START:
                if (mStartPageFragment == null) {
                    mStartPageFragment = new StartFragment();
                }
                setFragmentArguments(mStartPageFragment, data);
                ft.replace(R.id.layout_top, mStartPageFragment);
                break;
        }
        // The bottom fragment is replaced in both states, which lets it read extra_state and
        // redraw for whichever page is on top.
        if (mBottomButtonFragment == null) {
            mBottomButtonFragment = new EDUAuthenticatFragment();
        }
        if (data == null) {
            data = new Intent();
        }
        // This writes into the caller's intent. On the first call that intent is getIntent(), so
        // the launching intent also carries extra_state afterwards.
        data.putExtra("extra_state", newState);
        setFragmentArguments(mBottomButtonFragment, data);
        ft.replace(R.id.layout_bottom, mBottomButtonFragment);
        // commitAllowingStateLoss does not throw when the activity has already saved its state, as
        // can happen when onActivityResult arrives; the cost is that this change may be lost if
        // the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Merges the intent's extras into the bundle the fragment already holds. Nothing is copied
     * when the intent is null, when it has no extras, or when the fragment has no arguments
     * bundle, because this method never creates one.
     */
    private void setFragmentArguments(Fragment fragment, Intent data) {
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                if (fragment != null && fragment.getArguments() != null) {
                    fragment.getArguments().putAll(extras);
                }
            }
        }
    }

}
