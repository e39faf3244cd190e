/*
 * Process-wide singleton holding the state of the currently open chat: its id, key and name, an
 * arbitrary pending object, a cached font style and several refresh and foreground flags. Handlers
 * and screens set, clear and query these fields directly. Only creation in getInstance is
 * synchronized; the field reads and writes are not. reset restores every field to its default and
 * drops the static instance, so the next getInstance call builds a fresh object.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.ui.widget.FontStyle;

/*
 * 会话状态
 * 负责跟踪当前正在打开的会话
 */
public class ChatSessionState {

    private static ChatSessionState instance = null;

    private Object pendingData = null;

    /**
     * -999 means no conversation is open. clearConversationId and reset restore it, and
     * RevokeMessageHandler checks for it before matching a conversation id.
     */
    private int conversationId = -999;

    private String conversationKey = null;

    private String conversationName = null;

    private boolean refreshPending = false;

    private boolean listRefreshEnabled = true;

    private boolean chatRefreshEnabled = true;

    /**
     * Set by markInForeground, which RevokeMessageHandler calls when it refreshes the conversation
     * list.
     */
    private boolean inForeground = false;

    private FontStyle fontStyle = null;

    private boolean appForceRefresh = false;

    private ChatSessionState() {
    }

    /**
     * only one instance
     *
     * @return ConversationState instance
     */
    public static ChatSessionState getInstance() {

        // The class object serves as the lock, so concurrent first calls create only one instance.
        Object lock = ChatSessionState.class;

        synchronized (lock) {
            if (instance == null)
                synchronized (lock) {
                    instance = new ChatSessionState();
                }
        }
        return instance;

    }

    public void setFontStyle(FontStyle style) {
        fontStyle = style;
    }

    public void setConversationId(int convId) {
        conversationId = convId;
    }

    public boolean isCurrentConversation(String conversationKeyValue) {
        // equals is called on the argument, so the argument must not be null. A null stored key
        // just yields false.
        return conversationKeyValue.equals(conversationKey);
    }

    public FontStyle loadFontStyle(Context context) {
        // Loaded lazily. The first call made while a user is cached reads that account's font size
        // from PreferenceEngine and keeps it. Without a cached user nothing is stored, so a later
        // call tries again.
        if (fontStyle == null) {
            UserAccount me = AppDataCache.getInstance().getCachedUser();
            if (me != null) {
                fontStyle = PreferenceEngine.getInstance(context).getUiFontSize(me.getAccount_id());
            }
        }

        // Falls back to FontStyle.Base when no style could be loaded, so this never returns null.
        return fontStyle == null ? FontStyle.Base : fontStyle;
    }

    public void setPendingData(Object data) {
        pendingData = data;
    }

    public void setConversationKey(String _conversationkey) {
        conversationKey = _conversationkey;
    }

    public void setConversationName(String _conversationname) {
        conversationName = _conversationname;
    }

    public void reset() {
        // Dropping the static reference means code still holding this object sees the reset
        // values, while getInstance afterwards returns a new instance.
        instance = null;
        pendingData = null;
        conversationId = -999;
        conversationKey = null;
        conversationName = null;
        refreshPending = false;
        appForceRefresh = false;
        listRefreshEnabled = true;
        chatRefreshEnabled = true;
        inForeground = false;
        fontStyle = null;

    }

    public Object getPendingData() {
        return pendingData;
    }

    public void clearPendingData() {
        pendingData = null;
    }

    public int getConversationId() {
        return conversationId;
    }

    public void clearConversationId() {
        conversationId = -999;
    }

    public String getConversationKey() {
        return conversationKey;
    }

    public void clearConversationKey() {
        conversationKey = null;
    }


    public String getConversationName() {
        return conversationName;
    }

    public void markRefreshPending() {
        refreshPending = true;
    }

    public void clearRefreshPending() {
        refreshPending = false;
    }

    public boolean isRefreshPending() {
        return refreshPending;
    }

    public void enableForceRefresh() {
        appForceRefresh = true;
    }

    public void disableForceRefresh() {
        appForceRefresh = false;
    }

    public boolean isForceRefresh() {
        return appForceRefresh;
    }

    public void disableListRefresh() {
        listRefreshEnabled = false;
    }

    public void enableListRefresh() {
        listRefreshEnabled = true;
    }

    public boolean isListRefreshEnabled() {
        return listRefreshEnabled;
    }

    public void disableChatRefresh() {
        chatRefreshEnabled = false;
    }

    public void enableChatRefresh() {
        chatRefreshEnabled = true;
    }

    public boolean isChatRefreshEnabled() {
        return chatRefreshEnabled;
    }

    public void markInForeground() {
        inForeground = true;
    }

    public void clearInForeground() {
        inForeground = false;
    }

    public boolean isInForeground() {
        return inForeground;
    }
}
