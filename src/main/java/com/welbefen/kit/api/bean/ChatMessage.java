package com.welbefen.kit.api.bean;

import java.io.Serializable;

/**
 * A chat message handed to the host app's notify listeners.
 */
public class ChatMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int chatID;
	private String name;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getChatID() {
		return chatID;
	}

	public void setChatID(int chatID) {
		this.chatID = chatID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
