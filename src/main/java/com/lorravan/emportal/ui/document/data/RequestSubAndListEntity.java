/*
 * Request parameters naming a parent and a group, with the paging values given as strings.
 */
package com.lorravan.emportal.ui.document.data;

import java.io.Serializable;

public class RequestSubAndListEntity implements Serializable {

	public String name;
	public String groupCorpId;
	public String pageSize;
	public String pageNum;
	public String parentId;
	public String remark;
}
