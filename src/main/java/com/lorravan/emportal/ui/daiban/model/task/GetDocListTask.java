/*
 * Network task that sends its stored parameter object to GetMobileData/GetDbYbList under the
 * server base URL and turns the JSON reply into a GetDocListEntity. buildRequestParam must run
 * before buildRequestEntity; otherwise no request object is set. parseJson keeps the entity in
 * mEntitys, and hasDataEntity and the status accessors read it. When nothing has been parsed they
 * fall back to status 0, code 1 and an empty message.
 */
package com.lorravan.emportal.ui.daiban.model.task;

import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.net.HttpRequestEntity;
import com.lorravan.emportal.ui.daiban.data.getdoclist.GetDocListEntity;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

public class GetDocListTask extends BaseTaskBody {
    private final String TAG = GetDocListTask.class.getName();
    public static int TASK_TYPE = 3;
    private GetDocListEntity mEntitys;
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
        HttpRequestEntity requestEntity = new HttpRequestEntity(url, "GetMobileData/GetDbYbList");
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
            // mEntitys is assigned before parsing, so when parsing throws, null is returned but
            // mEntitys still holds the new entity and hasDataEntity reports true.
            mEntitys = new GetDocListEntity();
            mEntitys.parseJson(result);
            return mEntitys;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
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
        // Example: a reply that parses but has no Message gives code 1 here and an empty string
        // from getErrorMsg.
        return mEntitys != null && mEntitys.getMessage() != null ? mEntitys.getMessage().getStatusCode() : 1;
    }

    @Override
    protected String getErrorMsg() {
        return mEntitys != null && mEntitys.getMessage() != null ? mEntitys.getMessage().getStatusMessage() : "";
    }

    @Override
    protected int getStatus() {
        return mEntitys != null ? mEntitys.getStatus() : 0;
    }
}
