/*
 * Lets a logged-in user change the password. Each edit to the old, new or confirmation field is
 * checked at once and shows or hides that field's hint or error label. Save stays unclickable
 * until three things hold: the old password equals the stored one, the new one passes
 * CheckPassword's rule and the confirmation matches it. Tapping save sends the old and new
 * passwords through TacSdk. The stored user state picks the natural-person or corporate call.
 */
package com.lorravan.proxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.app.widget.CustomEditText;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.proxy.util.CheckPassword;

import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.utils.MsgObserver;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

public class EditPassWordActivity extends BaseFragmentActivity {
    @InjectView(com.welbefen.kit.R.id.title_layout)
    TitleLayout titleLayout;
    @InjectView(R.id.old_password)
    CustomEditText oldPassword;
    @InjectView(R.id.tv_old_password_wrong)
    TextView tvOldPasswordWrong;
    @InjectView(R.id.ll_account)
    LinearLayout llAccount;
    @InjectView(R.id.new_password)
    CustomEditText newPassword;
    @InjectView(R.id.tv_password_tips)
    TextView tvPasswordTips;
    @InjectView(R.id.tv_password_easy)
    TextView tvPasswordEasy;
    @InjectView(R.id.ll_password)
    LinearLayout llPassword;
    @InjectView(R.id.new_password2)
    CustomEditText newPassword2;
    @InjectView(R.id.tv_password_different)
    TextView tvPasswordDifferent;
    @InjectView(R.id.ll_password2)
    LinearLayout llPassword2;
    @InjectView(R.id.tv_save)
    TextView tvSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_password);
        // Views must be injected before initView and initData use them.
        ButterKnife.inject(this);
        initView();
        initData();
    }

    private void initView() {
        // The back button is looked up inside the title layout rather than injected, and closes
        // the screen.
        titleLayout.findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        // Attaching the click listener during injection made the save view clickable, so it is
        // disabled here until all checks pass.
        tvSave.setClickable(false);
        oldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The error hides while typing. afterTextChanged, which follows each edit, shows
                // it again if the text still differs.
                tvOldPasswordWrong.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Compares with the password stored in preferences. A mismatch disables save
                // directly; a match defers to updateSaveState so the other two fields still gate
                // saving.
                if (!TextUtils.equals(oldPassword.getText().toString(), PreferenceUtils.getPassword(EditPassWordActivity.this))) {
                    tvOldPasswordWrong.setVisibility(View.VISIBLE);
                    tvSave.setClickable(false);
                } else {
                    tvOldPasswordWrong.setVisibility(View.GONE);
                    updateSaveState();
                }
            }
        });

        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // During an edit the rule hint shows and the too-easy warning hides, until
                // afterTextChanged evaluates the new text.
                tvPasswordEasy.setVisibility(View.GONE);
                tvPasswordTips.setVisibility(View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A failing rule swaps the hint for the too-easy warning and disables save. A
                // passing rule leaves the hint shown and re-checks all fields.
                if (!CheckPassword.checkPasswordRule(editable.toString())) {
                    tvPasswordTips.setVisibility(View.GONE);
                    tvPasswordEasy.setVisibility(View.VISIBLE);
                    tvSave.setClickable(false);
                } else {
                    updateSaveState();
                }
            }
        });

        newPassword2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tvPasswordDifferent.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Compares with the new-password field's current text. This label is refreshed
                // only by edits to the confirmation field, while updateSaveState re-compares the
                // pair from any watcher.
                if (!TextUtils.equals(editable.toString(), newPassword.getText().toString())) {
                    tvPasswordDifferent.setVisibility(View.VISIBLE);
                    tvSave.setClickable(false);
                } else {
                    tvPasswordDifferent.setVisibility(View.GONE);
                    updateSaveState();
                }
            }
        });
    }

    /**
     * Re-evaluates all three conditions from the current field text. For example, a correct old
     * password and a rule-passing new password with an identical confirmation make save clickable.
     * A confirmation differing by one character keeps it off.
     */
    private void updateSaveState() {
        String pwd = newPassword.getText().toString();
        tvSave.setClickable(TextUtils.equals(oldPassword.getText().toString(), PreferenceUtils.getPassword(this))
                && CheckPassword.checkPasswordRule(pwd)
                && TextUtils.equals(newPassword2.getText().toString(), pwd));
    }

    /**
     * Starts the given activity class with a plain intent that carries no extras or flags.
     */
    void go(Class<?> cls) {
        Intent mIntent = new Intent(this, cls);
        startActivity(mIntent);
    }


    @OnClick(R.id.tv_save)
    public void onViewClicked() {
        // 更新自然人密码
        if (PreferenceUtils.getUserState(this) == 0) {
            // Sends the natural-person login's token serial number together with the old and new
            // passwords, read from the fields at tap time.
            TacSdk.natureUpdatePassword(
                    this,
                    LorravanApplication.naturalLoginUser.getToken().getTokenSNO(),
                    oldPassword.getText().toString(),
                    newPassword.getText().toString(),
                    new MsgObserver<Void>() {
                        @Override
                        protected void onData(Void aVoid) {
                        }
                    }
            );
        }

        // 企业用户
        if (PreferenceUtils.getUserState(this) == 1) {
            // The corporate variant takes the same arguments but uses the corporate login's token
            // serial number.
            TacSdk.corpUpdatePassword(
                    EditPassWordActivity.this,
                    LorravanApplication.corpLoginUser.getToken().getTokenSNO(),
                    oldPassword.getText().toString(),
                    newPassword.getText().toString(),
                    new MsgObserver<Void>() {
                        @Override
                        protected void onData(Void aVoid) {
                        }
                    }
            );
        }
    }
}
