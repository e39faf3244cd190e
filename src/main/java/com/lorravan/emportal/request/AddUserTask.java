/*
 * Posts a contact addition to orgusercontactcontroller/save under the Java server URL. Parameters
 * arrive through buildRequestParam either as a map, which is copied, or as an object, which is
 * kept by reference. buildRequestEntity prefers the object; otherwise it sends the map as a JSON
 * body with common parameters and then empties the map. The reply is parsed into
 * SyncDataResultInfo, and the status getters read from it, with fixed fallbacks when no parsed
 * message exists.
 */
package com.lorravan.emportal.request;

import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.entity.SyncDataResultInfo;
import com.lorravan.emportal.net.HttpRequestEntity;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.HashMap;

public class AddUserTask extends BaseTaskBody {
    private SyncDataResultInfo mEntity;
    private final String TAG = AddUserTask.class.getName();
    private HashMap<String, String> paramHashMap = new HashMap<>();
    private Object paramObject = null;

    @Override
    protected String getPreferenceKey() {
        return "";
    }

    public static int TASK_TYPE = 3;

    @Override
    protected int getRequestType() {

        return 1;
    }

    @Override
    protected HttpRequestEntity buildRequestEntity() {
        String nurl = ServerUrlConstant.SERVER_JAVA_URL() + "orgusercontactcontroller/save";
        HttpRequestEntity requestEntity = new HttpRequestEntity(nurl, "");
        // The object wins whenever set, and paramObject is never reset, so later map-based builds
        // on the same task still send the object.
        if (paramObject != null) {
            requestEntity.setRequestObject(paramObject);
        } else if (paramHashMap != null) {
            requestEntity.setJSONParameter(paramHashMap);
        }
        // setJSONParameter merged the common parameters into this same map, so clearing it keeps
        // the map one-shot. A second build without new parameters then sends no map body.
        paramHashMap.clear();
        return requestEntity;

    }


    /**
     * temp must be non-null, because putAll would throw on null; earlier entries are dropped
     * first.
     */
    @Override
    public void buildRequestParam(HashMap<String, String> temp) {
        //判断传递参数是否为空
        if (paramHashMap == null) {
            paramHashMap = new HashMap<>();
        } else {
            paramHashMap.clear();
        }
        paramHashMap.putAll(temp);

    }

    @Override
    public void buildRequestParam(Object paramObjectinput) {
        paramObject = paramObjectinput;

    }

    /**
     * Synchronized together with hasDataEntity. If parsing throws, the method returns null but
     * mEntity still holds the new, partly filled object.
     */
    @Override
    protected synchronized Object parseJson(String result) {
        try {
            mEntity = new SyncDataResultInfo();
            mEntity.parseJson(result);
            return mEntity;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    @Override
    protected synchronized boolean hasDataEntity() {
        // Data counts as present only when a parsed entity has a non-null result.
        return mEntity != null && mEntity.getResult() != null;
    }

    @Override
    protected String getToken() {
        return "";
    }

    @Override
    protected int getStatusCode() {
        // Falls back to status code 1, status 0 and an empty error message while no entity or
        // message is available.
        return mEntity != null && mEntity.getMessage() != null ? mEntity.getMessage().getStatusCode() : 1;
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
