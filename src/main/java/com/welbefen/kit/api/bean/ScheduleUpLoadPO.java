/*
 * Mutable holder for one HTTP request: headers in a TreeMap, a method name, Apache HttpClient
 * name-value parameters and a target URL, each with a plain getter and setter.
 */
package com.welbefen.kit.api.bean;

import java.util.List;
import java.util.TreeMap;

import org.apache.http.NameValuePair;

public class ScheduleUpLoadPO {
	/**
	 * TreeMap keeps header names in sorted key order.
	 */
	private TreeMap<String, String> headers;
	private String method;
	private List<NameValuePair> params;
	private String requestUrl;

	public TreeMap<String, String> getHeaders() {
		return headers;
	}

	public String getMethod() {
		return method;
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setHeaders(TreeMap<String, String> headers) {
		this.headers = headers;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

}
