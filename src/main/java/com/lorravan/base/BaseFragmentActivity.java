package com.lorravan.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lorravan.commonx.base.app.DialogFactory;

/**
 * Base of the address-book and proxy screens: a support FragmentActivity with one shared
 * waiting dialog (showDialog / setDialogValue / dismissDialog).
 */
public class BaseFragmentActivity extends FragmentActivity {

    private ProgressDialog mProgressDialog;
    private String mDialogValue = "加载中...";
    private boolean mCanceledOnTouchOutside = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Text shown by the waiting dialog; also changes a dialog that is showing.
     */
    public void setDialogValue(String value) {
        mDialogValue = value;
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(value);
        }
    }

    /**
     * Whether a touch outside the waiting dialog closes it (default: no).
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
        if (mProgressDialog != null) {
            mProgressDialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public void showDialog() {
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = DialogFactory.creatProgressDialog(this, null, mDialogValue);
        }
        mProgressDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        mProgressDialog.setMessage(mDialogValue);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
