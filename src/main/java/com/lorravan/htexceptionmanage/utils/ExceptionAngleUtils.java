/*
 * Sends a request for an alert count as soon as it is constructed. When the reply reports a
 * positive unhandled count, it passes the parsed count object to the caller's listener. The
 * constructor stores the context, request parameters and listener, then calls initData, which
 * builds the URL and posts with this object as the callback. The success callback receives the
 * reply tagged with its request name, runs it through token handling, parses it with Gson and
 * checks the count. The fail, notNetwork and callbackMainUI bodies are empty.
 */
package com.lorravan.htexceptionmanage.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.lorravan.htexceptionmanage.entity.AlertCountEntity;
import com.lorravan.htexceptionmanage.entity.AlertCountInfo;
import com.lorravan.htexceptionmanage.entity.ManageExceptionparameter;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * 异常处理接口工具
 */
public class ExceptionAngleUtils implements ObserverCallBackType {
    private Context context;
    private Gson mGson = new Gson();
    private ManageExceptionparameter manageExceptionparameter;
    private AlertCountInfo alertCountInfo;
    private AlertCountEntity alertCountEntity;
    private IexceptionAlertItem iexceptionAlertItem;
    private String alertCountUrl;
    /**
     * Tag given to the request; success only processes replies that carry this exact name.
     */
    private static final String ALERTCOUNT = "alertcount";

    public ExceptionAngleUtils(Context context, ManageExceptionparameter manageExceptionparameter, IexceptionAlertItem iexceptionAlertItem) {
        this.context = context;
        this.manageExceptionparameter = manageExceptionparameter;
        this.iexceptionAlertItem = iexceptionAlertItem;
        this.initData();
    }

    private void initData() {
        // Kept in a field because success passes the same URL again to the token handling call.
        this.alertCountUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "sysalertinfo/getAlertCount";
        // This object is passed as the callback and ALERTCOUNT as the name, so the reply comes
        // back to success below.
        AnsynHttpRequest.requestByPostWithToken(this.context, this.manageExceptionparameter, this.alertCountUrl, 0x1004, this, ALERTCOUNT, LogManagerEnum.GGENERAL.getFunctionCode());
    }

    @Override
    public void success(String requestValue, int type, String requestName) {
        if (ALERTCOUNT.equals(requestName)) {
            // The raw reply goes through getFinalRequestValue with the same URL, parameters,
            // callback and name; a null or empty result skips parsing entirely.
            requestValue = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(this.context, requestValue, type, this.alertCountUrl, this.manageExceptionparameter, this, requestName, LogManagerEnum.GGENERAL.getFunctionCode());
            if (requestValue != null && !requestValue.equals("")) {
                try {
                    alertCountEntity = this.mGson.fromJson(requestValue.toString(), AlertCountEntity.class);
                    // A missing result, a malformed body or a non-numeric count throws, which the
                    // catch below prints with no callback.
                    alertCountInfo = alertCountEntity.getResult().getAlertCount();
                    // The listener fires only when noDealCount parses above zero: "3" calls
                    // AlertItemClick, while "0" or a null count does nothing.
                    if (alertCountEntity != null && alertCountInfo != null && alertCountInfo.getNoDealCount() !=null && Integer.parseInt(alertCountInfo.getNoDealCount()) > 0) {
                        this.iexceptionAlertItem.AlertItemClick(alertCountInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {

    }

    @Override
    public void notNetwork() {

    }

    @Override
    public void callbackMainUI(String successMessage) {

    }

    /**
     * Implemented by the caller to receive the count object when there are unhandled alerts.
     */
    public interface IexceptionAlertItem {
        void AlertItemClick(AlertCountInfo alertCountInfo);
    }

}
