/*
 * Login screen that only supplies its activity_main layout to SlidingBackAcitivity and sets up no
 * views.
 */
package com.lorravan.emportal.ui.login;

import com.lorravan.emportal.R;
import com.lorravan.emportal.base.SlidingBackAcitivity;

public class LoginActivity extends SlidingBackAcitivity {


    @Override
    protected void initView() {


    }

    @Override
    protected int getLayoutById() {
        return R.layout.activity_main;
    }
}
