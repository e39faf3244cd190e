/*
 * Makes the user re-enter their login password before a device is bound or unbound, then runs up
 * to two follow-up server calls depending on the result. The intent supplies the device item, the
 * safe-config result and the current bind count, and initData turns these into the title,
 * description and button text. Pressing confirm posts a hashed password check. Its success branch
 * either submits an audit application, which opens the photo verification screen once accepted, or
 * posts a direct bind-status update, which closes the screen when it succeeds. All three requests
 * share one callback, told apart by the request-name tags, and the success handler passes each
 * one's stored URL and body back to GetFinalRefreshTokenAfterRequestValue.
 */
package com.lorravan.proxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.feng.skin.manager.base.BaseFragmentActivity;

import com.google.gson.Gson;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.proxy.doman.DeviceApplyInfo;
import com.lorravan.proxy.doman.DeviceAuditRequest;
import com.lorravan.proxy.doman.DeviceSafeConfigResult;
import com.lorravan.proxy.doman.DeviceUserListResultItem;
import com.lorravan.proxy.doman.DeviceVertifyInfo;
import com.lorravan.proxy.myenum.DeviceStateEnum;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.proxy.util.ZTActivityUnit;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;
import com.welbefen.client.util.MD5Util;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备解绑，绑定密码验证
 */
public class DeviceVerifyPasswordActivity extends BaseFragmentActivity implements View.OnClickListener, ObserverCallBackType {

