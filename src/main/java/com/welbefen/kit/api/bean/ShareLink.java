/*
 * Serializable description of a link to share: title, description, thumbnail, target URL, a
 * separate app URL, and a source type and id. Because it is Serializable it can travel as an
 * intent extra, which App2AppBlankActivity reads under "SHARE_LINK".
 */
package com.welbefen.kit.api.bean;

import java.io.Serializable;

public class ShareLink  implements Serializable{
	/**
	 * Known values for source_type; isApp tests only SOURCE_TYPE_APP.
	 */
	public static final String SOURCE_TYPE_OCU = "ocu";
	public static final String SOURCE_TYPE_APP = "app";
	private static final long serialVersionUID = 2734970854268482294L;
	
	private String desc;	
	private String thumbnail;
	private String title;
	private String url;
	private String source_type;
	private String source_id;
	private String appUrl;
	
	
	public String getAppUrl() {
		return appUrl;
	}

	public String getDesc() {
		return desc;
	}
	
	public String getSource_id() {
		return source_id;
	}

	public String getSource_type() {
		return source_type;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
	/**
	 * The constant is compared first, so a null source_type gives false instead of throwing.
	 */
	public boolean isApp(){
		return SOURCE_TYPE_APP.equals(source_type);
	}



	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}	
	
	
	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}

	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
