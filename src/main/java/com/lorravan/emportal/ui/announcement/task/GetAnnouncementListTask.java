/*
 * Fetches the notice list from the "Notice/GetNoticeList" path of the server base URL and turns
 * the response text into a ResponseAnnouncementList. A parameter object handed to
 * buildRequestParam is attached to the request when it is built. The parsed entity is kept in a
 * field that feeds the status, status-code and error-message getters. Before any parse, these
 * getters return 0, 1 and an empty string.
 */
package com.lorravan.emportal.ui.announcement.task;

import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.net.HttpRequestEntity;
import com.lorravan.emportal.ui.announcement.entity.ResponseAnnouncementList;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

public class GetAnnouncementListTask extends BaseTaskBody {
	private final String TAG = GetAnnouncementListTask.class.getName();

	public static int TASK_TYPE = 3;

	private ResponseAnnouncementList mEntitys;

	@Override
	protected String getPreferenceKey() {
		return "";
	}

	@Override
	protected int getRequestType() {
		return 1;
	}


	private Object paramObject = null;

	@Override
	protected HttpRequestEntity buildRequestEntity() {
		HttpRequestEntity requestEntity = new HttpRequestEntity(
				ServerUrlConstant.SERVER_BASE_URL(),
				"Notice/GetNoticeList");

		// Only a non-null stored parameter is attached, so without an earlier buildRequestParam
		// call the request entity carries no request object.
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
	protected synchronized Object parseJson(String result) {
		try {
			// Each parse replaces the held entity, and it is assigned before parsing. If parseJson
			// throws, null is returned while mEntitys still refers to the new entity, so
			// hasDataEntity reports true.
			mEntitys = new ResponseAnnouncementList();
			mEntitys.parseJson(result);
			return mEntitys;
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage(), e);
		}
		return null;
	}

	@Override
	protected synchronized boolean hasDataEntity() {
		return mEntitys != null;
	}

	@Override
	protected String getToken() {
		return "";
	}

	@Override
	protected int getStatusCode() {
		// Code 1 is the fallback when nothing has been parsed or the response had no Message part.
		return mEntitys == null || mEntitys.Message == null ? 1
				: mEntitys.Message.getStatusCode();
	}

	@Override
	protected String getErrorMsg() {
		return mEntitys == null || mEntitys.Message == null ? ""
				: mEntitys.Message.getStatusMessage();
	}

	@Override
	protected int getStatus() {
		return mEntitys != null ? mEntitys.Status : 0;
	}
}
