package com.lorravan.htworkflowformpluginnew.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.gov.edu.emportal.R;

import lorravan.com.componentlibrary.base.MyBaseFragment;

/**
 * The to-do (or done) page of the workflow host: a title search above the document list.
 */
public class WorkFlowFormTodoListFragment extends MyBaseFragment {

    /** How many documents are checked for a batch action (reset by the host). */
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
        prepareList(args, mHaveDoneListFragment);
        mHaveDoneListFragment.setArguments(args);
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

    /** Sets up the document list before it is shown (its arguments are set after this). */
    void prepareList(Bundle args, WorkFlowHaveDoneListFragment list) {
    }

    /** Loads the list again (e.g. after a document was handled elsewhere). */
    public void initDataForPrivew(String appId, Context context) {
        if (mHaveDoneListFragment != null) {
            mHaveDoneListFragment.pullDownRefresh();
        }
    }
}
