/*
 * Holds the fields of one article-style message as a mutable bean, with one getter and one setter
 * per field and no logic between them. The title, description, picture, link, action label and app
 * link sit beside numeric conversation and message ids and a secret flag.
 */
package com.welbefen.kit.api.bean;

public class ArticleMessage {

	private String action_label;
	private String app_url;
	/**
	 * Both ids are plain ints with no initializer, so an instance whose setters were never called
	 * reports 0 for them, not an absent value.
	 */
	private int conversationID;
	private String description;
	private int messageID;
	private String pic_url;
	private String title;
	private String url;
	private boolean isSecret;

	public String getAction_label() {
		return action_label;
	}

	public String getApp_url() {
		return app_url;
	}

	public int getConversationID() {
		return conversationID;
	}

	public String getDescription() {
		return description;
	}

	public int getMessageID() {
		return messageID;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public boolean isSecret() {
		return isSecret;
	}

	public void setAction_label(String action_label) {
		this.action_label = action_label;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public void setConversationID(int conversationID) {
		this.conversationID = conversationID;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMessageID(int messageID) {
		this.messageID = messageID;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setSecret(boolean isSecret) {
		this.isSecret = isSecret;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
