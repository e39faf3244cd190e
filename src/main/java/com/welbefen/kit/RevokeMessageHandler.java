/*
 * Applies message revocations received as a JSON array. Each valid item marks the stored message
 * as "revoked_message", rewrites its text to a revoke label, saves it and recomputes the
 * conversation's last message. If the conversation is the open one, the message cache is updated
 * and a message refresh is broadcast. Otherwise, when someone else revoked the message, the chat
 * notification listener is told. MessageDedupCache skips items already handled, and a single
 * conversation list refresh follows if any conversation changed.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.ChatMessage;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

/**
 * 消息撤销处理类
 */
public class RevokeMessageHandler {
    private void notifyChatRevoke(Context context, Conversation existConversation, ConversationMessage conversationMessage) {
        // Returns without notifying when there is no message.
        if (conversationMessage == null || "".equals(conversationMessage)) {
            return;
        }
        String content = conversationMessage.getBody_text();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setContent(content);
        chatMessage.setId(conversationMessage.getMessage_id());
        chatMessage.setChatID(conversationMessage.getConversation_id());
        String conversationName;
        // The notification name prefers the conversation name. Otherwise it uses the
        // interlocutor's name, which is first computed and written back to the database when it is
        // still empty.
        if (existConversation.getConversation_name() != null
                && !"".equals(existConversation.getConversation_name())) {
            conversationName = existConversation.getConversation_name();
        } else {
            if (existConversation.getInterlocutor_user_name() == null
                    || "".equals(existConversation.getInterlocutor_user_name())) {
                existConversation.convertInterlocutor_user_name(context);
                ConversationDbHelper.getInstance(context).updateInterlocutorNames(
                        existConversation);
            }
            conversationName = existConversation.getInterlocutor_user_name();
        }
        chatMessage.setName(conversationName);

        MXKit.MXChatNotificationListener chatNotifyListener = MXKit.getInstance()
                .getChatNotifyListener();
        // Without a registered listener, the revocation produces no notification.
        if (chatNotifyListener != null) {
            chatNotifyListener.onChatNotify(context, chatMessage, true);
        }
    }

    private void refreshConversationList(Context context) {
        // Sets the foreground flag in ChatSessionState, then broadcasts the list refresh to
        // permission holders and sends the unread broadcast with false.
        ChatSessionState.getInstance().markInForeground();
        // 刷新会话列表
        context.sendBroadcast(new Intent("com.welbefen.action.conversationList.refresh"), MXKit
                .getInstance().getAppSignaturePermission());
        CommonUtils.sendUnreadBroadcast(context, false);
    }

    public void handleRevokeMessages(Context context, JSONArray data) {
        if (data != null) {
            // Revocations are ignored entirely when no user is cached.
            UserAccount account = AppDataCache.getInstance().getCachedUser();
            if (account != null) {
                ConversationDbHelper db =
                        ConversationDbHelper.getInstance(context);
                // Collected across the whole array, so the conversation list is refreshed at most
                // once per call, not once per item.
                boolean needRefresh = false;

                for (int i = 0; i < data.size(); i++) {
                    JSONObject revokeItem = data.getJSONObject(i);
                    int messageID = revokeItem.getIntValue("message_id");
                    int conversationID = revokeItem.getIntValue("conversation_id");
                    int networkID = revokeItem.getIntValue("network_id");
                    int revokerID = revokeItem.getIntValue("revoker_id");

                    // getIntValue yields 0 for a missing field, so an item lacking any of the four
                    // ids fails this check and is skipped.
                    if (messageID < 1 || conversationID < 1 || networkID < 1 || revokerID < 1) {
                        continue;
                    }

                    // Looks up the account's own id for the item's network; without one the item
                    // is skipped. The id is later parsed with Integer.parseInt, so a non-numeric
                    // value throws NumberFormatException.
                    String myInterlocutorID = account.getNetworkIdentifyMap().get(
                            String.valueOf(networkID));
                    if (myInterlocutorID == null || "".equals(myInterlocutorID)) {
                        continue;
                    }
                    // 检查是否重复处理
                    if (MessageDedupCache.getInstance().containsSeqPair(messageID,
                            Integer.parseInt(myInterlocutorID))) {
                        // The pair of message id and own id is recorded at the end of each
                        // processed item, so a revocation delivered twice is applied only once.
                        continue;
                    }
                    // 检查消息是否存在
                    ConversationMessage existMessage = db.getMessageByMessageId(
                            String.valueOf(messageID), Integer.parseInt(myInterlocutorID));
                    if (existMessage == null) {
                        // A message not found locally is recorded by its id alone through
                        // addSingleId; no pair is added for it.
                        MessageDedupCache.getInstance().addSingleId(messageID);
                        continue;
                    }
                    // 更新消息状态和状态描述
                    existMessage.setMessage_type("revoked_message");
                    // 更新消息内容
                    if (Integer.parseInt(myInterlocutorID) == revokerID) {
                        // If the user revoked the message themselves, the text is the "by me"
                        // label followed by the revoke label. Otherwise it is the revoker's name
                        // from PersonCache, or an empty string when that person is unknown,
                        // followed by the revoke label.
                        existMessage.setBody_text(context
                                .getString(R.string.mx_conversation_message_revoke_label_by_me)
                                + context.getString(R.string.mx_conversation_message_revoke_label));
                    } else {
                        CachePerson revokerPerson = PersonCache.getInstance().getPerson(context,
                                revokerID);
                        String revokerName = revokerPerson == null ? ""
                                : revokerPerson.getName();
                        existMessage.setBody_text(revokerName
                                + context.getString(R.string.mx_conversation_message_revoke_label));
                    }
                    // 保存最新状态的消息
                    db.updateMessageType(existMessage);
                    // 检查是否关联到会话
                    Conversation existConversation = db.getConversationByIdAndUser(conversationID,
                            Integer.parseInt(myInterlocutorID));
                    if (existConversation != null) {
                        // -999 means no chat is open, so only an exact match with the revoked
                        // conversation triggers the in-chat refresh. For other chats, a revocation
                        // by someone else goes to the chat notification, and the user's own
                        // revocation notifies nothing.
                        int currentConversationID = ChatSessionState.getInstance()
                                .getConversationId();
                        // 通知当前会话刷新
                        if (currentConversationID != -999 && currentConversationID == conversationID) {
                            // 发送到当前聊天
                            ConversationMessage targetMessage = new ConversationMessage();
                            targetMessage.setMessage_id(messageID);
                            // 刷新当前聊天消息列表
                            ConversationMessageCache.getInstance().replaceMessage(existMessage,
                                    existMessage);
                            context.sendBroadcast(new Intent(
                                    "com.welbefen.action.message.refresh"), MXKit
                                    .getInstance().getAppSignaturePermission());
                        } else if (Integer.parseInt(myInterlocutorID) != revokerID) {
                            notifyChatRevoke(context, existConversation, existMessage);
                        }
                        // 更新当前会话数据
                        ConversationMessage prevMessage = db.getLatestMessage(conversationID,
                                Integer.parseInt(myInterlocutorID));
                        // Recomputes the conversation's last message from the database after the
                        // update above.
                        db.updateLastMessage(prevMessage, conversationID,
                                Integer.parseInt(myInterlocutorID));
                        needRefresh = true;
                    }
                    // Reached for every item whose message existed, whether or not its
                    // conversation was found.
                    MessageDedupCache.getInstance().addSeqPair(messageID,
                            Integer.parseInt(myInterlocutorID));
                }
                // 刷新会话列表
                if (needRefresh) {
                    refreshConversationList(context);
                }
            }
        }
    }
}
