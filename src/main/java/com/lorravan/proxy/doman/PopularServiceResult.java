/*
 * Holds one application record as private fields reached through plain getter and setter pairs,
 * and is Serializable so an instance can be written as a Java object stream. Besides identity,
 * version, component, plugin, status and audit fields it also carries log settings, paging and
 * ordering parameters, a picture path and a badge type. No accessor checks, converts or copies
 * anything: each setter stores its argument as given, nulls included, and each getter returns the
 * stored value.
 */
package com.lorravan.proxy.doman;

import java.io.Serializable;

public class PopularServiceResult implements Serializable {

	/**
	 * Identifiers are kept as strings, so no numeric parsing or range check happens here, and an
	 * unset one stays null.
	 */
	private String appId;
	private String corpId;
	private String groupCorpId;
	private String appCode;
	private String appName;
	private String appShortname;
	/**
	 * appType is a primitive int, so an object whose setter was never called reports 0 rather than
	 * null, and callers cannot tell a missing value from an explicit 0.
	 */
	private int appType;
	private String logoPictureId;
	private String appDesc;
	/**
	 * Two separate version strings are stored side by side; nothing here relates or compares them.
	 */
	private String lastestVersion;
	private String lastestVersion2;
	private String compId;
	private String compCode;
	private String pluginId;
	private String pluginCode;
	private String parentAppId;
	private String originalSystemId;
	/**
	 * statusFlag is also a primitive int and likewise defaults to 0 when never set.
	 */
	private int statusFlag;
	private String createBy;
	/**
	 * Timestamps stay as raw strings; no format is parsed or enforced, so any text set is returned
	 * unchanged.
	 */
	private String createTime;
	private String updateBy;
	private String updateTime;

	/**
	 * The log fields are five independent strings; setting one does not affect the others.
	 */
	private String logFunction;
	private String logException;
	private String logBehavior;
	private String beLogList;
	private String exLogList;


	/**
	 * Paging and ordering values are strings, not numbers, so a value such as "20" must be
	 * converted by whoever uses it, and non-numeric text is accepted here.
	 */
	private String pageSize;
	private String pageNum;
	private String orderBy;


	/**
	 * picPath and badgeType are stored like the rest, with no check on path or badge format.
	 */
	private  String picPath;
	private  String badgeType;


	public void setLogFunction(String logFunction) {
		this.logFunction = logFunction;
	}
	public String getLogFunction() {
		return logFunction;
	}

	public void setLogException(String logException) {
		this.logException = logException;
	}
	public String getLogException() {
		return logException;
	}

	public void setLogBehavior(String logBehavior) {
		this.logBehavior = logBehavior;
	}
	public String getLogBehavior() {
		return logBehavior;
	}

	public void setBeLogList(String beLogList) {
		this.beLogList = beLogList;
	}
	public String getBeLogList() {
		return beLogList;
	}

	public void setExLogList(String exLogList) {
		this.exLogList = exLogList;
	}
	public String getExLogList() {
		return exLogList;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public String getPageSize() {
		return pageSize;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}
	public String getPageNum() {
		return pageNum;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	public String getOrderBy() {
		return orderBy;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCreateTime() {
		return createTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
 
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getAppId() {
		return appId;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}
	public String getCorpId() {
		return corpId;
	}

	public void setGroupCorpId(String groupCorpId) {
		this.groupCorpId = groupCorpId;
	}
	public String getGroupCorpId() {
		return groupCorpId;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	public String getAppCode() {
		return appCode;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppName() {
		return appName;
	}

	public void setAppShortname(String appShortname) {
		this.appShortname = appShortname;
	}
	public String getAppShortname() {
		return appShortname;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}
	public int getAppType() {
		return appType;
	}

	public void setLogoPictureId(String logoPictureId) {
		this.logoPictureId = logoPictureId;
	}
	public String getLogoPictureId() {
		return logoPictureId;
	}

	public void setAppDesc(String appDesc) {
		this.appDesc = appDesc;
	}
	public String getAppDesc() {
		return appDesc;
	}

	public void setLastestVersion(String lastestVersion) {
		this.lastestVersion = lastestVersion;
	}
	public String getLastestVersion() {
		return lastestVersion;
	}

	public void setLastestVersion2(String lastestVersion2) {
		this.lastestVersion2 = lastestVersion2;
	}
	public String getLastestVersion2() {
		return lastestVersion2;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}
	public String getCompId() {
		return compId;
	}

	public void setCompCode(String compCode) {
		this.compCode = compCode;
	}
	public String getCompCode() {
		return compCode;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}
	public String getPluginId() {
		return pluginId;
	}

	public void setPluginCode(String pluginCode) {
		this.pluginCode = pluginCode;
	}
	public String getPluginCode() {
		return pluginCode;
	}

	public void setParentAppId(String parentAppId) {
		this.parentAppId = parentAppId;
	}
	public String getParentAppId() {
		return parentAppId;
	}

	public void setOriginalSystemId(String originalSystemId) {
		this.originalSystemId = originalSystemId;
	}
	public String getOriginalSystemId() {
		return originalSystemId;
	}

	public void setStatusFlag(int statusFlag) {
		this.statusFlag = statusFlag;
	}
	public int getStatusFlag() {
		return statusFlag;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public String getCreateBy() {
		return createBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}
	public String getUpdateBy() {
		return updateBy;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPicPath() {
		return picPath;
	}


	public void setBadgeType(String badgeType) {
		this.badgeType = badgeType;
	}

	public String getBadgeType() {
		return badgeType;
	}
}
