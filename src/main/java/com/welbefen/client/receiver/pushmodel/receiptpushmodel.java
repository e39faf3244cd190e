package com.welbefen.client.receiver.pushmodel;

import com.lorravan.emportal.base.BaseModel;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.base.IBaseCallback;

/**
 * Sends the receipt of a push message (type 0, parameter a RequestReceiptBean).
 */
public class receiptpushmodel extends BaseModel {

	public static final int TYPE_RECEIPT = 0;

	public receiptpushmodel(IBaseCallback callback) {
		super(callback);
	}

	@Override
	protected BaseTaskBody createTask(int requestTypeId, Object paramObject) {
		BaseTaskBody task = null;
		switch (requestTypeId) {
		case TYPE_RECEIPT:
			task = new ReceiptPushTask();
			task.taskType = TYPE_RECEIPT;
			task.buildRequestParam(paramObject);
			break;
		default:
			break;
		}
		return task;
	}
}
