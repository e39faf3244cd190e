package com.lorravan.htcommonformplugin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gov.edu.emportal.R;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htcommonformplugin.entity.Actions;
import com.lorravan.htcommonformplugin.entity.GetDetailEntity;
import com.lorravan.htcommonformplugin.fragment.GeneralFormDetailFragment;
import com.lorravan.htworkflowformpluginnew.activity.ServerRequestActivity;

import java.util.HashMap;
import java.util.Map;

import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.unit.ToastUtil;

/**
 * 通用表单: one common form (extra "form_id"; none: a new form of the app). Its regions are shown
 * by GeneralFormDetailFragment; its actions are buttons at the bottom, and an action sends the
 * edited values.
 */
public class GeneralFormChildActivity extends ServerRequestActivity {

    public static final String GET_COMMON_FORM = "GetMobileData/GetCommonFormDetail";
    public static final String DO_COMMON_FORM_ACTION = "GetMobileData/DoCommonFormAction";
    private static final String REQUEST_DETAIL = "commonFormDetail";
    private static final String REQUEST_ACTION = "commonFormAction";

    /** The form as loaded, with the values edited on it. */
    public GetDetailEntity mGetDetailEntity = new GetDetailEntity();
    private String app_id;
    private String formId;
    private TextView tvTitle;
    private LinearLayout layoutActions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_form_child);
        app_id = getIntent().getStringExtra("app_id");
        formId = getIntent().getStringExtra("form_id");
        tvTitle = (TextView) findViewById(R.id.title_name);
        String appName = getIntent().getStringExtra("appName");
        tvTitle.setText(appName == null ? getString(R.string.forms_common_form) : appName);
        findViewById(R.id.title_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutActions = (LinearLayout) findViewById(R.id.layout_general_form_actions);
        EditFieldList.getInstance().Clear();
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("userId", OAConText.getInstance(this).UserID);
        body.put("appId", app_id);
        body.put("formId", formId);
        post(GET_COMMON_FORM, body, REQUEST_DETAIL, true);
    }

    /** Shows a detail reply: the form and its action buttons; false when it is no form. */
    boolean showForm(String json) {
        GetDetailEntity entity;
        try {
            entity = JSON.parseObject(json, GetDetailEntity.class);
        } catch (Exception e) {
            entity = null;
        }
        if (entity == null || entity.getCode() != 200) {
            ToastUtil.showShort(this, entity == null || TextUtils.isEmpty(entity.getMessage()) ? "表单获取失败" : entity.getMessage());
            return false;
        }
        mGetDetailEntity = entity;
        if (!TextUtils.isEmpty(entity.getResult().getTitle())) {
            tvTitle.setText(entity.getResult().getTitle());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_general_form_content,
                new GeneralFormDetailFragment(entity.getResult().getRegions(), app_id)).commitAllowingStateLoss();
        layoutActions.removeAllViews();
        if (entity.getResult().getActions() != null) {
            for (final Actions action : entity.getResult().getActions()) {
                Button button = new Button(this);
                button.setText(action.getAction_name());
                button.setTag(action.getAction_id());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doAction(action);
                    }
                });
                layoutActions.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        return true;
    }

    /** Sends the edited values with the action; a required empty field stops it. */
    void doAction(Actions action) {
        if (!requiredFilled()) {
            return;
        }
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("userId", OAConText.getInstance(this).UserID);
        body.put("appId", app_id);
        body.put("formId", TextUtils.isEmpty(mGetDetailEntity.getResult().getForm_id()) ? formId : mGetDetailEntity.getResult().getForm_id());
        body.put("actionId", action.getAction_id());
        body.put("editfields", mGetDetailEntity.getResult().getEditfields());
        post(DO_COMMON_FORM_ACTION, body, REQUEST_ACTION, true);
    }

    @Override
    protected void onReply(String requestName, String value) {
        if (REQUEST_DETAIL.equals(requestName)) {
            showForm(value);
        } else if (REQUEST_ACTION.equals(requestName)) {
            closeOnSuccess(value, "操作成功", "操作失败", getIntent());
        }
    }

    @Override
    protected String failText(String requestName) {
        return REQUEST_DETAIL.equals(requestName) ? "表单获取失败" : "操作失败";
    }
}
