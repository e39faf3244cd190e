/*
 * Creates list-fetching tasks: createTask maps a task type to a new GetCommonFormListTask, stores
 * that type on it and lets it build its request from the given parameter. Success and failure
 * notifications go to the base model unchanged.
 */
package com.lorravan.htcommonformplugin.model;

import com.lorravan.emportal.base.BaseModel;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.htcommonformplugin.task.GetCommonFormListTask;

public class GetCommonFormListModel extends BaseModel {
	private final String TAG = GetCommonFormListModel.class.getName();
	public static final int TYPE_GET_ZERO_LIST = 0;
	public static final int TYPE_GET_MORE_LISTDATA = 3;
	/**
	 * Holds the most recently created task; each supported createTask call replaces it.
	 */
	private GetCommonFormListTask mTask;

	public GetCommonFormListModel(IBaseCallback callback) {
		super(callback);
	}

	@Override
	protected BaseTaskBody createTask(int taskType, Object paramObject) {
		BaseTaskBody task = null;
		// Types 0 and 3 follow the same steps and differ only in the taskType stored on the task.
		switch (taskType) {
		case TYPE_GET_ZERO_LIST:
			mTask = new GetCommonFormListTask();
			mTask.taskType = TYPE_GET_ZERO_LIST;
			mTask.buildRequestParam(paramObject);
			task = mTask;
			break;
		case TYPE_GET_MORE_LISTDATA:
			mTask = new GetCommonFormListTask();
			mTask.taskType = TYPE_GET_MORE_LISTDATA;
			mTask.buildRequestParam(paramObject);
			task = mTask;
			break;
		// Any other type leaves task null, so null is returned and mTask keeps its previous task.
		default:
			break;
		}
		return task;
	}

	@Override
	public void notifySuccess(int statuscode, Object result) {
		super.notifySuccess(statuscode, result);
	}

	@Override
	public void notifyFail(int requestTypeId, int statuscode, String errorMsg,
			Object result) {
		super.notifyFail(requestTypeId, statuscode, errorMsg, result);
	}

}
