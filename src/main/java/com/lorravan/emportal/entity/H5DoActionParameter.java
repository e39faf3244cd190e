/*
 * Mirrors DoActionParameter, but its edited fields are FormInfo items, and it has no actionId
 * field.
 */
package com.lorravan.emportal.entity;

public class H5DoActionParameter {
	
	/*
	 * 1
	 */
	public String app_id;
	
	/*
	 * 2
	 */
	public String FlowId;
	
	/*
	 * 3
	 */
	public String DocId;
	
	/*
	 * 4
	 */
	public String DocType;
	
	/*
	 * 5
	 */
	public OAConText context;
	
	/*
	 * 6
	 */
	public String CurrentNodeid;
	
	/*
	 * 7
	 */
	public String CurrentTrackid;
	
	/*
	 * 8
	 */
	public String ActionName;
	
	/*
	 * 9
	 */
	public String SelectAuthorID;
	
	/*
	 * 10
	 */
	public String CommentFieldName;
	
	/*
	 * 11
	 */
	public String Comments;
	
	/*
	 * 12
	 */
	public String FlowName;
	
	/*
	 * 13
	 */
	public FormInfo[] EditFields;
	
	/*
	 * 14  对照表WF_CORE_EVENTTYPE中的ID
	 */
	public String Kind;
	
	/*
	 * 15  动作的目标节点
	 */
	public String NextNodeId;
}
