/*
 * Builds the task object for one of two request types and hands results back through the callback
 * given to the base model. createTask picks a get task or a save task by type, stores the
 * parameter on it, and keeps the latest one in a field.
 */
package com.lorravan.emportal.ui.appcenter.model.task;

import com.lorravan.emportal.base.BaseModel;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.base.IBaseCallback;

public class AppCenterModel extends BaseModel {

    /** 日志打印 */
    private final String TAG = AppCenterModel.class.getName();

    /**
     * Selects the get branch in createTask and the GET method in both task classes.
     */
    public static final int TYPE_GET_CURRENTOCU_LIST = 10;

    public static final int TYPE_SAVE_CURRENTOCU_LIST = 11;

    private AppCenterTask mGetTask;

    private AppCenterSaveOcusTask mSaveTask;

    /**
     * 注入全局回调。
     * 
     * @param globalCallback
     *            callback
     */
    public AppCenterModel(IBaseCallback globalCallback) {
        super(globalCallback);
    }

    @Override
    protected BaseTaskBody createTask(int taskType, Object paramObject) {
        BaseTaskBody mTaskBody = null;
        // Any type other than the two constants falls to default, and null is returned.
        switch (taskType) {

        case TYPE_GET_CURRENTOCU_LIST:
            mGetTask = new AppCenterTask(taskType);
            mGetTask.buildRequestParamforGet(paramObject);
            mTaskBody = mGetTask;
            break;
            
        case TYPE_SAVE_CURRENTOCU_LIST:
            mSaveTask = new AppCenterSaveOcusTask(taskType);
            mSaveTask.buildRequestParam(paramObject);
            mTaskBody = mSaveTask;
            break;
        default:
            break;
        }
        return mTaskBody;
    }

    @Override
    public void notifySuccess(int taskType, Object response) {
        super.notifySuccess(taskType, response);
    }

    @Override
    public void notifyFail(int taskType, int status, String errorMsg,
            Object object) {
        super.notifyFail(taskType, status, errorMsg, object);
    }

}
