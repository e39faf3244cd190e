/*
 * Builds GetGuanZhuTask instances for a model that reports results through the callback handed to
 * BaseModel. createTask maps a request type id to a new task, sets its taskType and passes
 * paramObject to buildRequestParam. Both supported ids, 0 and 3, produce the same task class and
 * differ only in taskType. Any other id returns null. The notify overrides only forward to
 * BaseModel.
 */
package com.lorravan.emportal.ui.daiban.MineMode;

import com.lorravan.emportal.base.BaseModel;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.emportal.ui.daiban.model.task.GetGuanZhuTask;

public class GetGuanZhuModel extends BaseModel {
    private GetGuanZhuTask mTask;
    // 获取零条数据
    public static  final int TYPE_GET_ZERO_LIST = 0 ;
    // 获取更多列表的信息
    public static  final int TYPE_GET_MORE_LISTDATA = 3 ;
    /**
     * 构造函数
     *
     */
    public GetGuanZhuModel(IBaseCallback callback) {
        super(callback);

    }

    /**
     * 创建任务
     */
    @Override
    protected BaseTaskBody createTask(int requestTypeId, Object paramObject) {
        BaseTaskBody task = null;
        // Each call makes a new task and also stores it in mTask, so mTask refers only to the most
        // recently created one.
        switch(requestTypeId) {
            case TYPE_GET_ZERO_LIST:
                mTask = new GetGuanZhuTask();
                mTask.taskType = TYPE_GET_ZERO_LIST;
                mTask.buildRequestParam(paramObject);
                task = mTask;
                break;
            case TYPE_GET_MORE_LISTDATA:
                mTask = new GetGuanZhuTask();
                mTask.taskType = TYPE_GET_MORE_LISTDATA;
                mTask.buildRequestParam(paramObject);
                task = mTask;
                break;
            default:
                break;
        }
        // Still null here for any id other than 0 or 3.
        return task;
    }

    @Override
    public void notifySuccess(int statuscode, Object result) {
        super.notifySuccess(statuscode, result);
    }

    @Override
    public void notifyFail(int requestTypeId, int statuscode, String errorMsg, Object result) {
        super.notifyFail(requestTypeId, statuscode, errorMsg, result);
    }
}
