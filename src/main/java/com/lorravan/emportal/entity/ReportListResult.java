/*
 * Serializable record for one report in a list: id, name, numeric type, created and modified
 * times, deleted and published flags, and a navigation menu name, all reached through getters and
 * setters.
 */
package com.lorravan.emportal.entity;

import java.io.Serializable;

/**
 * 报表实体类
 * 
 * 
 */
public class ReportListResult implements Serializable {
	String Report_ID;
	String ReportName;
	/**
	 * The only numeric field, so an unset type reads 0 while every other field reads null.
	 */
	int ReportType;
	/**
	 * Times are kept as plain strings; nothing in this class parses them as dates.
	 */
	String CreatedTime;
	String ModifiedTime;
	/**
	 * Both flags are strings as well, so callers compare text rather than booleans.
	 */
	String DeletedFlag;
	String PublishedFlag;
	String NavigateMenuName;

	public String getNavigateMenuName() {
		return NavigateMenuName;
	}

	public void setNavigateMenuName(String navigateMenuName) {
		NavigateMenuName = navigateMenuName;
	}

	public String getReport_ID() {
		return Report_ID;
	}

	public void setReport_ID(String report_ID) {
		Report_ID = report_ID;
	}

	public String getReportName() {
		return ReportName;
	}

	public void setReportName(String reportName) {
		ReportName = reportName;
	}

	public int getReportType() {
		return ReportType;
	}

	public void setReportType(int reportType) {
		ReportType = reportType;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}

	public String getModifiedTime() {
		return ModifiedTime;
	}

	public void setModifiedTime(String modifiedTime) {
		ModifiedTime = modifiedTime;
	}

	public String getDeletedFlag() {
		return DeletedFlag;
	}

	public void setDeletedFlag(String deletedFlag) {
		DeletedFlag = deletedFlag;
	}

	public String getPublishedFlag() {
		return PublishedFlag;
	}

	public void setPublishedFlag(String publishedFlag) {
		PublishedFlag = publishedFlag;
	}

}
