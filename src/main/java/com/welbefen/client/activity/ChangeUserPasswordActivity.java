/*
 * Runs a change-password screen: two text watchers re-check the old and new fields on every edit
 * and enable the confirm button only when a non-empty old password and an acceptable new one are
 * present. On confirm, the passwords are rechecked, DES-encoded into a request, and a logging
 * start call is made; its callback then posts the request to the updatePassword endpoint. A
 * response with code 200 logs the client out and then calls the loginout endpoint, whose answer
 * clears the token and returns to ClientTabActivity. Failed attempts are counted, and from the
 * third one a picture verification code must also match.
 */
package com.welbefen.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.FloatLabeledEditText;
import com.lorravan.MyView.VerifyCode;
import com.lorravan.app.widget.CustomEditText;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.proxy.doman.ChangeUserPasswordRequest;
import com.lorravan.proxy.doman.ChangeUserPasswordResult;
import com.lorravan.proxy.interfaces.INetWorkManager;
import com.lorravan.proxy.util.DesUtil;
import com.lorravan.proxy.util.LogManagerProxy;
import com.lorravan.proxy.util.NetWorkManager;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;
import com.welbefen.client.ClientTabActivity;
import com.lorravan.utils.FastJsonUtils;
import com.welbefen.kit.MXKit;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * Serves as the confirm button's click listener and as the ObserverCallBackType receiver passed to
 * every logging and HTTP call here, so success and fail must branch on functionCode to know which
 * stage is answering.
 */
public class ChangeUserPasswordActivity extends BaseFragmentActivity implements View.OnClickListener, ObserverCallBackType {

    private Button btSure;
    private EditText etOldPassword, etNewPassword;
    private TextView tvOldNotific, tvNewNotific;
    private ImageButton backButton = null;// 头部返回按键
    private CustomEditText verificationCodeEditView = null;
    /**
     * Copies of the two fields' text, written in afterTextChanged; starting them as empty strings
     * keeps the length and equals checks in the watchers and in ensureChangePassword from meeting
     * null before anything is typed.
     */
    private String oldPassword = "", newPassword = "";
    private INetWorkManager netWorkManager;
    /**
     * Function code given to the updatePassword POST so that its reply is routed to the second
     * branch of success and fail.
     */
    private String CHANGEPASSWORD = "change_password";
    /**
     * Built once when the activity is constructed, from whatever SERVER_EMPAPI_URL() returns at
     * that moment.
     */
    public String CHANGEPASSWORDPATH = ServerUrlConstant.SERVER_EMPAPI_URL() + "logincontroller/updatePassword";
    /**
     * Stays empty until EmpApiLoginOut fills it, and the LoginOut branch of success passes it on.
     */
    String LoginOutUrl = "";
    /**
     * 修改密码请求实体
     */
    private ChangeUserPasswordRequest changeUserPasswordRequest;

    private LinearLayout llVerificationCode;

    private VerifyCode verifyCode;

    private TextView tvVerCode;

    private FloatLabeledEditText floatLabeledEditText;

