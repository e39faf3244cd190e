package com.lorravan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorravan.addressbook.R;
import com.lorravan.base.BaseFragment;

/**
 * The person's shared files (the 文件 tab of the person screen). The address book holds none for a person, so the page says so.
 */
public class UserDetailsFileFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /** the page shown; the work tab shows its own */
    protected int getLayoutId() {
        return R.layout.ht_fragment_user_details_file;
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
