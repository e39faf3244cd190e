package com.lorravan.htexceptionmanage.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htexceptionmanage.entity.ManageExcInfo;
import com.lorravan.htexceptionmanage.entity.SourceContentInfo;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;

import java.util.HashMap;
import java.util.Map;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * The exception tab of the alert centre: the logged exception the alert is about (function,
 * topic, content, time).
 */
public class ManageExceptionTextFragment extends AlertDetailFragment implements ObserverCallBackType {

    public static final String GET_ALERT_SOURCE = "sysalertinfo/getAlertSourceContent";
    private static final String REQUEST_SOURCE = "alertSource";
    private Map<String, Object> body;

    @Override
    void show(ManageExcInfo alert) {
        ((TextView) findViewById(R.id.tv_exception_detail_title)).setText(R.string.forms_list_loading);
        body = new HashMap<String, Object>();
        body.put("userId", OAConText.getInstance(getActivity()).UserID);
        body.put("alertId", alert.getAlertId());
        AnsynHttpRequest.requestByPostWithToken(getActivity(), body, ServerUrlConstant.SERVER_EMPAPI_URL() + GET_ALERT_SOURCE,
                4100, this, REQUEST_SOURCE, LogManagerEnum.GGENERAL.getFunctionCode());
    }

    void showSource(SourceContentInfo source) {
        ((TextView) findViewById(R.id.tv_exception_detail_title)).setText(
                (source.getFunctionName() == null ? "" : source.getFunctionName() + "：")
                        + (source.getExceptionTopic() == null ? "" : source.getExceptionTopic()));
        ((TextView) findViewById(R.id.tv_exception_detail_content)).setText(source.getExceptionContent());
        ((TextView) findViewById(R.id.tv_exception_detail_info)).setText(source.getCreateTime());
    }

    @Override
    public void success(String requestValue, int type, String requestName) {
        String value = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(getActivity(), requestValue, type,
                ServerUrlConstant.SERVER_EMPAPI_URL() + GET_ALERT_SOURCE, body, this, requestName,
                LogManagerEnum.GGENERAL.getFunctionCode());
        if (TextUtils.isEmpty(value) || mRootView == null) {
            return;
        }
        try {
            JSONObject result = JSON.parseObject(value).getJSONObject("result");
            if (result != null) {
                showSource(result.toJavaObject(SourceContentInfo.class));
            }
        } catch (Exception e) {
            ((TextView) findViewById(R.id.tv_exception_detail_title)).setText(R.string.forms_list_failed);
        }
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        if (mRootView != null) {
            ((TextView) findViewById(R.id.tv_exception_detail_title)).setText(R.string.forms_list_failed);
        }
    }

    @Override
    public void notNetwork() {
    }

    @Override
    public void callbackMainUI(String successMessage) {
    }
}