    /**
     * Number of failed change attempts; it is never reset, and setVerificationCodeVisiable reveals
     * the verification code row once it reaches 3.
     */
    private int chageNumnber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_password);
        floatLabeledEditText = (FloatLabeledEditText) findViewById(R.id.fle_verification_edittext);
        floatLabeledEditText.setHintGone();
        backButton = (ImageButton) findViewById(R.id.title_left_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ChangeUserPasswordActivity.this.finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("修改密码");
        initView();
        // Assigned after initView, which is safe because the manager is only used once the confirm
        // button is clicked.
        netWorkManager = LogManagerProxy.getProxyInstance(NetWorkManager.class);
    }

    private void initView() {
        etOldPassword = (EditText) findViewById(R.id.et_change_user_password_oldpass);
        // Watches the old-password field, but its result depends mostly on the stored new
        // password, so typing in either field re-evaluates the button state.
        etOldPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A missing or short new password always shows the length notice and disables the
                // button; the old-password notice only reflects whether this field is empty.
                if (newPassword == null || newPassword.equals("") || newPassword.length() < 6) {// 新密码位数小于6
                    tvNewNotific.setVisibility(View.VISIBLE);
                    tvNewNotific.setText("密码长度不能小于6位");
                    if (s.toString().equals("")) {
                        tvOldNotific.setVisibility(View.VISIBLE);
                        tvOldNotific.setText("还未输入旧密码");
                    } else {
                        tvOldNotific.setVisibility(View.GONE);
                    }
                    btSure.setEnabled(false);
                    btSure.setFocusable(false);
                    btSure.setBackgroundResource(R.drawable.change_user_password_button_shape);

                } else {// 新密码位数不小于6位
                    // matches() applies this to the whole string: only ASCII letters and digits,
                    // at least 6 of them, and neither all digits nor all letters. For example
                    // "abc123" passes, while "123456", "abcdefg" and "abc12!" fail.
                    String regex = "(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,}";
                    boolean flag = newPassword.matches(regex);
                    // This path can enable the button without checking whether old and new are
                    // equal, which is why ensureChangePassword checks equality again.
                    if (!s.toString().equals("")) {
                        if (flag) {
                            btSure.setEnabled(true);
                            btSure.setFocusable(true);
                            btSure.setBackgroundResource(R.drawable.change_user_password_button_confim_shape);
                            if (tvNewNotific.getVisibility() == View.VISIBLE) {
                                tvNewNotific.setVisibility(View.GONE);
                            }
                            if (tvOldNotific.getVisibility() == View.VISIBLE) {
                                tvOldNotific.setVisibility(View.GONE);
                            }
                        } else {
                            tvNewNotific.setVisibility(View.VISIBLE);
                            tvNewNotific.setText("密码过于简单，需采用字母和数字组合的形式");
                            btSure.setEnabled(false);
                            btSure.setFocusable(false);
                            btSure.setBackgroundResource(R.drawable.change_user_password_button_shape);
                        }
                    } else {
                        // With the old field empty the button stays disabled, but the complexity
                        // notice is still updated for the new password.
                        if (!flag) {
                            tvNewNotific.setVisibility(View.VISIBLE);
                            tvNewNotific.setText("密码过于简单，需采用字母和数字组合的形式");
                        } else {
                            if (tvNewNotific.getVisibility() == View.VISIBLE) {
                                tvNewNotific.setVisibility(View.GONE);
                            }
                        }
                        tvOldNotific.setVisibility(View.VISIBLE);
                        tvOldNotific.setText("还未输入旧密码");
                        btSure.setEnabled(false);
                        btSure.setFocusable(false);
                        btSure.setBackgroundResource(R.drawable.change_user_password_button_shape);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after onTextChanged, so during onTextChanged this field
                // still holds the previous text, and the current text is read from s instead.
                oldPassword = s.toString();
            }
        });
        etNewPassword = (EditText) findViewById(R.id.et_change_user_password_newpass);
        // Watches the new-password field and applies the rules in order: old password present,
        // length at least 6, letter-and-digit mix, then different from the old password; only
        // passing all four enables the button.
        etNewPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While no old password has been typed, the button stays disabled and the
                // new-password notice is left as it was.
                if (oldPassword == null || oldPassword.equals("")) {// 旧密码为空
                    tvOldNotific.setVisibility(View.VISIBLE);
                    tvOldNotific.setText("还未输入旧密码");
                    btSure.setEnabled(false);
                    btSure.setFocusable(false);
                    btSure.setBackgroundResource(R.drawable.change_user_password_button_shape);
                } else {
                    if (s.toString().equals("") || s.toString().length() < 6) {// 新密码位数小于6
                        tvNewNotific.setVisibility(View.VISIBLE);
                        tvNewNotific.setText("密码长度不能小于6位");
                        btSure.setEnabled(false);
                        btSure.setFocusable(false);
                        btSure.setBackgroundResource(R.drawable.change_user_password_button_shape);
                    } else {// 新密码位数不小于6位
                        String regex = "(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,}";
                        boolean flag = s.toString().matches(regex);
                        if (flag) {
                            // Example: old "abc123" with new "abc123" passes the pattern but stops
                            // here with the "must differ" notice.
                            if (oldPassword.equals(s.toString())) {
                                tvNewNotific.setVisibility(View.VISIBLE);
                                tvNewNotific.setText("新旧密码不能相同");
                                btSure.setEnabled(false);
                                btSure.setFocusable(false);
                                btSure.setBackgroundResource(R.drawable.change_user_password_button_shape);
                            } else {
                                if (tvNewNotific.getVisibility() == View.VISIBLE) {
                                    tvNewNotific.setVisibility(View.GONE);
                                }
                                if (tvOldNotific.getVisibility() == View.VISIBLE) {
                                    tvOldNotific.setVisibility(View.GONE);
                                }
                                btSure.setEnabled(true);
                                btSure.setFocusable(true);
                                btSure.setBackgroundResource(R.drawable.change_user_password_button_confim_shape);
                            }
                        } else {
                            tvNewNotific.setVisibility(View.VISIBLE);
                            tvNewNotific.setText("密码过于简单，需采用字母和数字组合的形式");
                            btSure.setEnabled(false);
                            btSure.setFocusable(false);
                            btSure.setBackgroundResource(R.drawable.change_user_password_button_shape);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The old-password watcher reads this value, so it must match what is typed in the
                // new-password field.
                newPassword = s.toString();
            }
        });
        // The watchers above use these two views and btSure, which are only looked up here, so
        // they depend on neither field changing before this point.
        tvOldNotific = (TextView) findViewById(R.id.tv_change_user_password_oldpass_notifice);
        tvNewNotific = (TextView) findViewById(R.id.tv_change_user_password_newpass_notifice);

        btSure = (Button) findViewById(R.id.bt_change_user_password_ensure);
        btSure.setOnClickListener(this);

        verificationCodeEditView = (CustomEditText) findViewById(R.id.verification_code);

        llVerificationCode = (LinearLayout) findViewById(R.id.ll_verification_code);
        verifyCode = (VerifyCode) findViewById(R.id.vc_pictrue);

        tvVerCode = (TextView) findViewById(R.id.tv_change_user_password_yzm);
        // Gives early feedback only: on exactly 4 trimmed characters a mismatch shows a toast, but
        // nothing is blocked here; ensureChangePassword does the blocking.
        verificationCodeEditView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence value, int start, int before, int count) {
                // 输入满4位时校验验证码
                if (value.toString().trim().length() == 4) {
                    if (!verifyCode.isEqualsIgnoreCase(value.toString().trim())) {
                        Toast.makeText(ChangeUserPasswordActivity.this, "验证码输入错误，请重新输入", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        verificationCodeEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Returning true for Done marks the action as handled, so the field's default Done
                // handling is skipped; other actions fall through to the default.
                return actionId == EditorInfo.IME_ACTION_DONE;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back button has its own listener, so the confirm button is the only id handled here.
        switch (v.getId()) {

            case R.id.bt_change_user_password_ensure:
                ensureChangePassword();
                break;

            default:
                break;
        }
    }

    /**
     * 点击确认修改按钮后
     */
    private void ensureChangePassword() {
        // Rechecked because the old-password watcher can enable the button without comparing the
        // two values; for example new "abc123" typed first and old "abc123" typed after leaves the
        // button enabled, and only the equals check below stops it.
        if (newPassword.length() < 6) {
            tvNewNotific.setVisibility(View.VISIBLE);
            tvNewNotific.setText("密码长度不能小于6位");
        } else if (newPassword.equals(oldPassword)) {
            tvNewNotific.setVisibility(View.VISIBLE);
            tvNewNotific.setText("新旧密码不能相同");
        } else {
            // The verification code is checked only after three failures have made its row
            // visible, and a mismatch returns before any dialog is shown or any request is made.
            if (llVerificationCode.getVisibility() == View.VISIBLE) {
                if (!verifyCode.isEqualsIgnoreCase(verificationCodeEditView.getText().toString().trim())) {
                    Toast.makeText(ChangeUserPasswordActivity.this, "验证码输入错误，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The progress dialog stays open until one of the callbacks dismisses it, and touches
            // outside it do not close it.
            setDialogValue("修改密码中，请稍后");
            setCanceledOnTouchOutside(false);
            showDialog();
            changeUserPasswordRequest = new ChangeUserPasswordRequest();
            // Both passwords are encoded with DesUtil using the same literal key before being
            // placed in the request.
            changeUserPasswordRequest.newPasswd = DesUtil.encode("DES_KEY_", newPassword);
            changeUserPasswordRequest.oldPasswd = DesUtil.encode("DES_KEY_", oldPassword);
            // Only a logging start call happens here; the real change request is sent when this
            // call reports back through success or fail with the CHANGEUSERPASSWORD function code.
            netWorkManager.logFunactionStart(this, this, LogManagerEnum.CHANGEUSERPASSWORD);
        }
    }

    @Override
    public void success(String successMessage, int requestCode, String functionCode) {
        // Stage one: the logging start call has answered, so the change request is now posted with
        // CHANGEPASSWORD as its function code.
        if (LogManagerEnum.CHANGEUSERPASSWORD.functionCode.equals(functionCode)) {
            AnsynHttpRequest.requestByPostWithToken(this, changeUserPasswordRequest, CHANGEPASSWORDPATH, 4100, this, CHANGEPASSWORD, LogManagerEnum.CHANGEUSERPASSWORD.functionCode);
        } else if (functionCode.equals(CHANGEPASSWORD)) {
            // The raw reply goes through getFinalRequestValue with the same path, request and
            // callback, and its return value is what gets parsed below.
            successMessage = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(this, successMessage, requestCode, CHANGEPASSWORDPATH, changeUserPasswordRequest, this, functionCode, LogManagerEnum.CHANGEUSERPASSWORD.functionCode);
            dismissDialog();
            if (!TextUtils.isEmpty(successMessage)) {
                ChangeUserPasswordResult changeUserPasswordResult = FastJsonUtils.getPerson(successMessage, ChangeUserPasswordResult.class);
                if (changeUserPasswordResult != null) {
                    // Only code 200 counts as success; any other code, an unparsed result or an
                    // empty body counts as a failed attempt and increases the failure count.
                    if (changeUserPasswordResult.code == 200) {
                        netWorkManager.logFunactionFinsh(this, this, "changeUserPasswordFinish", LogManagerEnum.CHANGEUSERPASSWORD.functionCode, changeUserPasswordResult.message, INetWorkManager.State.SUCCESS);
                        Toast.makeText(ChangeUserPasswordActivity.this, "修改密码成功,将退出到登录界面", Toast.LENGTH_SHORT).show();
                        // The same dialog is reused for logging out; it is dismissed in the
                        // LoginOut branch once the server logout replies, and EmpApiLoginOut is
                        // called only after the MXKit logout listener runs.
                        setDialogValue("退出登录中，请稍后");
                        setCanceledOnTouchOutside(false);
                        showDialog();
                        //客户端退出登录
                        MXKit.getInstance().logout(this, new MXKit.MXKitLogoutListener() {
                            public void onLogout() {
                                EmpApiLoginOut();
                            }
                        });
                    } else {//修改密码失败
                        setVerificationCodeVisiable();
                        Toast.makeText(ChangeUserPasswordActivity.this, changeUserPasswordResult.message, Toast.LENGTH_SHORT).show();
                        netWorkManager.logFunactionFinsh(this, this, "changeUserPasswordFinish", LogManagerEnum.CHANGEUSERPASSWORD.functionCode, changeUserPasswordResult.message, INetWorkManager.State.FAIL);
                    }
                } else {//解析实体失败为空
                    setVerificationCodeVisiable();
                    netWorkManager.logFunactionFinsh(this, this, "changeUserPasswordFinish", LogManagerEnum.CHANGEUSERPASSWORD.functionCode, "解析后实体为空", INetWorkManager.State.FAIL);
                }
            } else {//解析失败为空
                setVerificationCodeVisiable();
                netWorkManager.logFunactionFinsh(this, this, "changeUserPasswordFinish", LogManagerEnum.CHANGEUSERPASSWORD.functionCode, "解析后实体为空", INetWorkManager.State.FAIL);
            }
        } else if (functionCode.equals("LoginOut")) {
            // Whatever the reply contains, the stored token is cleared and the tab screen is
            // opened.
            successMessage = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(this, successMessage, requestCode, LoginOutUrl, null, this, functionCode, "");
            dismissDialog();
            PreferenceUtils.clearToken();
            Intent intent = new Intent(this, ClientTabActivity.class);
            // CLEAR_TOP finishes every activity above an existing ClientTabActivity in the task,
            // this screen included.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void fail(String exception, int requestCode, String functionCode) {
        if (LogManagerEnum.CHANGEUSERPASSWORD.functionCode.equals(functionCode)) {
            // The request is posted even when the logging start call fails, so a failure in
            // logging never stops the password change.
            AnsynHttpRequest.requestByPostWithToken(this, changeUserPasswordRequest, CHANGEPASSWORDPATH, 4100, this, CHANGEPASSWORD, LogManagerEnum.CHANGEUSERPASSWORD.functionCode);
        } else if (functionCode.equals(CHANGEPASSWORD)) {
            dismissDialog();
            // A network failure on the change request counts toward the three attempts, just like
            // a rejected reply.
            setVerificationCodeVisiable();
            Toast.makeText(ChangeUserPasswordActivity.this, "请您稍后重试", Toast.LENGTH_SHORT).show();
            netWorkManager.logFunactionFinsh(this, this, "changeUserPasswordFinish", LogManagerEnum.CHANGEUSERPASSWORD.functionCode, exception, INetWorkManager.State.FAIL);
        } else if (functionCode.equals("LoginOut")) {
            dismissDialog();
            // Only a timeout gets a toast; any other logout failure closes the dialog and leaves
            // the user on this screen, still logged out on the client side.
            if (exception.contains("超时") || exception.contains("TIMEOUT")) {
                Toast.makeText(ChangeUserPasswordActivity.this, "退出登录请求超时", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void notNetwork() {

    }

    @Override
    public void callbackMainUI(String value) {

    }

    /**
     * Called only from the MXKit logout listener, after the client logout has finished.
     */
    public void EmpApiLoginOut() {
        // Stored in the field before the request is sent so that the LoginOut branch of success
        // can pass the same URL to getFinalRequestValue.
        LoginOutUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "logincontroller/loginout";
        // No request body is sent, and the function code "LoginOut" routes the reply to the last
        // branch of success and fail.
        AnsynHttpRequest.requestByPostWithToken(this, null, LoginOutUrl, 4100, this, "LoginOut", "0");
    }

    private void setVerificationCodeVisiable() {
        chageNumnber++;
        // Example: the first and second failures leave the rows hidden; the third raises the count
        // to 3 and shows both the label and the verification code row, which then stay visible for
        // every later attempt.
        if (chageNumnber >= 3) {
            tvVerCode.setVisibility(View.VISIBLE);
            llVerificationCode.setVisibility(View.VISIBLE);
        }
    }
}
