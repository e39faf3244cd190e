/*
 * Remembers recently seen message keys in three string sets so callers can skip duplicates:
 * sequence pairs as "first_second", single ids as decimal strings, and messages as
 * "messageId_currentUserId". The sets are static but are created together with the single instance
 * in getInstance. Each set is emptied whole once it reaches 10000 entries.
 */
package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.util.HashSet;

public class MessageDedupCache {
    private static MessageDedupCache instance;
    //whether message needs to be deduplicated
    private static HashSet<String> messageKeys;
    private static HashSet<String> pairKeys;
    private static HashSet<String> idKeys;

    private MessageDedupCache() {

    }

    /**
     * The instance methods are reachable only through this call, so the sets always exist before
     * any contains or add runs.
     */
    public static MessageDedupCache getInstance() {
        if (instance == null) {
            instance = new MessageDedupCache();
            messageKeys = new HashSet<>();
            pairKeys = new HashSet<>();
            idKeys = new HashSet<>();
        }
        return instance;
    }

    public boolean containsSeqPair(int first, int Second) {
        // The pair (3, 17) is stored and looked up as "3_17".
        return pairKeys.contains(first + "_" + Second);
    }

    public void addSeqPair(int first, int Second) {
        // Clearing at 10000 drops every stored pair at once, so a pair added just before the clear
        // is reported as unseen afterward.
        if (pairKeys.size() >= 10000) {
            pairKeys.clear();
        }
        pairKeys.add(first + "_" + Second);
    }

    public void addSingleId(int f_single_id) {
        if (idKeys.size() >= 10000) {
            idKeys.clear();
        }
        idKeys.add(String.valueOf(f_single_id));
    }

    public boolean containsSingleId(int f_single_id) {
        return idKeys.contains(String.valueOf(f_single_id));
    }

    public boolean containsMessageKey(ConversationMessage message) {
        // Message 7 for user 3 is "7_3", so the same message id seen for another user counts as a
        // different key.
        return messageKeys.contains(message.getMessage_id() + "_" + message.getCurrent_user_id());
    }

    public void addMessageKey(ConversationMessage message) {
        if (messageKeys.size() >= 10000) {
            messageKeys.clear();
        }
        messageKeys.add(message.getMessage_id() + "_" + message.getCurrent_user_id());
    }
}
