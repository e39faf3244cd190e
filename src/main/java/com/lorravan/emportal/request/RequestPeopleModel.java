/*
 * Builds the network tasks for two profile requests, updating the user's details (type 1) or
 * avatar (type 2), as a BaseModel subclass that maps a request type id to a configured
 * PeopleMessageRequestTask. Both createTask overloads follow the same steps: create a fresh task,
 * set its function code from LogManagerEnum, stamp the type id, then build parameters from the map
 * or the object given.
 */
package com.lorravan.emportal.request;

import com.lorravan.emportal.base.BaseModel;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.myEnum.LogManagerEnum;

import java.util.HashMap;

public class RequestPeopleModel extends BaseModel {

    /**
     * 更新我的资料
     */
    public static final int TYPE_ADD_USER = 1;

    /**
     * 更新头像
     */
    public static final int TYPE_ADD_USER_IMAGE = 2;


    private final String TAG = RequestPeopleModel.class
            .getName();
    /**
     * Holds the most recently built task; each createTask call for a known type replaces it.
     */
    private PeopleMessageRequestTask mUserTask;

    /**
     * The callback is handed to BaseModel; this class adds no state of its own beyond the last
     * task.
     */
    public RequestPeopleModel(IBaseCallback requestCallback) {
        super(requestCallback);
    }


    /**
     * @param requestTypeId 类型
     * @param paramHashMap  请求参数
     */
    @Override
    protected BaseTaskBody createTask(int requestTypeId,
                                      HashMap<String, String> paramHashMap) {
        // Stays null for any type id other than 1 or 2, since the switch has no default case.
        BaseTaskBody requestTasks = null;
        switch (requestTypeId) {
            case TYPE_ADD_USER:
                mUserTask = new PeopleMessageRequestTask();
                // The two cases differ only in function code and taskType: MYINFO_UPDATE_INFO for
                // details, MYINFO_UPDATE_PIC for the avatar.
                mUserTask.setFunctionCode(LogManagerEnum.MYINFO_UPDATE_INFO.getFunctionCode());
                mUserTask.taskType = TYPE_ADD_USER;
                mUserTask.buildRequestParam(paramHashMap);
                requestTasks = mUserTask;
                break;
            case TYPE_ADD_USER_IMAGE:
                mUserTask = new PeopleMessageRequestTask();
                mUserTask.setFunctionCode(LogManagerEnum.MYINFO_UPDATE_PIC.getFunctionCode());
                mUserTask.taskType = TYPE_ADD_USER_IMAGE;
                mUserTask.buildRequestParam(paramHashMap);
                requestTasks = mUserTask;
                break;
        }
        return requestTasks;
    }

    /**
     * Same mapping as the map overload, but buildRequestParam receives an arbitrary parameter
     * object.
     */
    @Override
    protected BaseTaskBody createTask(int requestTypeId,
                                      Object paramObject) {
        BaseTaskBody requestTasks = null;
        switch (requestTypeId) {
            case TYPE_ADD_USER:
                mUserTask = new PeopleMessageRequestTask();
                mUserTask.setFunctionCode(LogManagerEnum.MYINFO_UPDATE_INFO.getFunctionCode());
                mUserTask.taskType = TYPE_ADD_USER;
                mUserTask.buildRequestParam(paramObject);
                requestTasks = mUserTask;
                break;
            case TYPE_ADD_USER_IMAGE:
                mUserTask = new PeopleMessageRequestTask();
                mUserTask.setFunctionCode(LogManagerEnum.MYINFO_UPDATE_PIC.getFunctionCode());
                mUserTask.taskType = TYPE_ADD_USER_IMAGE;
                mUserTask.buildRequestParam(paramObject);
                requestTasks = mUserTask;
                break;
        }
        return requestTasks;
    }

    /**
     * Both notify overrides only pass through to BaseModel, so result handling is whatever the
     * base class does.
     */
    @Override
    public void notifySuccess(int requestTypeId, Object resultBean) {
        super.notifySuccess(requestTypeId, resultBean);
    }

    @Override
    public void notifyFail(int requestTypeId, int errorType,
                           String exceptionString, Object rowReturnResult) {
        super.notifyFail(requestTypeId, errorType, exceptionString,
                rowReturnResult);
    }


}
