/*
 * Network task, created by GetGuanZhuModel, that sends its parameter object to
 * GetMobileData/GetMyAttentionFlowList and parses the JSON reply into a PrevenanceResultBean.
 * buildRequestParam stores the object that buildRequestEntity later attaches. The parsed bean in
 * mEntitys feeds hasDataEntity and the status accessors. Without a parsed bean these return status
 * 0, code 1 and an empty message.
 */
package com.lorravan.emportal.ui.daiban.model.task;

import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.net.HttpRequestEntity;
import com.lorravan.emportal.ui.daiban.MineMode.PrevenanceResultBean;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

public class GetGuanZhuTask extends BaseTaskBody {
    public static int TASK_TYPE = 3;
    private PrevenanceResultBean mEntitys;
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
        HttpRequestEntity requestEntity = new HttpRequestEntity(url, "GetMobileData/GetMyAttentionFlowList");
        if (paramObject != null) {
            requestEntity.setRequestObject(paramObject);
        }
        return requestEntity;
    }


    @Override
    public void buildRequestParam(Object paramObjectinput) {
        paramObject = paramObjectinput;
    }

    @Override
    protected synchronized Object parseJson(String result) {
        try {
            // mEntitys is set before parsing, so if parsing throws, the error is logged under the
            // tag 关注 and null is returned. mEntitys stays non-null, so hasDataEntity still returns
            // true, unlike GetFaQiListTask, which clears it.
            mEntitys = new PrevenanceResultBean();
            mEntitys.parseJson(result);
            return mEntitys;
        } catch (Exception e) {
            LogUtil.e("关注", e.getMessage(), e);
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
        // Example: the reply {"Status":1} has no Message, so this returns 1 and getErrorMsg
        // returns an empty string.
        return mEntitys != null && mEntitys.Message != null ? mEntitys.Message.StatusCode : 1;
    }

    @Override
    protected String getErrorMsg() {
        return mEntitys != null && mEntitys.Message != null ? mEntitys.Message.StatusMessage : "";
    }

    @Override
    protected int getStatus() {
        return mEntitys != null ? mEntitys.Status : 0;
    }
}
