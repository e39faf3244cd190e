package com.lorravan.htworkflowformpluginnew.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gov.edu.emportal.R;

import lorravan.com.componentlibrary.base.MyBaseFragment;

/**
 * The "mine" page of the workflow host: the documents the user started (我发起的) and those they
 * follow (我关注的), whichever the app's configuration includes.
 */
public class WorkFlowFormMineListFragment extends MyBaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_workflow_mine;
    }

    @Override
    protected void initViews() {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        boolean withStart = args.getInt("com_workflow_mobileconfig_include_mystart", 1) == 1;
        boolean withFav = args.getInt("com_workflow_mobileconfig_include_myfav", 1) == 1;
        RadioButton rbStart = (RadioButton) findViewById(R.id.rb_mine_start);
        RadioButton rbFav = (RadioButton) findViewById(R.id.rb_mine_fav);
        rbStart.setVisibility(withStart ? View.VISIBLE : View.GONE);
        rbFav.setVisibility(withFav ? View.VISIBLE : View.GONE);
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_mine);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showList(checkedId == R.id.rb_mine_fav ? "mineAttention" : "mineSend");
            }
        });
        if (withStart || !withFav) {
            rbStart.setChecked(true);
        } else {
            rbFav.setChecked(true);
        }
    }

    private void showList(String purpose) {
        WorkFlowHaveDoneListFragment list = new WorkFlowHaveDoneListFragment();
        Bundle args = getArguments() == null ? new Bundle() : new Bundle(getArguments());
        args.putString(WorkFlowHaveDoneListFragment.ARG_PURPOSE, purpose);
        list.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(R.id.fl_workflow_mine_list, list).commitAllowingStateLoss();
    }
}
