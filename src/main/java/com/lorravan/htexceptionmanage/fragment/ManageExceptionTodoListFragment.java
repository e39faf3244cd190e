package com.lorravan.htexceptionmanage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.widget.MainViewPager;
import com.lorravan.htexceptionmanage.adapter.ManageExceptionForCollectionAdapter;
import com.lorravan.htexceptionmanage.entity.ManageExcInfo;
import com.lorravan.htexceptionmanage.entity.ManageExceptionparameter;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorravan.com.componentlibrary.base.MyBaseFragment;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * 提醒中心: the user's alerts; an alert opens in two tabs (the alert, and the exception it tells
 * of), "back" returns to the list.
 */
public class ManageExceptionTodoListFragment extends MyBaseFragment implements ObserverCallBackType {

    public static final String GET_ALERT_LIST = "sysalertinfo/getAlertList";
    private static final String REQUEST_LIST = "alertList";

    private ListView listView;
    private TextView tvEmpty;
    private View layoutDetail;
    private MainViewPager viewPager;
    private final List<ManageExcInfo> alerts = new ArrayList<ManageExcInfo>();
    private ManageExcInfo selectedAlert;
    private ManageExceptionparameter parameter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exception_list;
    }

    /** The alert whose tabs are shown. */
    public ManageExcInfo getSelectedAlert() {
        return selectedAlert;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.lv_exception);
        tvEmpty = (TextView) findViewById(R.id.tv_exception_empty);
        listView.setEmptyView(tvEmpty);
        layoutDetail = findViewById(R.id.layout_exception_detail);
        viewPager = (MainViewPager) findViewById(R.id.vp_exception_detail);
        ((Button) findViewById(R.id.btn_exception_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutDetail.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showAlert(alerts.get(position));
            }
        });
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        parameter = new ManageExceptionparameter();
        parameter.userId = OAConText.getInstance(getActivity()).UserID;
        parameter.appId = args.getString("app_id");
        AnsynHttpRequest.requestByPostWithToken(getActivity(), parameter, ServerUrlConstant.SERVER_EMPAPI_URL() + GET_ALERT_LIST,
                4100, this, REQUEST_LIST, LogManagerEnum.GGENERAL.getFunctionCode());
    }

    void showAlert(ManageExcInfo alert) {
        selectedAlert = alert;
        listView.setVisibility(View.GONE);
        layoutDetail.setVisibility(View.VISIBLE);
        viewPager.setAdapter(new ManageExceptionForCollectionAdapter(getActivity(), getChildFragmentManager(),
                Arrays.asList(ManageExceptionForCollectionAdapter.ChildType.TAB_FORM,
                        ManageExceptionForCollectionAdapter.ChildType.TAB_TEXT)));
    }

    /** The alerts of a list reply ("result" as a list, or its "list"). */
    static List<ManageExcInfo> alerts(String json) {
        JSONObject reply = JSON.parseObject(json);
        Object result = reply.get("result");
        JSONArray array = null;
        if (result instanceof JSONArray) {
            array = (JSONArray) result;
        } else if (result instanceof JSONObject) {
            array = ((JSONObject) result).getJSONArray("list");
        }
        return array == null ? new ArrayList<ManageExcInfo>() : array.toJavaList(ManageExcInfo.class);
    }

    @Override
    public void success(String requestValue, int type, String requestName) {
        String value = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(getActivity(), requestValue, type,
                ServerUrlConstant.SERVER_EMPAPI_URL() + GET_ALERT_LIST, parameter, this, requestName,
                LogManagerEnum.GGENERAL.getFunctionCode());
        if (TextUtils.isEmpty(value) || getActivity() == null) {
            return;
        }
        try {
            alerts.clear();
            alerts.addAll(alerts(value));
            List<String> titles = new ArrayList<String>();
            for (ManageExcInfo alert : alerts) {
                titles.add(alert.getAlertTitle() + "\n" + (alert.getCreateTime() == null ? "" : alert.getCreateTime()));
            }
            listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
            tvEmpty.setText(R.string.forms_list_empty);
        } catch (Exception e) {
            tvEmpty.setText(R.string.forms_list_failed);
        }
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        tvEmpty.setText(R.string.forms_list_failed);
    }

    @Override
    public void notNetwork() {
        tvEmpty.setText(R.string.forms_no_network);
    }

    @Override
    public void callbackMainUI(String successMessage) {
    }
}
