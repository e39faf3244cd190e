/*
 * Holds one list entry as private string fields with plain getter and setter pairs that store and
 * return values unchanged, nulls included.
 */
package com.lorravan.proxy.doman;

public class ServiceConsulationResult {
	/**
	 * The three identifiers are plain strings; nothing checks that they are present or unique.
	 */
	private String formId;
	private String dataId;
	private String id;
	private String subSystemId;
	private String iconurl;
	private String title;
	private String iconTagValue;
	/**
	 * time is kept as raw text, so no date format is parsed or enforced.
	 */
	private String time;
	/**
	 * otherInfo1 and otherInfo2 are free-form strings with no rule tying them to other fields.
	 */
	private String otherInfo1;
	private String otherInfo2;
	private String todoFlag;
	private String newTag;
	private String url;
	private String bgurl;
	/**
	 * The bgurl accessors sit ahead of the others but behave the same way, storing and returning
	 * the value unchanged.
	 */
	public String getBgurl() {
		return bgurl;
	}
	public void setBgurl(String bgurl) {
		this.bgurl = bgurl;
	}
	public void setFormId(String formId) {
		this.formId = formId;
	}
	public String getFormId() {
		return formId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
	public String getDataId() {
		return dataId;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}

	public void setSubSystemId(String subSystemId) {
		this.subSystemId = subSystemId;
	}
	public String getSubSystemId() {
		return subSystemId;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}
	public String getIconurl() {
		return iconurl;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}

	public void setIconTagValue(String iconTagValue) {
		this.iconTagValue = iconTagValue;
	}
	public String getIconTagValue() {
		return iconTagValue;
	}

	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return time;
	}

	public void setOtherInfo1(String otherInfo1) {
		this.otherInfo1 = otherInfo1;
	}
	public String getOtherInfo1() {
		return otherInfo1;
	}

	public void setOtherInfo2(String otherInfo2) {
		this.otherInfo2 = otherInfo2;
	}
	public String getOtherInfo2() {
		return otherInfo2;
	}

	public void setTodoFlag(String todoFlag) {
		this.todoFlag = todoFlag;
	}
	public String getTodoFlag() {
		return todoFlag;
	}

	public void setNewTag(String newTag) {
		this.newTag = newTag;
	}
	public String getNewTag() {
		return newTag;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}

}
