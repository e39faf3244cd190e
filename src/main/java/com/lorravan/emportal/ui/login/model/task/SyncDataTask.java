package com.lorravan.emportal.ui.login.model.task;

import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.entity.SyncDataResultInfo;
import com.lorravan.emportal.net.HttpRequestEntity;

import java.util.HashMap;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * Request of the address-book changes since the last sync (GetMobileData/GetSyncData); Result is the address of the data file.
 */
public class SyncDataTask extends BaseTaskBody {

    private final String TAG = getClass().getName();
    private SyncDataResultInfo mEntity;
    private final HashMap<String, String> paramHashMap = new HashMap<String, String>();

    /**
     * The service method asked; the user-settings request asks another one with the same reply shape.
     */
    protected String getMethodPath() {
        return "GetMobileData/GetSyncData";
    }

    @Override
    protected int getRequestType() {
        return POST_HTTP_REQUEST_TYPE;
    }

    @Override
    protected HttpRequestEntity buildRequestEntity() {
        HttpRequestEntity requestEntity = new HttpRequestEntity(ServerUrlConstant.SERVER_BASE_URL(), getMethodPath());
        if (paramObject != null) {
            requestEntity.setRequestObject(paramObject);
        } else {
            requestEntity.setJSONParameter(paramHashMap);
        }
        return requestEntity;
    }

    @Override
    public void buildRequestParam(HashMap<String, String> temp) {
        paramHashMap.clear();
        if (temp != null) {
            paramHashMap.putAll(temp);
        }
    }

    @Override
    protected synchronized Object parseJson(String result) {
        try {
            mEntity = new SyncDataResultInfo();
            mEntity.parseJson(result);
            return mEntity;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
            mEntity = null;
            return null;
        }
    }

    @Override
    protected synchronized boolean hasDataEntity() {
        return mEntity != null && mEntity.getResult() != null;
    }

    @Override
    protected int getStatusCode() {
        return mEntity != null && mEntity.getMessage() != null && mEntity.getMessage().getStatusCode() != null
                ? mEntity.getMessage().getStatusCode() : 1;
    }

    @Override
    protected int getStatus() {
        return mEntity != null ? mEntity.getStatus() : 0;
    }

    @Override
    protected String getErrorMsg() {
        return mEntity != null && mEntity.getMessage() != null ? mEntity.getMessage().getStatusMessage() : "";
    }
}
