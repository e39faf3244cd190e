/*
 * Network task that sends a user-option edit to the GetMobileData/EditUserOptions endpoint and
 * turns the reply into an EditUserOptionsEntity. buildRequestEntity attaches the paramObject
 * inherited from the base task. parseJson stores the parsed entity in a field that hasDataEntity,
 * getStatus, getStatusCode and getErrorMsg later read. Those getters give useful values only after
 * parseJson has run.
 */
package com.lorravan.emportal.ui.commonoptions.task;

import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.net.HttpRequestEntity;
import com.lorravan.emportal.ui.commonoptions.data.EditUserOptionsEntity;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.HashMap;

/**
 * 编辑自定义选项
 *
 */
public class EditUserOptionsTask extends BaseTaskBody {
	private final  String TAG= EditUserOptionsTask.class.getName();
	private EditUserOptionsEntity mEditUserOptionsEntity;
	public static int TASK_TYPE=8;
	/***
	 * paramHashMap 存储请求参数
	 */
	private HashMap<String, String> paramHashMap=new HashMap<String, String>();
	/**
	 * The type id is kept in the base-class field and comes from the caller.
	 */
	public EditUserOptionsTask(int taskType) {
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
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(ServerUrlConstant.SERVER_BASE_URL(),
				"GetMobileData/EditUserOptions");
		// With no paramObject, the request carries only the base URL and the endpoint path.
		if(paramObject!=null) {
			httpRequestEntity.setRequestObject(paramObject);
		}
		return httpRequestEntity;
	}
	@Override
	public void buildRequestParam(HashMap<String, String> temp) {
		// Replaces rather than merges: old entries are cleared before temp is copied in, so after
		// repeated calls only the latest map remains.
		if(paramHashMap==null) {
			paramHashMap=new HashMap<>();
		}else {
			paramHashMap.clear();
		}
		paramHashMap.putAll(temp);
	}
	@Override
	protected synchronized Object parseJson(String result) {
		try {
			mEditUserOptionsEntity=new EditUserOptionsEntity();
			mEditUserOptionsEntity.parseJson(result);
			return mEditUserOptionsEntity;
		} catch (Exception e) {
			LogUtil.e(this.TAG,e.getMessage(),e);
			// On any parse failure the field goes back to null, so hasDataEntity reports false and
			// the getters below use their defaults.
			mEditUserOptionsEntity=null;
		}
		return mEditUserOptionsEntity;
	}

	@Override
	protected synchronized boolean hasDataEntity() {
		return mEditUserOptionsEntity != null ? true : false;
	}

	@Override
	protected String getToken() {
		return "";
	}

	@Override
	protected int getStatusCode() {
		// With no entity or no message, this returns 1. For example, after a failed parse the task
		// reports status code 1, status 0 and an empty error message.
		return mEditUserOptionsEntity!=null&&mEditUserOptionsEntity.getMessage()!=null?mEditUserOptionsEntity.getMessage().getStatusCode():1;
	}

	@Override
	protected int getStatus() {
		return mEditUserOptionsEntity!=null?mEditUserOptionsEntity.getStatus():0;
	}

	@Override
	protected String getErrorMsg() {
		return mEditUserOptionsEntity!=null&&mEditUserOptionsEntity.getMessage()!=null?mEditUserOptionsEntity.getMessage().getStatusMessage():"";
	}




}
