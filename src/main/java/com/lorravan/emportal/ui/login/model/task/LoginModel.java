/*
 * Turns a numeric task type into a configured request task for login, user-option fetching or data
 * sync, and returns it to BaseModel. There are two createTask overloads, one taking a map of
 * string parameters and one taking a single object. Each overload builds a fresh task on every
 * call, stores it in the matching field and passes the parameters to the task's buildRequestParam.
 * An unknown type returns null. Success and failure notifications are passed unchanged to
 * BaseModel.
 */
package com.lorravan.emportal.ui.login.model.task;

import com.lorravan.emportal.base.BaseModel;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.myEnum.LogManagerEnum;

import java.util.HashMap;

public class LoginModel extends BaseModel {
    private final String TAG = LoginModel.class.getName();
    /**
     * 获取用户选项
     */
    public final static int TYPE_GetUserOptions = 1;

    /**
     * 同步数据
     */
    public final static int TYPE_GetSyncData = 2;


    /**
     * Each field holds the task most recently built for its type and is replaced on every
     * createTask call for that type.
     */
    private LoginTask mLoginTask;
    private GetUserOptionsTask mUserOptionsTask;
    private SyncDataTask mSyncDataTask;


    /**
     * TYPE_LOGIN is 0, so the three types here are 0, 1 and 2. LoginTask.TASK_TYPE, which is 3, is
     * a separate value that this class never reads.
     */
    public final static int TYPE_LOGIN = 0;

    public LoginModel(IBaseCallback iCallBack) {
        super(iCallBack);
    }

    @Override
    protected BaseTaskBody createTask(int taskType, HashMap<String, String> paramHashMap) {
        BaseTaskBody baseTaskBody = null;
        switch (taskType) {
            case TYPE_LOGIN:
                // The login task is built with the function code of APP_MOBILE_LOGIN from
                // LogManagerEnum.
                mLoginTask = new LoginTask(LogManagerEnum.APP_MOBILE_LOGIN.getFunctionCode());

                mLoginTask.taskType = TYPE_LOGIN;
                mLoginTask.buildRequestParam(paramHashMap);
                baseTaskBody = mLoginTask;

                break;
            case TYPE_GetUserOptions:
                mUserOptionsTask = new GetUserOptionsTask();

                mUserOptionsTask.taskType = TYPE_GetUserOptions;
                mUserOptionsTask.buildRequestParam(paramHashMap);
                baseTaskBody = mUserOptionsTask;

                break;

            case TYPE_GetSyncData:
                mSyncDataTask = new SyncDataTask();

                mSyncDataTask.taskType = TYPE_GetSyncData;
                mSyncDataTask.buildRequestParam(paramHashMap);
                baseTaskBody = mSyncDataTask;

                break;

            default:
                break;
        }
        return baseTaskBody;
    }

    @Override
    protected BaseTaskBody createTask(int taskType, Object paramObject) {
        BaseTaskBody baseTaskBody = null;
        switch (taskType) {
            case TYPE_LOGIN:
                mLoginTask = new LoginTask(LogManagerEnum.APP_MOBILE_LOGIN.getFunctionCode());
                mLoginTask.buildRequestParam(paramObject);
                baseTaskBody = mLoginTask;

                break;

            case TYPE_GetUserOptions:
                mUserOptionsTask = new GetUserOptionsTask();

                mUserOptionsTask.taskType = TYPE_GetUserOptions;
                mUserOptionsTask.buildRequestParam(paramObject);
                baseTaskBody = mUserOptionsTask;

                break;

            case TYPE_GetSyncData:
                mSyncDataTask = new SyncDataTask();

                mSyncDataTask.taskType = TYPE_GetSyncData;
                mSyncDataTask.buildRequestParam(paramObject);
                baseTaskBody = mSyncDataTask;

                break;

            default:
                break;
        }
        return baseTaskBody;
    }

    /**
     * Both overrides only delegate to BaseModel and add no behaviour.
     */
    @Override
    public void notifySuccess(int taskType, Object data) {
        super.notifySuccess(taskType, data);
    }

    @Override
    public void notifyFail(int bizId, int taskType, String errMsg, Object result) {
        super.notifyFail(bizId, taskType, errMsg, result);
    }

}
