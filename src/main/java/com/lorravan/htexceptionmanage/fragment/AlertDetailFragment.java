package com.lorravan.htexceptionmanage.fragment;

import com.gov.edu.emportal.R;
import com.lorravan.htexceptionmanage.entity.ManageExcInfo;

import lorravan.com.componentlibrary.base.MyBaseFragment;

/**
 * A tab of the alert centre's detail: shows the alert chosen in the list (nothing when none is).
 */
abstract class AlertDetailFragment extends MyBaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exception_detail;
    }

    @Override
    protected void initViews() {
        ManageExcInfo alert = getParentFragment() instanceof ManageExceptionTodoListFragment
                ? ((ManageExceptionTodoListFragment) getParentFragment()).getSelectedAlert() : null;
        if (alert != null) {
            show(alert);
        }
    }

    abstract void show(ManageExcInfo alert);
}
