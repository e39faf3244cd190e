package com.lorravan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorravan.addressbook.R;
import com.lorravan.base.BaseFragment;

/**
 * The person's work items (the 工作 tab of the person screen). The address book holds none for a person, so the page says so.
 */
public class UserDetailsWorkFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ht_fragment_user_details_work, container, false);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
