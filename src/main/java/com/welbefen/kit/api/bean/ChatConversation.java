/*
 * Carries one conversation-list entry as a serializable, mutable bean: participants, a summary of
 * the last message, unread count, ordering and pin state, draft text and the notification setting.
 * Every method only reads or writes its own field. Nothing keeps related fields in step, such as
 * the id string and the id array, or the draft flag and the draft text, so callers must set them
 * together.
 */
package com.welbefen.kit.api.bean;

import java.io.Serializable;

public class ChatConversation implements Serializable {
    /**
     * Kept fixed so serialized instances stay readable across builds; changing it makes older
     * serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5123800435432541685L;
    /**
     * Starts at -999 instead of the int default 0, so an entry whose id was never set can be told
     * apart from one with id 0; chatID below uses the same marker.
     */
    private int id = -999;
    private int display_order;
    /**
     * One String for the other participants, kept apart from the user_ids array; no setter derives
     * one from the other.
     */
    private String interlocutor_user_ids;
    private String last_msg_text;
    /**
     * The last message is summarised by three separate strings for text, attachment catalog and
     * article title; which of them are filled is up to the caller.
     */
    private String last_msg_att_catalog;
    private String last_msg_article_title;
    private int unread_messages_count;
    private String update_at;
    private boolean multiUser;
    private boolean top;
    private String[] user_ids;
    private String name;
    private String avatar_url;
    private boolean isDraft;
    private String draftText;
    private int chatID = -999;
    private String ocuID;
    private boolean notify;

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

    public int getId() {
        return id;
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

    public int getUnread_messages_count() {
        return unread_messages_count;
    }

    public String getUpdate_at() {
        return update_at;
    }

    /**
     * Returns the stored array itself, so writes into it change this object's state.
     */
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

    public void setDraft(boolean isDraft) {
        this.isDraft = isDraft;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setUnread_messages_count(int unread_messages_count) {
        this.unread_messages_count = unread_messages_count;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through getUser_ids.
     */
    public void setUser_ids(String[] user_ids) {
        this.user_ids = user_ids;
    }

}
