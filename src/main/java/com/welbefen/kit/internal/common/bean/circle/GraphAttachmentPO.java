/*
 * Holds a shared-link attachment of a message: titles, a description, several URLs and the source
 * and creator ids, stored exactly as received under the JSON key names. MessageItemPO creates it
 * when an attachment's type is "share_link", or through setGraphVO. No URL here is prefixed or
 * rewritten, unlike the icon and thumbnail getters of the file attachment.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;

public class GraphAttachmentPO extends AbstractPO {

	/**
	 * "thumbnail_url": "https://image.baidu.com/search/100-404img.jpg", "id": 2,
	 * "description": "门口门口门口门口门口门口门口门口", "url": "https://image.baidu.com/search/100-404img.jpg",
	 * "app_url": "https://image.baidu.com/search/100-404img.jpg", "mini_app_id": 181, "title":
	 * "门口门口门口门口门口门口门口门口门口门口门", "source_type": "attachment", "source_id": "sample-88888888", "creator_id": 2603,
	 * "name": "www.baidu.com"
	 */
	
	private static final long serialVersionUID = -3932146058142836246L;
	
	private String thumbnail_url;
	/**
	 * The int fields read 0 until their setter runs, so a 0 cannot be told apart from an absent
	 * value.
	 */
	private int id;
	private String description;
	private String app_url;
	private int mini_app_id;
	private String title;
	private String source_type;
	private String url;
	/**
	 * source_id is a String, unlike the int ids beside it, so values that are not numbers fit as
	 * received.
	 */
	private String source_id;
	private int creator_id;
	private String name;

	public String getApp_url() {
		return app_url;
	}

	public int getCreator_id() {
		return creator_id;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public int getMini_app_id() {
		return mini_app_id;
	}

	public String getName() {
		return name;
	}

	public String getSource_id() {
		return source_id;
	}

	public String getSource_type() {
		return source_type;
	}

	public String getThumbnail_url() {
		return thumbnail_url;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public void setCreator_id(int creator_id) {
		this.creator_id = creator_id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMini_app_id(int mini_app_id) {
		this.mini_app_id = mini_app_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}

	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}

	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
