/*
 * Error message model holding a status code, status message and element name, reached through
 * getters and setters and serializable.
 */
package com.lorravan.emportal.entity;

import java.io.Serializable;

/**
 * 代表错误信息的model类
 * 
 *
 */
public class Message implements Serializable {

	/**
	 * The same serial id appears in the netcommon Message; keep it unchanged so forms already
	 * serialized stay readable.
	 */
	private static final long serialVersionUID = 7357349180283089241L;
	/**
	 * A boxed Integer, so the code is null rather than 0 until set.
	 */
	private Integer mStatusCode;
	private String mStatusMessage;
	private String mElementName;

	public Integer getStatusCode() {
		return mStatusCode;
	}

	public void setStatusCode(Integer mStatusCode) {
		this.mStatusCode = mStatusCode;
	}

	public String getStatusMessage() {
		return mStatusMessage;
	}

	public void setStatusMessage(String mStatusMessage) {
		this.mStatusMessage = mStatusMessage;
	}

	public String getElementName() {
		return mElementName;
	}

	public void setElementName(String mElementName) {
		this.mElementName = mElementName;
	}
}
