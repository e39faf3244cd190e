/*
 * Models one chat conversation as Gson maps it, with JSON keys equal to field names except chatID,
 * which is read from "id", and with the members held as MXPerson objects. Only type, id, name,
 * avatar_url and persons carry @Expose. When Gson is built to skip fields without @Expose, those
 * five are the only ones read or written. The remaining fields (draft state, unread count, pin
 * flag, last-message details) are then filled only through the setters. The class has no logic
 * beyond plain accessors.
 */
package com.welbefen.kit.plugin.web.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MXConversation {
	private String draftText;

	@Expose(deserialize = true, serialize = true)
	private String type;

	private String last_msg_text;
	/**
	 * 未读消息数量
	 */
	private int unread_messages_count;

	/**
	 * Gson maps this field to the JSON key "id". The class has an implicit no-argument
	 * constructor, so Gson keeps the -999 initial value whenever the input lacks that key.
	 */
	@SerializedName("id")
	@Expose(deserialize = true, serialize = true)
	private int chatID = -999;

	private boolean notify;
	private boolean isDraft;
	@Expose(deserialize = true, serialize = true)
	private String name;
	private boolean multiUser;
	@Expose(deserialize = true, serialize = true)
	private String avatar_url;
	/**
	 * 消息更新时间
	 */
	private String update_at;
	/**
	 * 置顶
	 */
	private boolean top;
	private int display_order;
	/**
	 * 最后消息
	 */
	private String last_msg_att_catalog;

	/**
	 * 聊天群组成员
	 */
	@Expose(deserialize = true, serialize = true)
	private List<MXPerson> persons;

	/**
	 * 对方用户ID
	 */
	private String interlocutor_user_ids;

	private String[] user_ids;
	private String last_msg_article_title;

	private String ocuID;

	public String getAvatar_url() {
		return avatar_url;
	}

	public int getChatID() {
		return chatID;
	}

	public int getDisplay_order() {
		return display_order;
	}

	public String getDraftText() {
		return draftText;
	}

	public String getInterlocutor_user_ids() {
		return interlocutor_user_ids;
	}

	public String getLast_msg_article_title() {
		return last_msg_article_title;
	}

	public String getLast_msg_att_catalog() {
		return last_msg_att_catalog;
	}

	public String getLast_msg_text() {
		return last_msg_text;
	}

	public String getName() {
		return name;
	}

	public String getOcuID() {
		return ocuID;
	}

	/**
	 * Returns the stored list reference itself, so changes the caller makes to it show up in this
	 * conversation.
	 */
	public List<MXPerson> getPersons() {
		return persons;
	}

	public String getType() {
		return type;
	}

	public int getUnread_messages_count() {
		return unread_messages_count;
	}

	public String getUpdate_at() {
		return update_at;
	}

	public String[] getUser_ids() {
		return user_ids;
	}

	public boolean isDraft() {
		return isDraft;
	}

	public boolean isMultiUser() {
		return multiUser;
	}

	public boolean isNotify() {
		return notify;
	}

	public boolean isTop() {
		return top;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public void setChatID(int chatID) {
		this.chatID = chatID;
	}

	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

	public void setDraft(boolean draft) {
		this.isDraft = draft;
	}

	public void setDraftText(String draft_text) {
		this.draftText = draft_text;
	}

	public void setInterlocutor_user_ids(String interlocutor_user_ids) {
		this.interlocutor_user_ids = interlocutor_user_ids;
	}

	public void setLast_msg_article_title(String last_msg_article_title) {
		this.last_msg_article_title = last_msg_article_title;
	}

	public void setLast_msg_att_catalog(String last_msg_att_catalog) {
		this.last_msg_att_catalog = last_msg_att_catalog;
	}

	public void setLast_msg_text(String last_msg_text) {
		this.last_msg_text = last_msg_text;
	}

	public void setMultiUser(boolean multiUser) {
		this.multiUser = multiUser;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotify(boolean notify) {
		this.notify = notify;
	}

	public void setOcuID(String ocuID) {
		this.ocuID = ocuID;
	}

	public void setPersons(List<MXPerson> persons) {
		this.persons = persons;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnread_messages_count(int unread_messages_count) {
		this.unread_messages_count = unread_messages_count;
	}

	public void setUpdate_at(String update_at) {
		this.update_at = update_at;
	}

	public void setUser_ids(String[] user_ids) {
		this.user_ids = user_ids;
	}

}
