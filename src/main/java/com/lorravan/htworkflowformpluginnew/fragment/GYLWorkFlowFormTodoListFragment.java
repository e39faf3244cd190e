package com.lorravan.htworkflowformpluginnew.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.gov.edu.emportal.R;
import com.lorravan.htworkflowformpluginnew.entity.Doc;

import lorravan.com.componentlibrary.base.MyBaseFragment;

/**
 * The to-do page of the workflow host in batch mode: documents can be checked for a batch action; a
 * title search is above the list.
 */
public class GYLWorkFlowFormTodoListFragment extends MyBaseFragment {

    /** How many documents are checked (reset by the host). */
    public int checkIndex = 0;
    private WorkFlowHaveDoneListFragment mHaveDoneListFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_workflow_todo;
    }

    public WorkFlowHaveDoneListFragment getmHaveDoneListFragment() {
        return mHaveDoneListFragment;
    }

    @Override
    protected void initViews() {
        mHaveDoneListFragment = new WorkFlowHaveDoneListFragment();
        Bundle args = getArguments() == null ? new Bundle() : new Bundle(getArguments());
        args.putBoolean("IS_GYL", true);
        mHaveDoneListFragment.setArguments(args);
        mHaveDoneListFragment.setmWorkFlowAdapterCheck(new WorkFlowHaveDoneListFragment.WorkFlowAdapterCheck() {
            @Override
            public void selectAdapterCheck(Doc doc) {
                checkIndex = Math.max(0, checkIndex + (doc.isCheck() ? 1 : -1));
            }
        });
        getChildFragmentManager().beginTransaction().replace(R.id.fl_workflow_list, mHaveDoneListFragment).commit();
        EditText search = (EditText) findViewById(R.id.et_workflow_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mHaveDoneListFragment.search(s.toString().trim());
            }
        });
    }

    /** Loads the list again (e.g. after a document was handled elsewhere). */
    public void initData(String appId, Context context) {
        if (mHaveDoneListFragment != null) {
            mHaveDoneListFragment.pullDownRefresh();
        }
    }
}
