/*
 * Walks the user through changing the bound phone number in three steps on one layout whose panels
 * are shown or hidden: password check, then the new number and an SMS code request, then code
 * entry and binding. The current step is kept only in tvSave's label ("下一步", "获取短信验证码", "确认绑定").
 * onViewClicked reads that label to pick the save button's action, and the title bar's back
 * listener reads it to step back one stage or close the screen. PreferenceUtils.getUserState picks
 * the account kind: 0 uses the plain verify code type and naturalLoginUser's token, 1 uses the _CP
 * type and corpLoginUser's token.
 */
package com.lorravan.proxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.ui.MyCountDownTimer;

import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.api.VerifyCodeType;
import gov.valbenix.iam.tacsdk.utils.MsgObserver;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

public class EditPhoneActivity extends BaseFragmentActivity {

    @InjectView(com.welbefen.kit.R.id.title_layout)
    TitleLayout           titleLayout;
    @InjectView(R.id.tv_tips)
    TextView              tvTips;
    @InjectView(R.id.et_password)
    EditText              etPassword;
    @InjectView(R.id.imageView)
    ImageView             imageView;
    @InjectView(R.id.ll_first)
    LinearLayout          llFirst;
    @InjectView(R.id.et_phone)
    EditText              etPhone;
    @InjectView(R.id.et_vertify_code)
    EditText              etVertifyCode;
    @InjectView(R.id.tv_vertify_code)
    TextView              tvVertifyCode;
    @InjectView(R.id.rl_vertifycode)
    RelativeLayout        rlVertifycode;
    @InjectView(R.id.tv_save)
    TextView              tvSave;
    @InjectView(R.id.rl_password)
    RelativeLayout        rlPassword;
    /**
     * True while the password is masked; passwordInput flips it on each eye tap, so the first tap
     * reveals the text.
     */
    private boolean       isHideFirst = true;
    /**
     * Currently bound number from the "mobile" intent extra, used only in the tip texts; if the
     * extra is absent it is null and the tips show "null".
     */
    private String        mobile;
    private String        tempMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edu_phone);
        // Must run after setContentView so the ids can be found, and before initView, which uses
        // the injected fields.
        ButterKnife.inject(this);
        initView();
        initData();
    }

    private void initView() {
        mobile = getIntent().getStringExtra("mobile");

        tvTips.setText("您正在为用户" + mobile + "绑定手机号，需要进行身份验证，请输入登录密码");

        // The back arrow undoes one step based on the save label, and closes the activity only
        // when it is on the first step.
        titleLayout.findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the code-entry step, go back to the new-number step: show llFirst with the
                // phone field and hide the password and code panels.
                if (TextUtils.equals(tvSave.getText(), "确认绑定")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvTips.setText("您的账号目前绑定的手机号为" + mobile + "，请输入您要绑定的新手机号");
                            llFirst.setVisibility(View.VISIBLE);
                            rlPassword.setVisibility(View.GONE);
                            rlVertifycode.setVisibility(View.GONE);
                            etPhone.setVisibility(View.VISIBLE);
                            tvSave.setText("获取短信验证码");
                            ((TextView) titleLayout.findViewById(R.id.tv_title_title)).setText("输入新手机号");
                        }
                    });
                } else if (TextUtils.equals(tvSave.getText(), "获取短信验证码")) {
                    // From the new-number step, go back to the password step: hide the phone field
                    // and show the password row again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llFirst.setVisibility(View.VISIBLE);
                            rlPassword.setVisibility(View.VISIBLE);
                            rlVertifycode.setVisibility(View.GONE);
                            etPhone.setVisibility(View.GONE);
                            tvSave.setText("下一步");
                            ((TextView) titleLayout.findViewById(R.id.tv_title_title)).setText("密码验证");
                        }
                    });
                } else {
                    // Any other label, including "下一步", means the first step, so back leaves the
                    // screen.
                    finish();
                }
            }
        });


    }

    private void initData() {

    }

    /**
     * Starts cls with a plain intent that carries no extras.
     */
    void go(Class<?> cls) {
        Intent mIntent = new Intent(this, cls);
        startActivity(mIntent);
    }


    @OnClick({R.id.tv_save, R.id.imageView, R.id.tv_vertify_code})
    public void onViewClicked(View view) {
        // The save button's action depends on its current label; the other two cases are the
        // resend link and the eye icon.
        switch (view.getId()) {
            case R.id.tv_save:
                if (TextUtils.equals(tvSave.getText(), "下一步")) { //密码验证
                    // The typed password is compared as text with the one PreferenceUtils returns;
                    // on a mismatch nothing changes and the user stays on this step.
                    if (TextUtils.equals(etPassword.getText().toString(), PreferenceUtils.getPassword(this))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // llFirst stays visible here, so showing etPhone and hiding the
                                // password row turns the same panel into the new-number step.
                                rlPassword.setVisibility(View.GONE);
                                etPhone.setVisibility(View.VISIBLE);
                                tvTips.setText("您的账号目前绑定的手机号为" + mobile + "，请输入您要绑定的新手机号");
                                tvSave.setText("获取短信验证码");
                                ((TextView) titleLayout.findViewById(R.id.tv_title_title)).setText("输入新手机号");
                            }
                        });
                    }
                } else if (TextUtils.equals(tvSave.getText(), "获取短信验证码")) { //发送短信验证码
                    // The code goes to the number typed in etPhone; user states other than 0 and 1
                    // send nothing and the step does not change.
                    if (PreferenceUtils.getUserState(EditPhoneActivity.this) == 0) {
                        // Only a successful send (onData) moves the screen to the code-entry step,
                        // and the callback does its view changes through runOnUiThread.
                        TacSdk.sendVerifyCode(EditPhoneActivity.this, etPhone.getText().toString(), VerifyCodeType.MODIFICATION_PHONE.getType(), new MsgObserver<Void>() {
                            @Override
                            protected void onData(Void data) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        llFirst.setVisibility(View.GONE);
                                        rlVertifycode.setVisibility(View.VISIBLE);
                                        tvSave.setText("确认绑定");
                                        ((TextView) titleLayout.findViewById(R.id.tv_title_title)).setText("输入验证码");
                                        // Counts 60 * 1000 = 60000 ms in 1000 ms ticks, which is
                                        // 60 ticks, with tvVertifyCode handed to the timer.
                                        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000,tvVertifyCode);
                                        myCountDownTimer.start();
                                    }
                                });
                            }
                        });
                    }
                    // Same flow as state 0 but with the _CP code type; the two checks are separate
                    // ifs, and a given state matches at most one of them.
                    if (PreferenceUtils.getUserState(EditPhoneActivity.this) == 1) {
                        TacSdk.sendVerifyCode(EditPhoneActivity.this, etPhone.getText().toString(), VerifyCodeType.MODIFICATION_PHONE_CP.getType(), new MsgObserver<Void>() {
                            @Override
                            protected void onData(Void data) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        llFirst.setVisibility(View.GONE);
                                        rlVertifycode.setVisibility(View.VISIBLE);
                                        tvSave.setText("确认绑定");
                                        ((TextView) titleLayout.findViewById(R.id.tv_title_title)).setText("输入验证码");
                                        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000,tvVertifyCode);
                                        myCountDownTimer.start();
                                    }
                                });
                            }
                        });
                    }
                } else if (TextUtils.equals(tvSave.getText(), "确认绑定")) { //确认绑定
                    // Sends the number in etPhone, the typed code and the current user's token
                    // serial; onData is empty, so the screen stays as it is after success.
                    if (PreferenceUtils.getUserState(EditPhoneActivity.this) == 0) {
                        TacSdk.natural_ChangePhoneNO(this, etPhone.getText().toString(), etVertifyCode.getText().toString(), LorravanApplication.naturalLoginUser.getToken().getTokenSNO(), new MsgObserver<Void>() {
                            @Override
                            protected void onData(Void data) {
                            }
                        });
                    }
                    if (PreferenceUtils.getUserState(EditPhoneActivity.this) == 1) {
                        // State 1 makes the same natural_ChangePhoneNO call but with the corporate
                        // login user's token.
                        TacSdk.natural_ChangePhoneNO(this, etPhone.getText().toString(), etVertifyCode.getText().toString(), LorravanApplication.corpLoginUser.getToken().getTokenSNO(), new MsgObserver<Void>() {
                            @Override
                            protected void onData(Void data) {
                            }
                        });
                    }
                }
                break;
            // Resend requests a new code for etPhone with the same per-state code type and, on
            // success, restarts the 60-second countdown without changing the step.
            case R.id.tv_vertify_code:
                if (PreferenceUtils.getUserState(EditPhoneActivity.this) == 0) {
                    TacSdk.sendVerifyCode(EditPhoneActivity.this, etPhone.getText().toString(), VerifyCodeType.MODIFICATION_PHONE.getType(), new MsgObserver<Void>() {
                        @Override
                        protected void onData(Void data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000,tvVertifyCode);
                                    myCountDownTimer.start();
                                }
                            });

                        }
                    });
                }
                if (PreferenceUtils.getUserState(EditPhoneActivity.this) == 1) {
                    TacSdk.sendVerifyCode(EditPhoneActivity.this, etPhone.getText().toString(), VerifyCodeType.MODIFICATION_PHONE_CP.getType(), new MsgObserver<Void>() {
                        @Override
                        protected void onData(Void data) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000,tvVertifyCode);
                                    myCountDownTimer.start();
                                }
                            });
                        }
                    });
                }

                break;

            case R.id.imageView:
                passwordInput(etPassword, imageView);
                break;

        }
    }

    /**
     * Toggles et between plain and masked text and swaps the eye icon on iv to match.
     */
    private void passwordInput(EditText et, ImageView iv) {

        if (isHideFirst == true) {
            iv.setImageResource(R.drawable.btn_login_eye_open);
            HideReturnsTransformationMethod hideMethod = HideReturnsTransformationMethod.getInstance();
            et.setTransformationMethod(hideMethod);
            isHideFirst = false;
        } else {
            iv.setImageResource(R.drawable.btn_login_eye_close);
            TransformationMethod method = PasswordTransformationMethod.getInstance();
            et.setTransformationMethod(method);
            isHideFirst = true;
        }

        // Puts the cursor after the last character; for example, the text "abc" gives index 3.
        int index = et.getText().toString().length();//得到长度

        et.setSelection(index);

    }
}
