/*
 * Status message read from a JSON object: parseJson copies the status code, status message and
 * element name into fields that the getters and setters expose. The opt calls return their
 * defaults for missing keys rather than throwing.
 */
package com.lorravan.emportal.ui.login.data.logindata;

import org.json.JSONObject;

public class Message {
	/** 状态码*/
	private Integer mStatusCode;
	/** 状态消息*/
	private String mStatusMessage;
	/** 消息节点名称*/
	private String mElementName;
	
	public void parseJson(JSONObject json) throws Exception {
        mStatusCode=json.optInt("StatusCode");
        mStatusMessage = json.optString("StatusMessage");
        mElementName = json.optString("ElementName");
	}


    /**
     * Returns null until parseJson or setStatusCode has run, so unboxing the result to int before
     * then throws.
     */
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
