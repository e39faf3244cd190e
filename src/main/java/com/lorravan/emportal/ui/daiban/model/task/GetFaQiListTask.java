/*
 * Network task for GetMobileData/GetMySendFlowList. The object passed to buildRequestParam is
 * attached to a request built on the server base URL, and the JSON reply is parsed into a
 * MineFaQiResultBean. The parsed bean stays in mEntitys, where hasDataEntity and the status, code
 * and message accessors read it. If no bean was parsed, those accessors return status 0, code 1
 * and an empty message.
 */
package com.lorravan.emportal.ui.daiban.model.task;

import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.net.HttpRequestEntity;
import com.lorravan.emportal.ui.daiban.MineMode.MineFaQiResultBean;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

public class GetFaQiListTask extends BaseTaskBody {

    private MineFaQiResultBean mEntitys;
    /**
     * Holds 3, the same value as TASK_TYPE in the other two tasks here.
     */
    public static int TASK_TYPE = 3;
    private Object paramObject = null;

    @Override
    protected String getPreferenceKey() {
        return "";
    }

    @Override
    protected int getRequestType() {
        return 1;
    }

    @Override
    protected HttpRequestEntity buildRequestEntity() {
        String url = ServerUrlConstant.SERVER_BASE_URL();
        HttpRequestEntity requestEntity = new HttpRequestEntity(url, "GetMobileData/GetMySendFlowList");
        if (paramObject != null) {
            requestEntity.setRequestObject(paramObject);
        }
        return requestEntity;
    }

    @Override
    public void buildRequestParam(Object paramObjectinput) {
        paramObject = paramObjectinput;
    }

    /**
     * Parse errors are dropped without logging and give null; mEntitys is cleared, so
     * hasDataEntity returns false.
     */
    @Override
    protected synchronized Object parseJson(String result) {
        try {
            mEntitys = new MineFaQiResultBean();
            mEntitys.parseJson(result);
            return mEntitys;
        } catch (Exception e) {
            mEntitys = null;
        }
        return null;
    }

    @Override
    protected synchronized boolean hasDataEntity() {
        return (mEntitys != null);
    }

    @Override
    protected String getToken() {
        return "";
    }

    @Override
    protected int getStatusCode() {
        // The code comes from the reply's Message. When the reply has no Message, or nothing has
        // been parsed, the result is 1.
        return mEntitys != null && mEntitys.Message != null ? mEntitys.Message.StatusCode : 1;
    }

    @Override
    protected String getErrorMsg() {
        return mEntitys != null && mEntitys.Message != null ? mEntitys.Message.StatusMessage : "";
    }

    @Override
    protected int getStatus() {
        // Status is the parsed reply's own field, which MineFaQiResultBean describes as 0 for an
        // error and 1 for success; 0 is returned when nothing was parsed.
        return mEntitys != null ? mEntitys.Status : 0;
    }
}
