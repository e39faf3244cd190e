/*
 * A single document record whose getType reports TYPE_DOCUMENT, so it can share a list with node
 * records and be told apart from them.
 */
package com.lorravan.emportal.ui.document.data;

import java.util.ArrayList;

public class DocumentEntity implements DocumentBaseEntity
{
	public boolean isCheck;
	public String id;
	public String nodeId;
	public String fileId;
	public String filename;
	public String extname;
	public String filePath;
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
	/**
	 * Untyped list, so anyone reading its elements has to cast them.
	 */
	public ArrayList<Object> page;
	public String groupCorpId;

	@Override
	public int getType()
	{
		return TYPE_DOCUMENT;
	}
}
