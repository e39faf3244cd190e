package com.welbefen.client.receiver.pushmodel;

import com.alibaba.fastjson.JSONObject;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.net.HttpRequestEntity;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * POSTs a push receipt ({push_id, user_id}) to EMP; the reply is {code, message}, code 200 when
 * the receipt was taken.
 */
public class ReceiptPushTask extends BaseTaskBody {

	private Object paramObject;
	private JSONObject reply;

	@Override
	protected int getRequestType() {
		return POST_HTTP_REQUEST_TYPE;
	}

	@Override
	protected HttpRequestEntity buildRequestEntity() {
		HttpRequestEntity requestEntity = new HttpRequestEntity(ServerUrlConstant.SERVER_EMPAPI_URL(), "pushcontroller/receiptpush");
		if (paramObject != null) {
			requestEntity.setRequestObject(paramObject);
		}
		return requestEntity;
	}

	@Override
	public void buildRequestParam(Object paramObjectinput) {
		paramObject = paramObjectinput;
	}

	@Override
	protected synchronized Object parseJson(String response) {
		try {
			reply = JSONObject.parseObject(response);
		} catch (Exception e) {
			reply = null;
		}
		return reply;
	}

	@Override
	protected synchronized boolean hasDataEntity() {
		return reply != null;
	}

	@Override
	protected int getStatusCode() {
		return reply != null ? reply.getIntValue("code") : 0;
	}

	@Override
	protected int getStatus() {
		return reply != null && reply.getIntValue("code") == 200 ? 1 : 0;
	}

	@Override
	protected String getErrorMsg() {
		return reply != null ? reply.getString("message") : "";
	}
}
