/*
 * Holds one work-list row as private string fields, three extra string slots and a list of
 * ActionList items, all behind getter and setter pairs. Every accessor passes values through
 * unchanged except getDocTitle, which turns a null title into an empty string.
 */
package com.lorravan.proxy.doman;

import java.util.List;

public class WorkListByConditionResult {

	private String docId;
	private String docTitle;
	private String sendFrom;
	private String sendDate;
	private String flowName;
	private String systemCode;
	private String iconUrl;
	private String todoFlag;
	private String flowId;
	/**
	 * ext1 to ext3 are generic strings; nothing here assigns them a meaning or format.
	 */
	private String ext1;
	private String ext2;
	private String ext3;

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}
	public String getExt1() {
		return ext1;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}
	public String getExt2() {
		return ext2;
	}

	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}
	public String getExt3() {
		return ext3;
	}
 
	public void setDocId(String docId) {
		this.docId = docId;
	}
	public String getDocId() {
		return docId;
	}

	public void setDocTitle(String docTitle) {
		this.docTitle = docTitle;
	}
	public String getDocTitle() {
		// A null title is replaced by "" and written back into the field, so after
		// setDocTitle(null) the first getDocTitle() returns "" and the field itself then holds "",
		// while every other getter still returns null for unset values.
		docTitle = docTitle == null ? "" : docTitle;
		return docTitle;
	}

	public void setSendFrom(String sendFrom) {
		this.sendFrom = sendFrom;
	}
	public String getSendFrom() {
		return sendFrom;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
	public String getSendDate() {
		return sendDate;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}
	public String getFlowName() {
		return flowName;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}
	public String getSystemCode() {
		return systemCode;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getIconUrl() {
		return iconUrl;
	}

	public void setTodoFlag(String todoFlag) {
		this.todoFlag = todoFlag;
	}
	public String getTodoFlag() {
		return todoFlag;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}
	public String getFlowId() {
		return flowId;
	}

	/**
	 * The list reference is stored as given, not copied, so later changes to the caller's list are
	 * visible through getActionList.
	 */
	public void setActionList(List<ActionList> actionList) {
		this.actionList = actionList;
	}
	public List<ActionList> getActionList() {
		return actionList;
	}

	/**
	 * Declared after its accessors, which Java allows; it starts as null until setActionList is
	 * called.
	 */
	private List<ActionList> actionList;
}
