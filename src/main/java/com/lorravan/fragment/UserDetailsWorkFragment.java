package com.lorravan.fragment;

import com.lorravan.addressbook.R;

/**
 * The person's work items (the 工作 tab of the person screen). The address book holds none for a person, so the page says so.
 */
public class UserDetailsWorkFragment extends UserDetailsFileFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.ht_fragment_user_details_work;
    }
}
