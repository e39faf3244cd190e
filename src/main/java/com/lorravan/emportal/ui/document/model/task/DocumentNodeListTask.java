/*
 * Builds the HTTP request for node lists and hands back a result entity through the BaseTaskBody
 * hooks. A caller stores one parameter with buildRequestParam or buildRequestParamforGet before
 * buildRequestEntity runs, and taskType then picks the endpoint. parseJson sets mEntitys and
 * hasDataEntity checks it, both under the same lock.
 */
package com.lorravan.emportal.ui.document.model.task;

import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.net.HttpRequestEntity;
import com.lorravan.emportal.ui.document.data.DocumentNodeListEntity;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

public class DocumentNodeListTask extends BaseTaskBody
{
	private final String TAG = DocumentNodeListTask.class.getName();
	private DocumentNodeListEntity mEntitys;
	private Object paramObject = null;

	@Override
	protected String getPreferenceKey()
	{
		return "";
	}

	// task type 82 fetches the top-level nodes via GET, everything else posts
	@Override
	protected int getRequestType()
	{
		return taskType == 82 ? 0 : 1;
	}

	@Override
	protected HttpRequestEntity buildRequestEntity()
	{
		HttpRequestEntity entity;
		if (taskType == 82)
		{
			entity = new HttpRequestEntity(ServerUrlConstant.SERVER_BASE_URL(), "fsdocnode/getDocumentNodeTopLevel");
			// Type 82 needs paramObject set beforehand, because its string form becomes the userid
			// query value.
			entity.addQueryStringParameter("userid", paramObject.toString());
		}
		else
		{
			entity = new HttpRequestEntity(ServerUrlConstant.SERVER_BASE_URL(), "fsdocnode/findList");
			// With no parameter set, the findList request goes out without a request object.
			if (paramObject != null)
			{
				entity.setRequestObject(paramObject);
			}
		}

		return entity;
	}

	/**
	 * Has the same effect as buildRequestParam, so whichever of the two is called last sets the
	 * parameter.
	 */
	public void buildRequestParamforGet(Object paramObjectinput)
	{
		this.paramObject = paramObjectinput;
	}

	@Override
	public void buildRequestParam(Object paramObjectinput)
	{
		this.paramObject = paramObjectinput;
	}

	@Override
	protected synchronized Object parseJson(String result)
	{
		try
		{
			mEntitys = new DocumentNodeListEntity();
		}
		catch (Exception e)
		{
			LogUtil.e(TAG, e.getMessage(), e);
			mEntitys = null;
		}
		return mEntitys;
	}

	@Override
	protected synchronized boolean hasDataEntity()
	{
		return mEntitys != null;
	}

	@Override
	protected String getToken()
	{
		return "";
	}

	/**
	 * Fixed values that are not read from the response.
	 */
	@Override
	protected int getStatusCode()
	{
		return 1;
	}

	@Override
	protected String getErrorMsg()
	{
		return "";
	}

	@Override
	protected int getStatus()
	{
		return 1;
	}

}
