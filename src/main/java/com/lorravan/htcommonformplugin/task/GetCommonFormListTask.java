package com.lorravan.htcommonformplugin.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.net.HttpRequestEntity;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * 通用表单列表: asks for a page of common forms (to-do, done or followed ones, as the request
 * says). The reply is handed on as its JSON object ("Result": the rows, "Status": 1 when done,
 * "Message": its StatusCode, 200 when answered, and StatusMessage).
 */
public class GetCommonFormListTask extends BaseTaskBody {

    public static final String GET_COMMON_FORM_LIST = "GetMobileData/GetCommonFormList";
    private final String TAG = GetCommonFormListTask.class.getName();
    private JSONObject mEntity;

    @Override
    protected String getPreferenceKey() {
        return "";
    }

    @Override
    protected int getRequestType() {
        return POST_HTTP_REQUEST_TYPE;
    }

    @Override
    protected HttpRequestEntity buildRequestEntity() {
        HttpRequestEntity requestEntity = new HttpRequestEntity(ServerUrlConstant.SERVER_BASE_URL(), GET_COMMON_FORM_LIST);
        if (paramObject != null) {
            requestEntity.setRequestObject(paramObject);
        }
        return requestEntity;
    }

    @Override
    public void buildRequestParam(Object param) {
        paramObject = param;
    }

    @Override
    protected synchronized Object parseJson(String result) {
        try {
            mEntity = JSON.parseObject(result);
            return mEntity;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    @Override
    protected synchronized boolean hasDataEntity() {
        return mEntity != null;
    }

    @Override
    protected int getStatusCode() {
        if (mEntity != null && mEntity.getJSONObject("Message") != null) {
            return mEntity.getJSONObject("Message").getIntValue("StatusCode");
        }
        return 0;
    }

    @Override
    protected int getStatus() {
        return mEntity != null ? mEntity.getIntValue("Status") : 0;
    }

    @Override
    protected String getErrorMsg() {
        if (mEntity != null && mEntity.getJSONObject("Message") != null) {
            return mEntity.getJSONObject("Message").getString("StatusMessage");
        }
        return "";
    }
}
