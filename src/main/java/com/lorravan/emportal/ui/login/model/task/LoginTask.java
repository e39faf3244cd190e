/*
 * Request task that sends login parameters to the logincontroller/login path on the server URL
 * from ServerUrlConstant. Parameters arrive through one of the two buildRequestParam overloads and
 * are held until buildRequestEntity builds the HTTP entity. parseJson returns a new LoginEntity,
 * and the fixed getters report status 1 with no token or error text.
 */
package com.lorravan.emportal.ui.login.model.task;

import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.net.HttpRequestEntity;
import com.lorravan.emportal.ui.login.data.logindata.LoginEntity;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.HashMap;

public class LoginTask extends BaseTaskBody {
    private final String TAG = LoginTask.class.getName();
    public static int TASK_TYPE = 3;
    private HashMap<String, String> paramHashMap = new HashMap<String, String>();
    private LoginEntity mLoginEntity;
    private Object paramObject = null;

    public LoginTask(String functionCode) {
        super(functionCode);
    }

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
        HttpRequestEntity requestEntity = new HttpRequestEntity(ServerUrlConstant.SERVER_EMPAPI_URL(), "logincontroller/login");
        // An object set earlier takes priority over the map. The map is never null after
        // construction, so the else branch uses it even when it is empty.
        if(paramObject!=null){
            requestEntity.setRequestObject(paramObject);
        }else if (paramHashMap != null) {
            requestEntity.setJSONParameter(paramHashMap);
        }
        // The map is cleared after each use, so a second build without a new buildRequestParam
        // call sends no map parameters.
        paramHashMap.clear();
        return requestEntity;
    }

    @Override
    public void buildRequestParam(HashMap<String, String> temp) {
        // Replaces earlier map parameters instead of merging with them; a null temp would throw in
        // putAll.
        if (paramHashMap == null) {
            paramHashMap = new HashMap<String, String>();
        } else {
            paramHashMap.clear();
        }
        paramHashMap.putAll(temp);
    }

    @Override
    public void buildRequestParam(Object paramObject) {
        this.paramObject = paramObject;
    }

    @Override
    protected synchronized Object parseJson(String result) {
        try {
            mLoginEntity = new LoginEntity();

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
            return null;
        }

        return mLoginEntity;

    }

    @Override
    protected synchronized boolean hasDataEntity() {
        return mLoginEntity != null;
    }

    @Override
    protected String getToken() {
        return "";
    }

    @Override
    protected int getStatusCode() {
        return 1;
    }

    @Override
    protected int getStatus() {
        return 1;
    }

    @Override
    protected String getErrorMsg() {
        return "";
    }


}
