/*
 * Shows a consultation form, prefills it from the logged-in user, and posts the entries to the
 * submit endpoint. onCreate inflates the layout and binds views, then attaches a text watcher to
 * every input, then prefills four fields from intent extras, OAConText and the stored user record.
 * On each text change the required inputs are checked again. Once all of them are filled, the
 * watcher copies every input's trimmed text into the String fields that SubmitRequest reads.
 * Tapping submit builds a JSON body from those fields and sends it. A 200 code shows a toast and
 * closes the screen, and any other code shows the server's message.
 */
package com.lorravan.proxy.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.api.BookInit;
import com.lorravan.app.widget.CustomEditText;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.commonx.util.LogUtil;
import com.lorravan.dao.SYS_UserDAO;
import com.lorravan.domain.SYS_User;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class HTMIAskingDetailView  extends BaseFragmentActivity {
    /**
     * Built once, when the class is initialized, from the configured server base URL.
     */
    public static final String  subMitPath= ServerUrlConstant.SERVER_EMPAPI_URL()+"edugov/wyw/submitProblemConsulting";
    @InjectView(R.id.consultation)
    CustomEditText consultation;
    @InjectView(R.id.consultation_department)
    CustomEditText consultation_department;
    @InjectView(R.id.consultation_number)
    CustomEditText consultation_number;
    @InjectView(R.id.consultation_name)
    CustomEditText consultation_name;
    @InjectView(R.id.consultation_phone)
    CustomEditText consultation_phone;
    @InjectView(R.id.consultation_email)
    CustomEditText consultation_email;
    @InjectView(R.id.consultation_postal_code)
    CustomEditText consultation_postal_code;
    @InjectView(R.id.consultation_title)
    CustomEditText consultation_title;
    @InjectView(R.id.consultation_content)
    EditText consultation_content;
    @InjectView(R.id.consultation_submit)
    Button consultation_submit;
    @InjectView(R.id.edg_consultation_head)
    TitleLayout edg_consultation_head;
    private SYS_User sys_user;
    private SYS_UserDAO sysUserDAO;
    private String departmentName;
    /**
     * Starts as the user record's mobile and is shown in consultation_number; the watcher later
     * overwrites it with consultation_phone's text.
     */
    String mobilePhoneNumber;
    private String appId;
    private String userId;
    /**
     * First holds the intent extra that is shown in the consultation field, then is overwritten by
     * the watcher with the title input's text.
     */
    String title;
    String consultingMatter;//* 咨询事项
    String department;//* 联系单位
    String telephone;/* 固定电话*/
    String  name;/* 当事人姓名*/
    String   content;/* 内容*/
    String email;
    String postalcode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edg_consultation_detail);
        ButterKnife.inject(this);
        // initView must run before initData. The setText calls in initData then fire the watchers,
        // so the prefilled values count toward enabling submit.
        initView();
        initData();
    }

    private void initData() {
        // Filled from the "appId" extra that the home screen puts on its intent; it is sent
        // unchanged as the top-level appId.
        appId = getIntent().getStringExtra("appId");
        userId = OAConText.getInstance(this).UserID;
        title = getIntent().getStringExtra("title");
        sysUserDAO = new SYS_UserDAO(HTMIAskingDetailView.this);

        try {
            // If the lookup throws ParseException, sys_user stays null and the department and
            // mobile values are not filled.
            sys_user = sysUserDAO.findLoginNameSYS_User(BookInit.getInstance().getCrrentUserId());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        name=  OAConText.getInstance(this).UserName;
        // Without a user record, departmentName and mobilePhoneNumber stay null.
        if(sys_user!=null&&OAConText.getInstance(HTMIAskingDetailView.this)!=null) {
            departmentName = sys_user.getmSYS_Department().getFullName();
            mobilePhoneNumber = sys_user.getMobile();
        }

        // Each setText here fires the watchers that initView attached.
        consultation.setText(title);
        consultation_department.setText(departmentName);
        consultation_number.setText(mobilePhoneNumber);
        consultation_name.setText(name);
    }

    private void initView() {
        // Each input gets its own watcher instance. Every instance checks all fields, so it does
        // not matter which input changed.
        consultation.addTextChangedListener(new ConsultationTextWatcher());
        consultation_department.addTextChangedListener(new ConsultationTextWatcher());
        consultation_number.addTextChangedListener(new ConsultationTextWatcher());
        consultation_name.addTextChangedListener(new ConsultationTextWatcher());
        consultation_phone.addTextChangedListener(new ConsultationTextWatcher());
        consultation_email.addTextChangedListener(new ConsultationTextWatcher());
        consultation_postal_code.addTextChangedListener(new ConsultationTextWatcher());
        consultation_title.addTextChangedListener(new ConsultationTextWatcher());
        consultation_content.addTextChangedListener(new ConsultationTextWatcher());
        // Tapping the title bar closes the screen without submitting.
        edg_consultation_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @OnClick(R.id.consultation_submit)
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.consultation_submit:
                //提交按钮
                SubmitRequest();
                break;
        }
    }

    private void SubmitRequest() {
        // params becomes the nested submitInfo object, and map holds the top-level appId, userId
        // and submitInfo keys.
        JSONObject params = new JSONObject();
        Map<String, Object> map = new HashMap<>();


        try {
            // replace removes every space, not just the outer ones, so "12 34" is sent as "1234".
            // If a JSONException is thrown, filling stops at that key, and the request still goes
            // out with the keys put so far.
            params.put("consultingMatter", consultingMatter.replace(" ", ""));//* 咨询事项
            params.put("department", department.replace(" ", ""));//* 联系单位
            params.put("telephone", telephone.replace(" ", ""));/* 固定电话*/
            params.put("name", name.replace(" ", ""));
            params.put("mobilePhoneNumber", mobilePhoneNumber.replace(" ", ""));/* 联系人电话*/
            params.put("email", email.replace(" ", ""));/* 电子邮箱*/
            params.put("postalcode", postalcode.replace(" ", ""));/* 邮政编码*/
            params.put("title", title.replace(" ", ""));/* 标题*/
            params.put("content", content.replace(" ", ""));/* 内容*/

        } catch (JSONException e) {
            e.printStackTrace();
        }

        map.put("appId", appId);
        map.put("userId", userId);
        map.put("submitInfo", params);
        try {

                // The callbacks act only when requestName is "wyw", the name passed as this call's
                // second-to-last argument.
                AnsynHttpRequest.requestByPostWithToken(HTMIAskingDetailView.this,map,subMitPath,4100,new ObserverCallBackType(){

                    @Override
                    public void callbackMainUI(String data) {

                    }

                    @Override
                    public void success(String requestValue,int type,String requestName) {
                        if(requestName.equals("wyw")){
                            try {
                                // A body that is not JSON, or a missing code or message key,
                                // throws org.json.JSONException. The exception is printed and the
                                // screen stays open.
                                org.json.JSONObject object = new org.json.JSONObject(requestValue);
                                String codeText = object.get("code").toString();
                                int code = Integer.parseInt(codeText);
                                if(code == 200) {
                                    ToastUtil.show(getApplicationContext(), "提交成功", 1000);
                                    // Closing on success returns to the screen that opened the
                                    // form.
                                    finish();
                                } else {
                                    ToastUtil.show(getApplicationContext(), object.get("message").toString(), 1000);
                                }
                            } catch (org.json.JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void fail(String requestValue,int type,String requestName) {
                        // A failed request is logged and reported to the user. The form stays
                        // open.
                        LogUtil.d("Spider",""+requestValue);
                        ToastUtil.show(getApplicationContext(), "提交失败", 1000);
                    }

                    // With no network nothing is shown, and the form keeps its contents.
                    @Override
                    public void notNetwork() {

                    }
                },"wyw",LogManagerEnum.APP_CENTER_DELETE.getFunctionCode());
        } catch (Exception e) {
            // An exception while starting the request is printed and logged, and the user sees no
            // toast.
            e.printStackTrace();
            LogUtil.d("Spider",""+e);
        }
    }

    /**
     * Reads and writes the outer activity's views and fields, so it works only after
     * ButterKnife.inject has set those views.
     */
    class ConsultationTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the required fields are checked here, so clearing an optional field keeps
            // submit enabled. The button is enabled only when these six fields are non-blank
            // after trim. Phone, email and postal code are optional.
            if (!(consultation.getText().toString().trim().length() > 0
                    && consultation_department.getText().toString().trim().length() > 0
                    && consultation_number.getText().toString().trim().length() > 0
                    && consultation_name.getText().toString().trim().length() > 0
                    && consultation_title.getText().toString().trim().length() > 0
                    && consultation_content.getText().toString().trim().length() > 0)) {
                //使按钮恢复成一开始的状态
                consultation_submit.setEnabled(false);
            } else {
                //按钮可以再次被点击
                consultation_submit.setEnabled(true);
                // Only the enabled branch sets the text color to white; disabling leaves the color
                // as it was.
                consultation_submit.setTextColor( getResources().getColor(R.color.white));
                // These fields are refreshed only while every required input is filled. After a
                // required input is cleared they keep the last complete snapshot, while submit
                // stays disabled.
                consultingMatter = consultation.getText().toString().trim();
                department= consultation_department.getText().toString().trim();
                telephone = consultation_number.getText().toString().trim();
                name =  consultation_name.getText().toString().trim();
                mobilePhoneNumber = consultation_phone.getText().toString().trim();
                 email = consultation_email.getText().toString().trim();
                postalcode = consultation_postal_code.getText().toString().trim();
                 title = consultation_title.getText().toString().trim();
                 content = consultation_content.getText().toString().trim();
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
