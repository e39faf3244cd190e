/*
 * Sends a user profile update to restapi/orguser/update under the Java server URL. Parameters come
 * through buildRequestParam as a copied string map or as an object kept by reference.
 * buildRequestEntity sends the object if one is set; otherwise it sends the map as a JSON body
 * with common parameters and then clears the map. The reply becomes a SyncDataResultInfo, and the
 * status getters read it with fixed fallbacks.
 */
package com.lorravan.emportal.request;

import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.entity.SyncDataResultInfo;
import com.lorravan.emportal.net.HttpRequestEntity;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.HashMap;

public class PeopleMessageRequestTask extends BaseTaskBody {

    private SyncDataResultInfo mEntity;


    private final String TAG = PeopleMessageRequestTask.class.getName();


    @Override
    protected String getPreferenceKey() {
        return "";
    }

    public static int TASK_TYPE = 3;

    private HashMap<String, String> paramHashMap = new HashMap<>();
    private Object paramObject = null;

    @Override
    protected int getRequestType() {

        return 1;
    }

    @Override
    protected HttpRequestEntity buildRequestEntity() {
        String nurl = ServerUrlConstant.SERVER_JAVA_URL() + "restapi/orguser/update";
        HttpRequestEntity requestEntity = new HttpRequestEntity(nurl, "");
        // An object set once is sent on every later build, since paramObject is never reset, and
        // any map given afterwards is ignored.
        if (paramObject != null) {
            requestEntity.setRequestObject(paramObject);
        } else if (paramHashMap != null) {
            requestEntity.setJSONParameter(paramHashMap);
        }
        // Clears the map, which by now also holds the merged common parameters, so each map is
        // sent at most once.
        paramHashMap.clear();
        return requestEntity;

    }


    /**
     * Drops earlier entries and copies temp; temp must not be null, or putAll throws.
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
     * Synchronized with hasDataEntity. On an exception it returns null, yet mEntity still refers
     * to the newly created, partly parsed object.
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
        // Data counts as present only when parsing produced a non-null result.
        return mEntity != null && mEntity.getResult() != null;
    }

    @Override
    protected String getToken() {
        return "";
    }

    @Override
    protected int getStatusCode() {
        // Falls back to status code 1, status 0 and an empty error message while no entity or
        // message exists.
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
