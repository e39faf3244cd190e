/*
 * Activity that gives its base class the circle layout resource and takes request callbacks; its
 * view setup and both callbacks have empty bodies, so it does nothing with a result or a failure.
 */
package com.lorravan.emportal.ui.circle;

import com.lorravan.commonx.base.app.BaseFragmentActivity;
import com.lorravan.emportal.R;
import com.lorravan.emportal.base.IBaseCallback;

public class CircleFragmentActivity extends BaseFragmentActivity implements IBaseCallback{

    @Override
    protected int getLayoutById() {
        return R.layout.activity_circle;
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onSuccess(int requestTypeId, Object result) {

    }

    @Override
    public void onFail(int requestTypeId, int status, String errorMsg, Object result) {

    }
}
