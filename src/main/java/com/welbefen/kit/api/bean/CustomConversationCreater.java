/*
 * Describes one custom conversation row, keyed by a unique string, with avatar, name, last message
 * and its time, unread count, owning user id, display order and a notification switch. It is a
 * serializable, mutable bean whose methods only read or write their own field.
 */
package com.welbefen.kit.api.bean;

import java.io.Serializable;

public class CustomConversationCreater implements Serializable {
    private static final long serialVersionUID = -2870522005690509286L;

    private String uniqueKey;
    private String avatar;
    private String name;
    private String lastMessage;
    private int currentUserID;
    private int unreadCount;
    /**
     * A long, unlike the int counters; the code sets no unit for it and leaves that to the caller.
     */
    private long lastMessageTime;
    /**
     * Defaults to true, so a new entry notifies unless setNotify(false) is called; the other
     * numeric and text fields start at 0 or null.
     */
    private boolean isNotify = true;

    private int displayOrder;

    /**
     * The key is the only value required at construction, and setUniqueKey can still replace it.
     */
    public CustomConversationCreater(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCurrentUserID() {
        return currentUserID;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public String getName() {
        return name;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isNotify() {
        return isNotify;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCurrentUserID(int currentUserID) {
        this.currentUserID = currentUserID;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotify(boolean isNotify) {
        this.isNotify = isNotify;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
