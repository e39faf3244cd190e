/*
 * A node record whose getType reports TYPE_DOCUMENT_NODE, so it can sit in the same list as
 * document records. Its icon URL is not stored separately but read and written through picPath.
 */
package com.lorravan.emportal.ui.document.data;

import java.util.ArrayList;

public class DocumentNodeEntity implements DocumentBaseEntity
{
	public String id;
	public String name;
	public String userId;
	public String nodeIds;
	public String parentId;
	public String type;
	public String iconPicId;
	public String picPath;
	public String nodeIdList;
	public int statusFlag;
	public String remark;
	public String createTime;
	public String createBy;
	public String updateTime;
	public String updateBy;
	public String logException;
	public String exLogList;
	public String beLogList;
	public String logBehavior;
	public String logFunction;
	public String pageSize;
	public String pageNum;
	public String orderBy;
	public ArrayList<Object> page;
	public String groupCorpId;

	@Override
	public int getType()
	{
		return TYPE_DOCUMENT_NODE;
	}

	/**
	 * Both icon URL accessors work on picPath, so setNodeIconDownloadURL replaces the value that
	 * getNodeIconDownloadURL returns.
	 */
	public String getNodeIconDownloadURL()
	{
		return picPath;
	}

	public void setNodeIconDownloadURL(String url)
	{
		picPath = url;
	}
}
