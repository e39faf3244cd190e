/*
 * Builds a BaseTaskBody request to GetMobileData/DownFileIsFinish_DocFile on the server base URL
 * and parses the JSON reply into a DownFilesIsFinishResultInfo. A caller sets the body with
 * buildRequestParam(Object) before buildRequestEntity runs, since only a non-null paramObject is
 * attached. The parsed result is kept in a field, and the status and error getters read it,
 * returning fallbacks until parseJson has run.
 */
package com.lorravan.emportal.ui.detail.model.task;

import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.entity.DownFilesIsFinishResultInfo;
import com.lorravan.emportal.net.HttpRequestEntity;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.HashMap;

/**
 * @describe 查询正文文件下载是否完成
 */
public class DownFileIsFinish_DocFileTask extends BaseTaskBody {
	private final String TAG = DownFileIsFinish_DocFileTask.class.getName();
	public static int TASK_TYPE = 0;
	private HashMap<String, String> paramHashMap = new HashMap<String, String>();
	/**
	 * Replaced on every parseJson call; read by hasDataEntity and the three status getters.
	 */
	private DownFilesIsFinishResultInfo mDownFilesIsFinishResultInfo;


	public DownFileIsFinish_DocFileTask(int taskType) {
		this.taskType = taskType;
	}

	@Override
	protected String getPreferenceKey() {
		return "";
	}

	@Override
	protected int getRequestType() {
		return 1;
	}

	@Override
	protected HttpRequestEntity buildRequestEntity() {
		HttpRequestEntity requestEntity = new HttpRequestEntity(ServerUrlConstant.SERVER_BASE_URL(),
				"GetMobileData/DownFileIsFinish_DocFile");
		if (paramObject != null) {
			requestEntity.setRequestObject(paramObject);
		}
		return requestEntity;
	}

	@Override
	public void buildRequestParam(Object param) {
		paramObject = param;
	}

	@Override
	public void buildRequestParam(HashMap<String, String> param) {
		// The map is cleared rather than merged, so only the latest entries remain; a null param
		// makes putAll throw.
		if (paramHashMap == null) {
			paramHashMap = new HashMap<String, String>();
		} else {
			paramHashMap.clear();
		}

		paramHashMap.putAll(param);
	}

	@Override
	protected synchronized Object parseJson(String json) {
		try {
			// Assigned before parsing, so a failure inside parseJson returns null here yet leaves
			// hasDataEntity true.
			mDownFilesIsFinishResultInfo = new DownFilesIsFinishResultInfo();
			mDownFilesIsFinishResultInfo.parseJson(json);
			return mDownFilesIsFinishResultInfo;
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage(), e);
		}
		return null;
	}

	@Override
	protected synchronized boolean hasDataEntity() {
		if (mDownFilesIsFinishResultInfo != null) {
			return true;
		}
		return false;
	}

	@Override
	protected String getToken() {
		return "";
	}

	@Override
	protected int getStatusCode() {
		// Falls back to 1 when there is no parsed reply or no message in it.
		if (mDownFilesIsFinishResultInfo != null && mDownFilesIsFinishResultInfo.getMessage() != null) {
			return mDownFilesIsFinishResultInfo.getMessage().getStatusCode();
		}
		return 1;
	}

	@Override
	protected int getStatus() {
		if (mDownFilesIsFinishResultInfo != null) {
			return mDownFilesIsFinishResultInfo.getStatus();
		}
		return 0;
	}
	@Override
	protected String getErrorMsg() {
		// Guards reply, message and text in turn, returning an empty string, never null, if any is
		// absent.
		if (mDownFilesIsFinishResultInfo != null && mDownFilesIsFinishResultInfo.getMessage() != null
				&& mDownFilesIsFinishResultInfo.getMessage().getStatusMessage() != null) {
			return mDownFilesIsFinishResultInfo.getMessage().getStatusMessage();
		}
		return "";
	}

}
