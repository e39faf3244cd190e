/*
 * Collects what one workflow action on a document needs: the app, flow, document and node ids, the
 * chosen action and author, comments, edited fields and the OA context.
 */
package com.lorravan.emportal.entity;

import lorravan.com.componentlibrary.entity.EditField;

/**
 * All fields are public and start unset, and which ones a call needs depends on the notes beside
 * them.
 */
public class DoActionParameter {
	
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
	public EditField[] EditFields;
	
	/*
	 * 14  对照表WF_CORE_EVENTTYPE中的ID
	 */
	public String Kind;
	
	/*
	 * 15  动作的目标节点  如果没有目标节点不用传
	 */
	public String NextNodeId;
	
	/*
	 * 16  动作ID  传动作ID时就不需要传ActionName
	 */
	public String actionId;
}
