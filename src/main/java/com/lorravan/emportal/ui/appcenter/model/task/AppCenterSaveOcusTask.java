/*
 * Describes one shortcut request for the base task code: its HTTP method, its request entity, and
 * how the JSON reply is read. The model stores the parameter first; buildRequestEntity then turns
 * it into either a GET for a user's shortcuts or a POST that saves them. parseJson keeps the
 * parsed OcuListEntity in a field, and the data, status and message getters all read that field,
 * so they reflect the latest parse.
 */
package com.lorravan.emportal.ui.appcenter.model.task;

import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.net.HttpRequestEntity;
import com.lorravan.emportal.ui.appcenter.data.OcuListEntity;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

public class AppCenterSaveOcusTask extends BaseTaskBody {

    /** 日志打印 */
    private final String TAG = AppCenterSaveOcusTask.class.getName();

    /** 请求参数定义 */
    private Object paramObject = null;

    /** 响应对象定义 */
    private OcuListEntity mEntitys;

    /**
     * 构造函数。
     * 
     * @param taskType
     *            任务类型
     */
    public AppCenterSaveOcusTask(int taskType) {
        super();
        this.taskType = taskType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorravan.emportal.base.BaseTaskBody#getPreferenceKey()
     */
    @Override
    protected String getPreferenceKey() {
        return "";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorravan.emportal.base.BaseTaskBody#getRequestType()
     */
    @Override
    protected int getRequestType() {
        // 查询用GET(0)，保存用POST(1)
        return taskType == AppCenterModel.TYPE_GET_CURRENTOCU_LIST
                ? 0
                : 1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorravan.emportal.base.BaseTaskBody#buildRequestEntity()
     */
    @Override
    protected HttpRequestEntity buildRequestEntity() {
        HttpRequestEntity entity;
        // For the get type the user id is joined into the path, so a parameter 42 gives
        // GetUserShortcuts?userid=42; paramObject must be non-null here because toString is called
        // on it.
        if (taskType == AppCenterModel.TYPE_GET_CURRENTOCU_LIST) {
            entity = new HttpRequestEntity(ServerUrlConstant.SERVER_BASE_URL(),
                    "GetMobileData/GetUserShortcuts?userid="
                            + paramObject.toString());
        }
        else {
            entity = new HttpRequestEntity(ServerUrlConstant.SERVER_BASE_URL(),
                    "GetMobileData/SaveUserShortcuts");

            // A null parameter yields a POST with no request object set.
            if (paramObject != null) {
                entity.setRequestObject(paramObject);
            }
        }
        return entity;

    }

    /**
     * Stores the same field as buildRequestParam, and the model calls this one for the get type.
     */
    public void buildRequestParamforGet(Object paramObject) {

        this.paramObject = paramObject;
    }

    @Override
    public void buildRequestParam(Object paramObject) {
        this.paramObject = paramObject;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.lorravan.emportal.base.BaseTaskBody#parseJson(java.lang.String)
     */
    @Override
    protected synchronized Object parseJson(String result) {
        try {
            // A new entity is made on each call, so a failed parse does not leave the previous
            // reply in place.
            mEntitys = new OcuListEntity();
            mEntitys.parseJson(result);
        }
        catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
            // After any parse failure the field is null, so hasDataEntity reports false and the
            // getters fall back to status code 1, an empty message and status 0.
            mEntitys = null;
        }
        return mEntitys;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorravan.emportal.base.BaseTaskBody#hasDataEntity()
     */
    @Override
    protected synchronized boolean hasDataEntity() {
        return mEntitys != null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorravan.emportal.base.BaseTaskBody#getToken()
     */
    @Override
    protected String getToken() {
        return "";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorravan.emportal.base.BaseTaskBody#getStatusCode()
     */
    @Override
    protected int getStatusCode() {
        // Without a parsed entity or message this reports 1 instead of reading the reply.
        return mEntitys == null || mEntitys.getMessage() == null ? 1
                : mEntitys.getMessage().getStatusCode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorravan.emportal.base.BaseTaskBody#getErrorMsg()
     */
    @Override
    protected String getErrorMsg() {
        return mEntitys == null || mEntitys.getMessage() == null ? ""
                : mEntitys.getMessage().getStatusMessage();
    }

    @Override
    protected int getStatus() {
        return mEntitys == null ? 0 : mEntitys.getStatus();

    }

}
