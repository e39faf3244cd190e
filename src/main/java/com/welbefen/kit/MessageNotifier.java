package com.welbefen.kit;

import android.content.Context;
import android.content.Intent;

import com.welbefen.kit.api.bean.ChatMessage;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

/**
 * Takes in a chat message that came by push: stores it, moves its conversation's last message
 * and unread count (the conversation is fetched from the server when it is not stored yet),
 * hands it to an open chat through the message cache, tells the lists to refresh and lets the
 * host show a notification.
 */
public class MessageNotifier {

	private static MessageNotifier instance;

	public static synchronized MessageNotifier getInstance() {
		if (instance == null) {
			instance = new MessageNotifier();
		}
		return instance;
	}

	// Each push is handled on a thread of its own (PushDataHandleService): one at a time, so that
	// each counts once.
	public synchronized void notifyMessage(final Context context, final ConversationMessage message) {
		UserAccount account = AppDataCache.getInstance().getCachedUser();
		if (account == null || message == null) {
			return;
		}
		final ConversationDbHelper db = ConversationDbHelper.getInstance(context);
		db.insertMessage(message, account.getAccount_id(), true);
		// Own messages (sent from another device), system messages, pop-ups and messages of the chat
		// open are not unread; the open chat's are read at the server.
		final boolean open = message.getConversation_id() == ChatSessionState.getInstance().getConversationId();
		final boolean unread = message.getSender_id() != message.getCurrent_user_id() && !message.isSystem()
				&& !message.isPopUpFlag() && !open;
		if (open) {
			new ConversationService().markConversationRead(message.getMessage_id(), new ErrorToastCallBack(context));
		}
		Conversation conversation = db.getConversationByIdAndUser(message.getConversation_id(),
				message.getCurrent_user_id());
		if (conversation != null) {
			// The last message moves only forward, by the rule of ConversationDbHelper.saveConversationWithState.
			if (message.getMessage_id() > conversation.getLast_msg_id() || conversation.getLast_msg_state() != 0) {
				db.updateLastMessage(message, conversation.getConversation_id(), conversation.getCurrent_user_id());
			}
			if (unread) {
				db.updateUnreadCount(conversation, conversation.getUnread_messages_count() + 1);
				if (new ConversationService().isMentionedMe(message)) {
					db.updateSomeoneAtMeByIds(conversation.getConversation_id(), conversation.getCurrent_user_id(), true);
				}
			}
			deliver(context, message, conversation, unread);
		} else {
			new ConversationService().fetchConversationInfo(message.getConversation_id(), message.getNetwork_id(),
					new ErrorToastCallBack(context) {
						@Override
						public void failure(MXError error) {
							Logger2.logFormat("mxmessage", "[push] conversation {} of msg not fetched",
									message.getConversation_id());
						}

						@Override
						public void success(Object data) {
							if (data instanceof Conversation) {
								Conversation fetched = (Conversation) data;
								db.updateLastMessage(message, fetched.getConversation_id(), fetched.getCurrent_user_id());
								deliver(context, message, fetched, unread);
							}
						}
					});
		}
	}

	private void deliver(Context context, ConversationMessage message, Conversation conversation, boolean unread) {
		ConversationMessageCache.getInstance().addMessage(message);
		ChatSessionState.getInstance().markInForeground();
		String permission = MXKit.getInstance().getAppSignaturePermission();
		Intent messageIntent = new Intent("com.welbefen.action.message.refresh");
		messageIntent.putExtra("conversation_id", message.getConversation_id());
		context.sendBroadcast(messageIntent, permission);
		context.sendBroadcast(new Intent("com.welbefen.action.conversationList.refresh"), permission);
		CommonUtils.sendUnreadBroadcast(context, false);
		if (!unread) {
			return;
		}
		MXKit.MXChatNotificationListener listener = MXKit.getInstance().getChatNotifyListener();
		if (listener != null) {
			ChatMessage chatMessage = new ChatMessage();
			chatMessage.setId(message.getMessage_id());
			chatMessage.setChatID(message.getConversation_id());
			chatMessage.setContent(message.getBody_text());
			String name = conversation.getConversation_name();
			if (name == null || name.length() == 0) {
				name = conversation.getInterlocutor_user_name();
			}
			chatMessage.setName(name);
			listener.onChatNotify(context, chatMessage, !conversation.isNotify());
		}
	}
}
