/*
 * Turns a request type into a configured task for BaseModel. Type 1 builds an AddUserTask and type
 * 2 a DeleteUserTask, each tagged with its log function code and taskType and given either a
 * string map or an object as parameters. Any other type yields null. Results go unchanged to
 * BaseModel's notify methods.
 */
package com.lorravan.emportal.request;

import com.lorravan.emportal.base.BaseModel;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.myEnum.LogManagerEnum;

import java.util.HashMap;

public class AddOrDeleteModel extends BaseModel {

    //添加好友
    public static final int TYPE_ADD_USER = 1;
    //删除好友
    public static final int TYPE_DELETE_USER = 2;
    private final String TAG = AddOrDeleteModel.class.getName();
    /**
     * Hold the most recently created task of each kind; every createTask call replaces the
     * matching field.
     */
    private AddUserTask mUserTask;
    private DeleteUserTask mDeleteUserTask;

    /**
     * Has the same value as TYPE_ADD_USER, so passing it to createTask builds an add-user task.
     */
    public final static int TYPE_GetUserOptions = 1;

    public AddOrDeleteModel(IBaseCallback callback) {
        super(callback);
    }

    @Override
    protected BaseTaskBody createTask(int type, HashMap<String, String> paramHashMap) {
        BaseTaskBody task = null;

        switch (type) {
            case TYPE_ADD_USER:

                mUserTask = new AddUserTask();
                mUserTask.setFunctionCode(LogManagerEnum.ADD_USER_RELATIONSHIP.getFunctionCode());
                mUserTask.taskType = TYPE_ADD_USER;
                mUserTask.buildRequestParam(paramHashMap);
                task = mUserTask;
                break;
            case TYPE_DELETE_USER:
                mDeleteUserTask = new DeleteUserTask();
                mDeleteUserTask.setFunctionCode(LogManagerEnum.REMOVE_USER_RELATIONSHIP.getFunctionCode());
                mDeleteUserTask.taskType = TYPE_DELETE_USER;
                mDeleteUserTask.buildRequestParam(paramHashMap);
                task = mDeleteUserTask;
                break;

            // An unknown type returns null, so the caller must handle a missing task.
            default:
                break;
        }
        return task;
    }

    @Override
    protected BaseTaskBody createTask(int taskType, Object paramObject) {
        BaseTaskBody task = null;

        switch (taskType) {
            case TYPE_ADD_USER:
                mUserTask = new AddUserTask();
                mUserTask.setFunctionCode(LogManagerEnum.ADD_USER_RELATIONSHIP.getFunctionCode());
                mUserTask.taskType = TYPE_ADD_USER;
                mUserTask.buildRequestParam(paramObject);
                task = mUserTask;
                break;
            case TYPE_DELETE_USER:
                mDeleteUserTask = new DeleteUserTask();
                mDeleteUserTask.setFunctionCode(LogManagerEnum.REMOVE_USER_RELATIONSHIP.getFunctionCode());
                mDeleteUserTask.taskType = TYPE_DELETE_USER;
                mDeleteUserTask.buildRequestParam(paramObject);
                task = mDeleteUserTask;
                break;

            default:
                break;
        }
        return task;
    }

    /**
     * Both notify overrides only delegate to BaseModel.
     */
    @Override
    public void notifySuccess(int statuscode, Object result) {
        super.notifySuccess(statuscode, result);
    }

    @Override
    public void notifyFail(int requestTypeId, int statuscode, String errorMsg, Object result) {
        super.notifyFail(requestTypeId, statuscode, errorMsg, result);
    }
}