    private static final String TAG = "DeviceVerifyPasswordAct";
    private ImageButton titleLeftButton;
    private TextView titleName;
    private TextView deviceDescription;
    private EditText devicePassword;
    /**
     * Count of devices already bound, from the "bindNum" extra, or -1 when the extra is absent;
     * only the value 0 matters, in the skip-first-binding check.
     */
    private int bindNum;
    private DeviceSafeConfigResult deviceSafeConfig;
    private Button deviceEnsure;
    private String typeName;
    private String deviceName;
    private DeviceUserListResultItem deviceUserListResultItem;
    /**
     * URLs and request bodies are kept in fields because success() passes the same URL and body to
     * the response helper as the matching request used.
     */
    public String opertUrl = "";//绑定状态修改
    private DeviceUserListResultItem mDeviceUserListRequest;
    DeviceAuditRequest mDeviceAuditRequest;
    private String verifyUrl = "";//密码校验
    private String auditUrl = "";//提交审批
    private Gson mGson = new Gson();
    private String app_id = "";
    /**
     * Tags sent with each request and echoed back to success() and fail() to tell the three calls
     * apart.
     */
    private static final String HTTPVERIFY = "getverify";
    private static final String HTTPAUDIT = "getaudit";
    private static final String HTTPOPERT = "getopert";
    private EmptyLayout mEmptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_verify_password);
        intView();
        initData();
    }

    private void intView() {
        titleName = (TextView) findViewById(R.id.title_name);
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
        deviceDescription = (TextView) findViewById(R.id.tv_device_description);
        devicePassword = (EditText) findViewById(R.id.et_device_password);
        deviceEnsure = (Button) findViewById(R.id.btn_device_ensure);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        titleLeftButton.setOnClickListener(this);
        deviceEnsure.setOnClickListener(this);

        //密码框内容监听
        devicePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "a" enables the button and clearing it disables it. A whitespace-only
                // entry also enables it, so onClick checks the trimmed text again.
                if (s != null && s.length() > 0) {
                    deviceEnsure.setEnabled(true);
                } else {
                    deviceEnsure.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        app_id = intent.getStringExtra("app_id");
        deviceSafeConfig = (DeviceSafeConfigResult) intent.getSerializableExtra("deviceSafeConfig");
        bindNum = intent.getIntExtra("bindNum", -1);
        deviceUserListResultItem = (DeviceUserListResultItem) intent.getSerializableExtra("deviceUserListResultItem");
        //解绑，绑定文本处理
        typeName = DeviceStateEnum.getTypeName(Integer.parseInt(deviceUserListResultItem.applyType)).equals("未绑定") ? "解绑" : DeviceStateEnum.getTypeName(Integer.parseInt(deviceUserListResultItem.applyType));
        // The device name is wrapped in 【】 for the description, or dropped entirely when it is
        // null or blank.
        deviceName = (deviceUserListResultItem.deviceName == null || deviceUserListResultItem.deviceName.trim().equals("")) ? "" : "【" + deviceUserListResultItem.deviceName + "】";
        // typeName comes from DeviceStateEnum via the numeric applyType, with "未绑定" replaced by
        // "解绑". A non-numeric applyType makes Integer.parseInt throw NumberFormatException during
        // onCreate.
        titleName.setText("设备" + typeName);
        deviceDescription.setText("     您正在申请为当前的账号" + typeName + "设备" + deviceName + "，该操作需要验证您的身份。");
        //needAudit为1时需要审批
        if (deviceUserListResultItem.needAudit.equals("1")) {
            deviceEnsure.setText("验证并申请" + typeName);
        } else {
            deviceEnsure.setText("验证并确认" + typeName);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        //退出时如果文本框内有数据，置空
        if (devicePassword.getText() != null && !devicePassword.getText().toString().trim().equals("")) {
            devicePassword.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_button:
                finish();
                break;
            case R.id.btn_device_ensure:
                // Needed because the watcher accepts input made only of spaces.
                if (devicePassword.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入您的密码", Toast.LENGTH_SHORT).show();
                } else {
                    String salt = "ht1234";
                    // The trimmed password with the fixed salt appended is hashed by MD5Util, and
                    // the hash becomes the last path segment after the login name. For example, "
                    // abc " is hashed as "abc" followed by the salt.
                    String passWord = MD5Util.getMD5String(devicePassword.getText().toString().trim() + salt);
                    verifyUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "dcsafeconfig/userAuthentication/" + OAConText.getInstance(LorravanApplication.instance()).login_name + "/" + passWord;
                    // No body is sent and the answer arrives in success() under HTTPVERIFY. The
                    // same request code 4100 is used for all three calls.
                    AnsynHttpRequest.requestByPostWithToken(this, null, verifyUrl, 4100, this, HTTPVERIFY, LogManagerEnum.GGENERAL.getFunctionCode());
                }
                break;
        }
    }

    /**
     * 申请前的提交审批
     */
    public void auditFromServer(DeviceUserListResultItem mDeviceUserListResultItem) {
        // Builds the approval application with the source, verify-method and audit flags all fixed
        // to 1; user and corp ids come from the shared OAConText.
        mDeviceAuditRequest = new DeviceAuditRequest();
        mDeviceAuditRequest.deviceSn = mDeviceUserListResultItem.deviceSn;
        mDeviceAuditRequest.deviceId = mDeviceUserListResultItem.deviceId;
        mDeviceAuditRequest.applySource = 1;//数据来源
        mDeviceAuditRequest.verifyMethod = 1;//验证方式
        mDeviceAuditRequest.needAudit = 1;//是否需要审核
        // Same NumberFormatException risk as in initData if applyType is not numeric.
        mDeviceAuditRequest.applyType = Integer.parseInt(mDeviceUserListResultItem.applyType);
        mDeviceAuditRequest.groupCorpId = OAConText.getInstance(this).group_corp_id;
        mDeviceAuditRequest.userId = OAConText.getInstance(this).UserID;
        auditUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "dcdevicebindapply/saveandit";
        // The HTTPAUDIT branch of success() stores the returned applyId on the item and opens the
        // photo screen.
        AnsynHttpRequest.requestByPostWithToken(this, mDeviceAuditRequest, auditUrl, 4100, this, HTTPAUDIT, LogManagerEnum.GGENERAL.getFunctionCode());

    }

    /**
     * 跳转到动态验证界面
     */
    private void toAudit(DeviceUserListResultItem mDeviceUserListResultItem) {
        Map<String, Object> params = new HashMap<>();
        // The item is forced to needAudit "1" before it is handed on. finish() then removes this
        // screen, so Back from the photo screen skips the password step.
        mDeviceUserListResultItem.needAudit = "1";
        params.put("deviceUserListResultItem", mDeviceUserListResultItem);
        params.put("app_id", app_id);
        ZTActivityUnit.switchTo(this, DeviceAuditPhotoActivity.class, params);
        finish();
    }

    /**
     * 直接更新设备绑定状态
     */
    public void updateDeviceState(DeviceUserListResultItem mDeviceUserListResultItem) {

        // Direct status change without approval, marked by needAudit "0". It is reached both when
        // the item needs no approval and when the first-binding skip applies. Ids and statuses are
        // copied from the item, and user, corp and login name come from OAConText.
        opertUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "dcuserdevicebind/updatebindstatus";
        mDeviceUserListRequest = new DeviceUserListResultItem();
        mDeviceUserListRequest.userId = OAConText.getInstance(this).UserID;
        mDeviceUserListRequest.groupCorpId = OAConText.getInstance(this).group_corp_id;
        mDeviceUserListRequest.deviceId = mDeviceUserListResultItem.deviceId;
        mDeviceUserListRequest.loginName = OAConText.getInstance(this).login_name;
        mDeviceUserListRequest.deviceSn = mDeviceUserListResultItem.deviceSn;
        mDeviceUserListRequest.applySource = "1";//数据来源
        mDeviceUserListRequest.applyType = mDeviceUserListResultItem.applyType;
        mDeviceUserListRequest.verifyMethod = "1";//验证方式
        mDeviceUserListRequest.needAudit = "0";//是否需要审批
        mDeviceUserListRequest.statusFlag = mDeviceUserListResultItem.statusFlag;
        mDeviceUserListRequest.bindStatus = mDeviceUserListResultItem.bindStatus;
        AnsynHttpRequest.requestByPostWithToken(this, mDeviceUserListRequest, opertUrl, 4100, this, HTTPOPERT, LogManagerEnum.GGENERAL.getFunctionCode());


    }

    /**
     * No-network events are ignored; the user gets no message here.
     */
    @Override
    public void notNetwork() {

    }

    @Override
    public void success(String requestValue, int type, String requestName) {
        if (requestName.equals(HTTPVERIFY)) {
            // Given the same URL and a null body, matching the original verify request.
            String finalRequestValue = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(DeviceVerifyPasswordActivity.this,
                    requestValue, type, verifyUrl, null, DeviceVerifyPasswordActivity.this, HTTPVERIFY, LogManagerEnum.GGENERAL.getFunctionCode());
            if (finalRequestValue != null && !finalRequestValue.equals("")) {
                DeviceVertifyInfo mDeviceVertifyInfo = mGson.fromJson(finalRequestValue.toString(), DeviceVertifyInfo.class);
                // Code 200 means the password matched; any other code leaves the user on this
                // screen with the server's message.
                if (mDeviceVertifyInfo.getCode() == 200) {
                    //判断是否需要进行审批
                    if (deviceUserListResultItem.needAudit.equals("1")) {
                        //判断是否是首次绑定 文档中存在免除审批设备
                        if ("1".equals(deviceUserListResultItem.applyType) && bindNum == 0 && deviceSafeConfig.skipAuditList.contains("skip_first_binding")) {
                            //需要动态认证，免除审批，直接绑定
                            updateDeviceState(deviceUserListResultItem);
                        } else {
                            // Reached when approval is required and the skip rule does not hold.
                            // For example, applyType "1" with bindNum 2 comes here even if
                            // skipAuditList contains "skip_first_binding"; so does bindNum -1 from
                            // a missing extra.
                            auditFromServer(deviceUserListResultItem);
                        }
                    } else {
                        //需要动态认证，不需要审批的设备
                        //直接调用更新状态方法
                        Toast.makeText(this, mDeviceVertifyInfo.getMessage(), Toast.LENGTH_SHORT).show();

                        // The verify message is shown first, then the status update is posted
                        // straight away.
                        updateDeviceState(deviceUserListResultItem);

                    }
                } else {
                    Toast.makeText(this, mDeviceVertifyInfo.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // The raw response is logged on both the 200 and the error path.
                Log.e(TAG, "success1: " + finalRequestValue);
            } else {
                // A null or empty processed response is only logged; nothing is shown to the user.
                Log.e(TAG, "success2: " + finalRequestValue);
            }
        } else if (requestName.equals(HTTPAUDIT)) {
            String finalRequestValue = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(DeviceVerifyPasswordActivity.this,
                    requestValue, type, auditUrl, mDeviceAuditRequest, DeviceVerifyPasswordActivity.this, HTTPAUDIT, LogManagerEnum.GGENERAL.getFunctionCode());
            if (finalRequestValue != null && !finalRequestValue.equals("")) {
                DeviceApplyInfo mDeviceApplyInfo = mGson.fromJson(finalRequestValue.toString(), DeviceApplyInfo.class);
                if (mDeviceApplyInfo.getCode() == 200) {
                    // The id returned in result becomes the item's applyId, which the photo screen
                    // receives with the item.
                    deviceUserListResultItem.applyId = mDeviceApplyInfo.result;
                    toAudit(deviceUserListResultItem);
                } else {
                    Toast.makeText(this, mDeviceApplyInfo.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Log.e(TAG, "success1: " + finalRequestValue);
            } else {
                Log.e(TAG, "success2: " + finalRequestValue);
            }


        } else if (requestName.equals(HTTPOPERT)) {
            String finalRequestValue = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(DeviceVerifyPasswordActivity.this,
                    requestValue, type, opertUrl, mDeviceUserListRequest, DeviceVerifyPasswordActivity.this, HTTPOPERT, LogManagerEnum.GGENERAL.getFunctionCode());
            if (finalRequestValue != null && !finalRequestValue.equals("")) {
                DeviceApplyInfo mDeviceApplyInfo = mGson.fromJson(finalRequestValue.toString(), DeviceApplyInfo.class);
                if (mDeviceApplyInfo.getCode() == 200) {
                    // A successful update just closes the screen; no result is set for the caller.
                    finish();
                } else {
                    Toast.makeText(this, mDeviceApplyInfo.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Log.e(TAG, "success1: " + finalRequestValue);
            } else {
                Log.e(TAG, "success2: " + finalRequestValue);
            }
        }
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        // Each failure shows a toast with the exception text appended; only the verify failure is
        // also logged.
        if (requestName.equals(HTTPVERIFY)) {
            Log.e(TAG, "fail: " + exceptionMessage);
            Toast.makeText(this, "验证失败" + exceptionMessage, Toast.LENGTH_SHORT).show();
        } else if (requestName.equals(HTTPAUDIT)) {
            Toast.makeText(this, "审核申请失败" + exceptionMessage, Toast.LENGTH_SHORT).show();
        } else if (requestName.equals(HTTPOPERT)) {
            Toast.makeText(this, "绑定操作失败" + exceptionMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Not used by this screen; the callback is left empty.
     */
    @Override
    public void callbackMainUI(String successMessage) {

    }
}
