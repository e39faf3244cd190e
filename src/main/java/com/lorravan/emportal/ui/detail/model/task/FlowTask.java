/*
 * Builds a BaseTaskBody request to GetMobileData/GetDocFlow on the server base URL and parses the
 * JSON reply into a FlowProcessInfo. A caller supplies the body through buildRequestParam(Object),
 * which buildRequestEntity attaches only when it is non-null, and may name the logged function
 * with setFunctionCode. parseJson keeps the parsed result in a field that the status and error
 * getters read, so they return fallbacks until a reply is parsed.
 */
package com.lorravan.emportal.ui.detail.model.task;

import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.entity.FlowProcessInfo;
import com.lorravan.emportal.net.HttpRequestEntity;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.HashMap;

/**
 * 功能:GetDocFlow 请求流程信息
 */
public class FlowTask  extends BaseTaskBody{
	private final String TAG = FlowTask.class.getName();
	public  static int TASK_TYPE = 0;
	private HashMap<String, String> paramHashMap = new HashMap<String, String>();
	private FlowProcessInfo mFlowProcessInfo;
	
	public FlowTask(int taskType){
		this.taskType = taskType;
	}
	/**
     * 只有调用的时候在set一次
     */
    @Override
    public void setFunctionCode(String methodName) {
        // The name is stored on httpUtils rather than on this task.
        httpUtils.logfunctionCode = methodName;
    }
	
	//存储本地缓存的key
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
		HttpRequestEntity requestEntity = new HttpRequestEntity(ServerUrlConstant.SERVER_BASE_URL(),"GetMobileData/GetDocFlow");
		if (paramObject != null)
            requestEntity.setRequestObject(paramObject);
		return requestEntity;
	}

	@Override
	public void buildRequestParam(Object param) {
		paramObject = param;
	}

	@Override
	public void buildRequestParam(HashMap<String, String> param) {
		// An existing map is cleared, so earlier entries never mix with new ones; a null param
		// makes putAll throw.
		if(paramHashMap == null)
			paramHashMap = new HashMap<String, String>();
		else 
			paramHashMap.clear();
		paramHashMap.putAll(param);
	}

	@Override
	protected synchronized Object parseJson(String json) {
		try {
			// The field is set before parsing, so if parsing throws, this returns null while
			// hasDataEntity still reports true.
			mFlowProcessInfo = new FlowProcessInfo();
			mFlowProcessInfo.parseJson(json);
			return mFlowProcessInfo;
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage(), e);
		}
		return null;
	}

	@Override
	protected synchronized boolean hasDataEntity() {
		if(mFlowProcessInfo != null)
			return true;
		return false;
	}
	@Override
	protected String getToken() {
		return "";
	}
	@Override
	protected int getStatusCode() {
		if(mFlowProcessInfo != null && mFlowProcessInfo.getMessage()!= null)
			return mFlowProcessInfo.getMessage().getStatusCode();
		// Fallback of 1 when no reply or no message has been parsed.
		return 1;
	}
	@Override
	protected int getStatus() {
		if(mFlowProcessInfo != null) 
			return mFlowProcessInfo.getStatus();
		return 0;
	}
	@Override
	protected String getErrorMsg() {
		if(mFlowProcessInfo != null && mFlowProcessInfo.getMessage() != null
				&& mFlowProcessInfo.getMessage().getStatusMessage() != null)
			return mFlowProcessInfo.getMessage().getStatusMessage();
		// An empty string, never null, when the reply, message or text is missing.
		return "";
	}

}
