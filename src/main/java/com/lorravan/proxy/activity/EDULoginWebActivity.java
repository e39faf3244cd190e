/*
 * Confirms a login started elsewhere (per its comment, from a web page) using values passed in the
 * launching intent. After the layout is injected, a tap on the login button reads qrid, tokenSNO
 * and businessType from the intent and hands them to TacSdk.proxyLogin. The screen closes when
 * that call reports data. An error is shown as a toast and the screen stays open. The cancel text
 * closes the screen directly.
 */
package com.lorravan.proxy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gov.edu.emportal.R;
import com.lorravan.base.BaseFragmentActivity;

import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.utils.MsgObserver;

import lorravan.com.componentlibrary.unit.ToastUtil;

/**
 * 网页端登陆确认界面
 */
public class EDULoginWebActivity extends BaseFragmentActivity {

    @InjectView(R.id.edu_web_login_btn)
    Button edu_web_login_btn;
    @InjectView(R.id.edu_web_cancel_login)
    TextView edu_web_cancel_login;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edu_login_web);
        ButterKnife.inject(this);
    }

    @OnClick({R.id.edu_web_login_btn, R.id.edu_web_cancel_login})
    public void OnClick(View view) {
        int viewId = view.getId();
        // 登录操作
        if (viewId == R.id.edu_web_login_btn) {
            String qrid = getIntent().getStringExtra("qrid");
            String tokenSNO = getIntent().getStringExtra("tokenSNO");
            String businessType = getIntent().getStringExtra("businessType");
            // If any of the three extras is missing, the tap is ignored silently and the screen
            // stays open with no message.
            if (qrid != null && tokenSNO != null && businessType != null) {
                TacSdk.proxyLogin(this, tokenSNO, businessType, qrid, new MsgObserver<Void>() {
                    @Override
                    protected void onData(Void aVoid) {
                        // A successful proxy login closes the confirmation screen.
                        EDULoginWebActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The SDK's error message is shown in a toast for 1000 ms, leaving the
                        // screen open so the user can retry.
                        ToastUtil.show(EDULoginWebActivity.this.getApplicationContext(), e.getMessage(), 1000);
                    }
                });
            }

            // 取消登录操作
        } else if (viewId == R.id.edu_web_cancel_login) {
            finish();
        }


    }


}
