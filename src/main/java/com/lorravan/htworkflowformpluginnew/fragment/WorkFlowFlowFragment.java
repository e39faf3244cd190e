package com.lorravan.htworkflowformpluginnew.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htworkflowformpluginnew.activity.WorkFlowFormDetalActivity;
import com.lorravan.htworkflowformpluginnew.entity.DocInfoParameters;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.base.MyBaseFragment;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * The flow (流程) tab of a workflow document: the steps the document went through, each as its
 * node, who handled it, when, and the opinion given.
 */
public class WorkFlowFlowFragment extends MyBaseFragment implements ObserverCallBackType {

    public static final String GET_DOC_FLOW = "GetMobileData/GetDocFlow";
    private static final String REQUEST_FLOW = "docFlow";

    private String flowId;
    private ListView listView;
    private TextView tvEmpty;
    private DocInfoParameters mDocInfoParameters;

    public WorkFlowFlowFragment() {
    }

    public WorkFlowFlowFragment(String flowId) {
        this.flowId = flowId;
        // kept in the arguments too, which the fragment gets back when the system builds it again
        Bundle args = new Bundle();
        args.putString("flowId", flowId);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_workflow_flow;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.lv_workflow_flow);
        tvEmpty = (TextView) findViewById(R.id.tv_workflow_flow_empty);
        listView.setEmptyView(tvEmpty);
        mDocInfoParameters = new DocInfoParameters();
        mDocInfoParameters.flowId = getArguments() != null ? getArguments().getString("flowId") : flowId;
        mDocInfoParameters.userId = OAConText.getInstance(getActivity()).UserID;
        if (getActivity() instanceof WorkFlowFormDetalActivity) {
            WorkFlowFormDetalActivity activity = (WorkFlowFormDetalActivity) getActivity();
            mDocInfoParameters.docId = activity.getDocId();
            mDocInfoParameters.systemCode = activity.getDocKind();
            mDocInfoParameters.appId = activity.app_id;
        }
        AnsynHttpRequest.requestByPostWithToken(getActivity(), mDocInfoParameters, ServerUrlConstant.SERVER_BASE_URL() + GET_DOC_FLOW,
                4100, this, REQUEST_FLOW, LogManagerEnum.GGENERAL.getFunctionCode());
    }

    /** The lines shown for the flow reply (one per step); a reply without steps (a failure) throws. */
    static List<String> steps(String json) {
        List<String> lines = new ArrayList<String>();
        JSONObject reply = JSON.parseObject(json);
        JSONArray records = reply.getJSONArray("result");
        if (records == null) {
            records = reply.getJSONArray("Result");
        }
        if (records == null) {
            throw new IllegalArgumentException("no flow in the reply");
        }
        for (int i = 0; i < records.size(); i++) {
            JSONObject step = records.getJSONObject(i);
            StringBuilder line = new StringBuilder();
            append(line, first(step, "nodeName", "NodeName"));
            append(line, first(step, "userName", "UserName"));
            append(line, first(step, "time", "Time"));
            String opinion = first(step, "opinion", "Opinion");
            if (!TextUtils.isEmpty(opinion)) {
                line.append("\n").append(opinion);
            }
            lines.add(line.toString());
        }
        return lines;
    }

    private static String first(JSONObject object, String name, String otherName) {
        String value = object.getString(name);
        return value != null ? value : object.getString(otherName);
    }

    private static void append(StringBuilder line, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (line.length() > 0) {
                line.append("  ");
            }
            line.append(part);
        }
    }

    @Override
    public void success(String requestValue, int type, String requestName) {
        String value = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(getActivity(), requestValue, type,
                ServerUrlConstant.SERVER_BASE_URL() + GET_DOC_FLOW, mDocInfoParameters, this, requestName,
                LogManagerEnum.GGENERAL.getFunctionCode());
        if (TextUtils.isEmpty(value) || getActivity() == null) {
            return;
        }
        try {
            listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, steps(value)));
        } catch (Exception e) {
            tvEmpty.setText("流程信息获取失败");
        }
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        tvEmpty.setText("流程信息获取失败");
    }

    @Override
    public void notNetwork() {
        tvEmpty.setText("网络不可用，请检查网络");
    }

    @Override
    public void callbackMainUI(String successMessage) {
    }
}
