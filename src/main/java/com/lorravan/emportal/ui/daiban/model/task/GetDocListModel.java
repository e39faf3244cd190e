package com.lorravan.emportal.ui.daiban.model.task;

import com.lorravan.emportal.base.BaseModel;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.base.IBaseCallback;

/**
 * Requests of the to-do and done lists (GetMobileData/GetDbYbList with DocSearchParameters):
 * type 0 loads the first page (refresh), type 3 the next page; the result reaches the callback
 * under the same type.
 */
public class GetDocListModel extends BaseModel {

    public static final int TYPE_GET_ZERO_LIST = 0;
    public static final int TYPE_GET_MORE_LISTDATA = 3;

    public GetDocListModel(IBaseCallback callback) {
        super(callback);
    }

    @Override
    protected BaseTaskBody createTask(int taskType, Object paramObject) {
        if (taskType != TYPE_GET_ZERO_LIST && taskType != TYPE_GET_MORE_LISTDATA) {
            return null;
        }
        GetDocListTask task = new GetDocListTask();
        task.taskType = taskType;
        task.buildRequestParam(paramObject);
        return task;
    }
}
