/*
 * Lets the logged-in user change their login name after SMS verification. The code link sends a
 * code to the number passed in the "mobile" extra. The save button submits the new name with the
 * typed code and the current user's token serial, and closes the screen once the call reports
 * success. PreferenceUtils.getUserState picks naturalLoginUser's token for 0 and corpLoginUser's
 * for 1.
 */
package com.lorravan.proxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.emportal.LorravanApplication;

import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.api.VerifyCodeType;
import gov.valbenix.iam.tacsdk.utils.MsgObserver;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

public class EditUserNameActivity extends BaseFragmentActivity {

    @InjectView(com.welbefen.kit.R.id.title_layout)
    TitleLayout    titleLayout;
    @InjectView(R.id.et_verifycode)
    EditText       etVerifycode;
    @InjectView(R.id.tv_vertify_code)
    TextView       tvVertifyCode;
    @InjectView(R.id.et_username)
    EditText       etUsername;
    @InjectView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @InjectView(R.id.tv_save)
    TextView       tvSave;
    /**
     * Number from the "mobile" intent extra and the target of the SMS code; if the extra is
     * absent, null is passed to sendVerifyCode.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_username_activity);
        ButterKnife.inject(this);
        initView();
        initData();
    }

    private void initView() {
        mobile = getIntent().getStringExtra("mobile");

        // The back arrow only closes the screen, because there are no steps to undo here.
        titleLayout.findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

    }

    void go(Class<?> cls) {
        Intent mIntent = new Intent(this, cls);
        startActivity(mIntent);
    }

    @OnClick({R.id.tv_vertify_code, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_vertify_code:   //点击发送短信验证码
                // The success callback is empty, so no countdown or other feedback starts after
                // the code is sent.
                TacSdk.sendVerifyCode(this, mobile, VerifyCodeType.UPDATE_LOGIN_NAME.getType(), new MsgObserver<Void>() {
                    @Override
                    protected void onData(Void data) {

                    }
                });
                break;
            case R.id.tv_save:
                if (PreferenceUtils.getUserState(EditUserNameActivity.this) == 0) {// 自然人
                    // The arguments run as token serial, new name, then code; finish is called
                    // only from onData, so the form stays open unless that callback runs.
                    TacSdk.natural_UpDateAccount(EditUserNameActivity.this,  LorravanApplication.naturalLoginUser.getToken().getTokenSNO(),etUsername.getText().toString(),etVerifycode.getText().toString(), new MsgObserver<Void>() {
                        @Override
                        protected void onData(Void data) {
                            finish();
                        }
                    });
                }
                // Checked separately from state 0; for user states other than 0 and 1 the save
                // button does nothing.
                if (PreferenceUtils.getUserState(EditUserNameActivity.this) == 1) {//法人
                    TacSdk.natural_UpDateAccount(this, LorravanApplication.corpLoginUser.getToken().getTokenSNO(),etUsername.getText().toString(),etVerifycode.getText().toString(), new MsgObserver<Void>() {
                        @Override
                        protected void onData(Void data) {
                            finish();
                        }
                    });
                }
                break;
        }
    }


}
