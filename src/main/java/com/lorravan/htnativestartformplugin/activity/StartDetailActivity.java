package com.lorravan.htnativestartformplugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htnativestartformplugin.entity.DoActionParameterStart;
import com.lorravan.htnativestartformplugin.fragment.StartFormFragment;
import com.lorravan.htworkflowformpluginnew.activity.ServerRequestActivity;
import com.lorravan.htworkflowformpluginnew.adapter.WorkFlowForCollectionAdapter;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppVersionConfig;
import com.lorravan.emportal.ui.widget.MainViewPager;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.entity.ActionInfo;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.componentlibrary.unit.ToastUtil;

/**
 * 发起流程: starts a new workflow of an app. The start form (its tabs) comes from the server; its
 * actions (e.g. submit, save) send the form with its sub-form rows.
 */
public class StartDetailActivity extends ServerRequestActivity {

    public static final String GET_START_FORM = "GetMobileData/GetStartFormInfo";
    public static final String START_DOC_FLOW = "GetMobileData/StartDocFlow";
    private static final String REQUEST_FORM = "startForm";
    private static final String REQUEST_START = "startFlow";

    public String app_id;
    public String app_version_id;
    public String parentAppId;
    public String parentAppVersionID;
    /** The start form as loaded, with the values edited on it. */
    public DocResultInfo mDocResultInfo = new DocResultInfo();
    /** The app's com_workflow_mobileconfig_include_security: 1 shows the form in its security mode. */
    public int isWaterSecurity;

    private TextView titDoc;
    private MainViewPager mViewPager;
    private LinearLayout layoutActions;
    private WorkFlowForCollectionAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the form's pages are built from the form's reply, as on opening: those the system would build
        // again after a turn lack their tab and the form
        super.onCreate(null);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_start_detail, null));
        Intent intent = getIntent();
        app_id = intent.getStringExtra("app_id");
        app_version_id = intent.getStringExtra("app_version_id");
        parentAppId = intent.getStringExtra("parentAppId");
        parentAppVersionID = intent.getStringExtra("parentAppVersionID");
        if (app_id == null) {
            // opened by the start plug-in (OAStartPlugin): the form is the one of the workflow app it names
            app_id = parentAppId;
        }
        ComponentInit.getInstance().setAppId(app_id);
        // the start plug-in names no app_version_id: its parentAppVersionID is the start app's version
        for (AppVersionConfig config : new AppliationCenterDao(this).getVersionConfig(app_version_id != null ? app_version_id : parentAppVersionID)) {
            if ("com_workflow_mobileconfig_include_security".equals(config.getConfig_code()) && "1".equals(config.getConfig_value())) {
                isWaterSecurity = 1;
            }
        }
        EditFieldList.getInstance().Clear();
        titDoc = (TextView) findViewById(R.id.title_name);
        String appName = intent.getStringExtra("appName");
        titDoc.setText(TextUtils.isEmpty(appName) ? getString(R.string.forms_start_title) : appName);
        findViewById(R.id.title_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager = (MainViewPager) findViewById(R.id.vp_start_form);
        layoutActions = (LinearLayout) findViewById(R.id.layout_start_actions);
        JSONObject body = new JSONObject();
        body.put("userId", OAConText.getInstance(this).UserID);
        body.put("appId", app_id);
        body.put("appVersionId", app_version_id);
        body.put("parentAppId", parentAppId);
        body.put("parentAppVersionId", parentAppVersionID);
        post(GET_START_FORM, body, REQUEST_FORM, true);
    }

    /** Shows the start form of a reply and its actions; false when it is no form. */
    boolean showStartForm(String json) {
        DocResultInfo info;
        try {
            info = JSON.parseObject(json, DocResultInfo.class);
        } catch (Exception e) {
            info = null;
        }
        if (info == null || info.getCode() != 200 || info.getResult().getTabs() == null) {
            ToastUtil.showShort(this, info == null || TextUtils.isEmpty(info.getMessage()) ? "表单获取失败" : info.getMessage());
            return false;
        }
        mDocResultInfo = info;
        List<WorkFlowForCollectionAdapter.ChildType> types = new ArrayList<WorkFlowForCollectionAdapter.ChildType>();
        for (InfoTab ignored : info.getResult().getTabs()) {
            types.add(WorkFlowForCollectionAdapter.ChildType.TAB_START_FORM);
        }
        mAdapter = new WorkFlowForCollectionAdapter(this, getSupportFragmentManager(), types, "",
                info.getResult().getTabs(), app_id, 0);
        mViewPager.setAdapter(mAdapter);
        layoutActions.removeAllViews();
        if (info.getResult().getListActionInfo() != null) {
            for (final ActionInfo action : info.getResult().getListActionInfo()) {
                Button button = new Button(this);
                button.setText(action.getActionName());
                button.setTag(action.getActionID());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startFlow(action);
                    }
                });
                layoutActions.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        return true;
    }

    /** Sends the form (and its sub-form rows) with the action; a required empty field stops it. */
    void startFlow(ActionInfo action) {
        if (!requiredFilled()) {
            return;
        }
        DocResultInfo.Result result = mDocResultInfo.getResult();
        DoActionParameterStart parameter = new DoActionParameterStart();
        parameter.userId = OAConText.getInstance(this).UserID;
        parameter.appId = app_id;
        parameter.actionId = action.getActionID();
        parameter.actionName = action.getActionName();
        parameter.currentNodeId = result.getCurrentNodeId();
        parameter.currentNodeName = result.getCurrentNodeName();
        parameter.flowId = result.getFlowId();
        parameter.flowName = result.getFlowName();
        parameter.systemCode = result.getSystemCode();
        parameter.docId = result.getDocId();
        List<EditField> edited = new ArrayList<EditField>(result.getEditFields());
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StartFormFragment) {
                StartFormFragment form = (StartFormFragment) fragment;
                for (EditField field : form.getEditFileds()) {
                    if (!edited.contains(field)) {
                        edited.add(field);
                    }
                }
                if (form.getEditSubForm().getRows() != null) {
                    parameter.EditSubForms = form.getEditSubForm();
                }
            }
        }
        parameter.editFields = edited.toArray(new EditField[edited.size()]);
        post(START_DOC_FLOW, parameter, REQUEST_START, true);
    }

    @Override
    protected void onReply(String requestName, String value) {
        if (REQUEST_FORM.equals(requestName)) {
            showStartForm(value);
        } else if (REQUEST_START.equals(requestName)) {
            closeOnSuccess(value, "流程已发起", "发起失败", null);
        }
    }

    @Override
    protected String failText(String requestName) {
        return REQUEST_FORM.equals(requestName) ? "表单获取失败" : "发起失败";
    }
}
