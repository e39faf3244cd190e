/*
 * Screen for filing a complaint about a document passed in the launching intent. It binds views,
 * shows the document title, prefills the user's phone number, and keeps the commit button disabled
 * until title, description and phone are non-blank. A verification code can be requested for the
 * phone, with a 60-second countdown on its button. Committing builds a map from intent extras, the
 * app id, the user id and a ComplaintRoot holding the typed text and the public/private choice,
 * then posts it. The screen closes when the server answers code 200, and every click goes through
 * onViewClicked.
 */
package com.lorravan.htworkflowformpluginnew.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gov.edu.emportal.R;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.commonx.base.net.NetRequestUtil;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.htworkflowformpluginnew.entity.ComplaintRoot;
import com.lorravan.proxy.callback.ServiceConsulationCallback;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.ServiceConsulationRoot;
import com.lorravan.emportal.entity.OAConText;
import com.welbefen.client.widget.CountDownTimerUtils;

import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class IWillComplaintActivity extends BaseFragmentActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.matter_text)
    TextView matter_text;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_complaint_title)
    EditText etComplaintTitle;
    @InjectView(R.id.et_complaint_des)
    EditText etComplaintDes;
    @InjectView(R.id.et_complaint_phone)
    EditText etComplaintPhone;
    @InjectView(R.id.et_complaint_mail)
    EditText etComplaintMail;
    @InjectView(R.id.tv_commit)
    TextView tvCommit;
    @InjectView(R.id.iv_is)
    ImageView ivIs;
    @InjectView(R.id.ll_is)
    LinearLayout llIs;
    @InjectView(R.id.iv_no)
    ImageView ivNo;
    @InjectView(R.id.ll_no)
    LinearLayout llNo;
    @InjectView(R.id.tv_verify_code)
    TextView tv_verify_code;
    @InjectView(R.id.et_verification_code)
    EditText etVerificationCode;
    //是否公开
    private boolean isPublic = true;
    /**
     * Id of the app found by code "032" in initValue; sent with both the verify-code request and
     * the complaint.
     */
    private long appid;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_will_complaint);
        // Must follow setContentView because the views are looked up in the content view, and must
        // precede initView, which uses the bound fields.
        ButterKnife.inject(this);
        initView();
    }

    /***
     * 初始化视图
     */
    private void initView() {
        initValue();
        // Commit starts disabled; only the text watchers and MandatoryCheck enable it.
        tvCommit.setEnabled(false);
        // Each field gets its own watcher, but each watcher checks all three required fields.
        etComplaintTitle.addTextChangedListener(new ConsultationTextWatcher());
        etComplaintDes.addTextChangedListener(new ConsultationTextWatcher());
        etComplaintPhone.addTextChangedListener(new ConsultationTextWatcher());
    }

    /***
     * 初始化值
     */
    private void initValue() {
        AppInfo appInfo = new AppliationCenterDao(this).getAppInfoByAppCode("032");
        appid = appInfo.getApp_id();
        // A missing docTitle extra shows as empty text.
        matter_text.setText(getIntent().getStringExtra("docTitle")==null?"":getIntent().getStringExtra("docTitle"));
        tvTitle.setText("我要投诉");
        initMobile();//初始化手机号
    }

    /***
     * 初始化手机号
     */
    private void initMobile() {

        try {
            // State 0 reads the natural user's mobile. Any other state tries the corporate
            // account's legal mobile, then the agent's mobile, then falls back to empty.
            int UserType = PreferenceUtils.getUserState(this);
            if (UserType == 0) {
                if (LorravanApplication.naturalUser.getAccount() != null) {
                    mobile = LorravanApplication.naturalUser.getAccount().getMobile();
                }
            } else {
                if (LorravanApplication.corpUser.getAccount() != null) {
                    mobile = LorravanApplication.corpUser.getAccount().getLegalMobile();
                } else if (LorravanApplication.corpUser.getAgenter() != null) {
                    mobile = LorravanApplication.corpUser.getAgenter().getMobile();
                }else {
                    mobile = "";
                }

            }
        } catch (Exception e) {
            // Any exception while reading the stored users leaves the phone empty rather than
            // crashing the screen.
            mobile = "";
        }
        etComplaintPhone.setText(mobile); // 手机号

    }

    /***
     * 提交投诉
     */
    private void commit( ) {
        // Extras missing from the intent are put into the map as null.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", appid);
        paramsMap.put("userId", OAConText.getInstance(this).UserID);
        String docId = getIntent().getStringExtra("docId");
        String docTitle  =  getIntent().getStringExtra("docTitle");
        String ext2  =  getIntent().getStringExtra("ext2");
        String systemCode  =  getIntent().getStringExtra("systemCode");
        paramsMap.put("docId", docId);
        paramsMap.put("docTitle", docTitle);
        paramsMap.put("ext2",ext2);
        paramsMap.put("systemCode",systemCode);
        // All typed values are trimmed before sending, so "  abc " is sent as "abc".
        ComplaintRoot complaintRoot = new ComplaintRoot();
        complaintRoot.setComplainTitle(etComplaintTitle.getText().toString().trim());
        complaintRoot.setComplainContent(etComplaintDes.getText().toString().trim());
        complaintRoot.setMobilePhoneNumber(etComplaintPhone.getText().toString().trim());
        complaintRoot.setEmail(etComplaintMail.getText().toString().trim());
        complaintRoot.setCaptcha(etVerificationCode.getText().toString().trim());
        complaintRoot.setIsPublic(isPublic);
        paramsMap.put("complaintion", complaintRoot);
        MandatoryCheck();

        // The progress dialog is dismissed in both callbacks, so it closes on error as well as on
        // a reply.
        showDialog();
        NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/my/myWork/doComplaintAction", paramsMap, new ServiceConsulationCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                System.out.print("failed");
                ToastUtil.showShort(IWillComplaintActivity.this, "提交失败，请检查网络后重试");
            }

            @Override
            public void onResponse(ServiceConsulationRoot response, int id) {
                dismissDialog();
                // Only code 200 closes the screen; any other code shows debugMsg and keeps the
                // form so the user can edit and resend.
                if (response.getCode() == 200) {
                    ToastUtil.showShort(IWillComplaintActivity.this, response.getMessage().toString());
                    finish();
                } else {
                    ToastUtil.showShort(IWillComplaintActivity.this, response.getDebugMsg().toString());
                }

            }
        });
    }

    /**
     * 按钮是否可用
     */
    private void MandatoryCheck() {
        // Checks untrimmed text, unlike the watcher, so whitespace-only input counts as filled. It
        // only ever enables the button and never disables it.
        if (!TextUtils.isEmpty(etComplaintTitle.getText().toString())
                && !TextUtils.isEmpty(etComplaintDes.getText().toString())
                && !TextUtils.isEmpty(etComplaintPhone.getText().toString())) {
            tvCommit.setEnabled(true);

        }
    }

    private void sendVerifyCode(){
        if (!TextUtils.isEmpty(etComplaintPhone.getText().toString())){
            // Starts a countdown of 60000 ms in 1000 ms steps, i.e. 60 ticks on the button, before
            // the request is sent and whatever its outcome.
            new CountDownTimerUtils(tv_verify_code, 60000, 1000).start();
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("appId", appid);
            paramsMap.put("userId",OAConText.getInstance(this).UserID);
            paramsMap.put("mobilePhone", etComplaintPhone.getText().toString().trim());
            NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/myComplaint/getVerifyCaptcha", paramsMap, new ServiceConsulationCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Errors are only printed to standard output; the user sees no message.
                    System.out.print("failed");
                }

                @Override
                public void onResponse(ServiceConsulationRoot response, int id) {
                    if (response.getCode() == 200) {
                        ToastUtil.showShort(IWillComplaintActivity.this, response.getMessage().toString());
                    } else {

                        ToastUtil.showShort(IWillComplaintActivity.this, response.getDebugMsg().toString());
                    }

                }
            });
        }else {
            // With an empty phone field, no countdown starts and no request is sent.
            ToastUtil.showShort(getApplicationContext(), "手机号不能为空");
        }

    }

    /**
     * The same ids are wired in the view injector, so every listed view lands here.
     */
    @OnClick({R.id.back, R.id.tv_commit, R.id.iv_is, R.id.iv_no,R.id.tv_verify_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_commit:
                commit();
                break;
            case R.id.tv_verify_code:
                sendVerifyCode();
                break;
            case R.id.iv_is:
                // iv_is and iv_no act as a pair: clicking the one already chosen does nothing,
                // otherwise isPublic flips and the two images swap.
                if (!isPublic) {
                    isPublic = true;
                    // Click handlers already run on the UI thread, so runOnUiThread runs the image
                    // swap at once.
                    IWillComplaintActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivIs.setImageResource(R.drawable.btn_checkbox_selected);
                            ivNo.setImageResource(R.drawable.btn_checkbox_normal);
                        }
                    });

                }
                break;
            case R.id.iv_no:
                if (isPublic) {
                    isPublic = false;
                    IWillComplaintActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivNo.setImageResource(R.drawable.btn_checkbox_selected);
                            ivIs.setImageResource(R.drawable.btn_checkbox_normal);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Keeps the commit button's enabled state and background in step with the three required
     * fields.
     */
    class ConsultationTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // If the changed field becomes blank, commit is disabled at once whatever the others
            // hold; clearing the phone, for example, greys the button.
            if (s.toString().trim().length() == 0) {
                tvCommit.setEnabled(false);
                tvCommit.setBackgroundResource(R.drawable.login_shape);

            } else {
                // Otherwise it enables commit only when all three trimmed fields are non-empty; a
                // title and phone with a blank description leave it unchanged.
                if (etComplaintTitle.getText().toString().trim().length() > 0 && etComplaintDes.getText().toString().trim().length() > 0 && etComplaintPhone.getText().toString().trim().length() > 0) {
                    tvCommit.setEnabled(true);
                    tvCommit.setBackgroundResource(R.drawable.login_shape_ture);

                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
