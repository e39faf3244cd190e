/*
 * Holds chat messages in memory as one list per conversation, keyed by the conversation id as a
 * string. Single adds append or prepend and skip messages already present by equals, while batch
 * adds file the whole batch under the first message's conversation. Methods return the live stored
 * list, so callers see later changes and their own edits change the cache. Removing the last
 * message of a conversation, or removing the conversation, drops its key.
 */
package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationMessageCache {
	/**
	 * Lists are created here and handed to callers without copying.
	 */
	private Map<String, List<ConversationMessage>> messagesByConversation = new HashMap<String, List<ConversationMessage>>();
	private static ConversationMessageCache instance = null;
	
	private ConversationMessageCache() {
	}

	public synchronized List<ConversationMessage> replaceMessage(ConversationMessage oldMessage, ConversationMessage newMessage) {
		List<ConversationMessage> messages = null;
		// When the two messages name different conversations, nothing changes and the old
		// conversation's list is returned.
		if (oldMessage.getConversation_id() != newMessage.getConversation_id()) {
			messages = messagesByConversation.get(String.valueOf(oldMessage.getConversation_id()));
		} else {
			if (messagesByConversation.containsKey(String.valueOf(oldMessage.getConversation_id()))) {
				messages = messagesByConversation.get(String.valueOf(oldMessage.getConversation_id()));
				int index = -1;
				// The old message is found by equals; if it is absent, the list is returned
				// unchanged.
				if (messages.contains(oldMessage)) {
					index = messages.indexOf(oldMessage);
				}
				if (index >= 0 && (messages.size() >= index)) {
					// Removing and then inserting at the same index keeps the order: replacing the
					// message at index 2 of 5 leaves the new one at index 2.
					messages.remove(index);
					messages.add(index, newMessage);
				}

			} else {
				// A conversation not yet cached starts with just the new message.
				messages = new ArrayList<ConversationMessage>();
				messages.add(newMessage);
				messagesByConversation.put(String.valueOf(newMessage.getConversation_id()), messages);
			}
		}
		return messages;
	}

	public synchronized boolean removeMessage(ConversationMessage message) {
		boolean resp = false;
		if (messagesByConversation.containsKey(String.valueOf(message.getConversation_id()))) {
			List<ConversationMessage> messages = messagesByConversation.get(String.valueOf(message.getConversation_id()));
			resp = messages.remove(message);
			// After the empty list is dropped, getMessages returns null for this conversation
			// rather than an empty list.
			if (messages.isEmpty()) {
				messagesByConversation.remove(String.valueOf(message.getConversation_id()));
			}
		}
		return resp;
	}

	public synchronized ConversationMessage getMessage(int conversationId,int messageId){
		if (messagesByConversation.containsKey(String.valueOf(conversationId))) {
			List<ConversationMessage> messages = messagesByConversation.get(String.valueOf(conversationId));
			for(ConversationMessage message:messages){
				// Linear scan that returns the first message with this id, or null.
				if(message.getMessage_id()==messageId)
					return message;
			}
		}
		return null;
	}
	
	public synchronized List<ConversationMessage> addMessage(ConversationMessage message) {
		List<ConversationMessage> messages = null;
		if (messagesByConversation.containsKey(String.valueOf(message.getConversation_id()))) {
			messages = messagesByConversation.get(String.valueOf(message.getConversation_id()));
			if (!messages.contains(message)) {
				messages.add(message);
			}
		} else {
			messages = new ArrayList<ConversationMessage>();
			messages.add(message);
			messagesByConversation.put(String.valueOf(message.getConversation_id()), messages);
		}
		return messages;
	}

	public synchronized List<ConversationMessage> prependMessage(ConversationMessage message) {
		List<ConversationMessage> messages = null;
		if (messagesByConversation.containsKey(String.valueOf(message.getConversation_id()))) {
			messages = messagesByConversation.get(String.valueOf(message.getConversation_id()));
			if (!messages.contains(message)) {
				// Index 0 puts the message before all existing ones.
				messages.add(0, message);
			}
		} else {
			messages = new ArrayList<ConversationMessage>();
			messages.add(message);
			messagesByConversation.put(String.valueOf(message.getConversation_id()), messages);
		}
		return messages;
	}	
	
	public synchronized void clear(){
		messagesByConversation.clear();
	}
	
	public synchronized List<ConversationMessage> addMessages(List<ConversationMessage> messages){
		List<ConversationMessage> originalList = null;
		if(messages==null || messages.isEmpty())
			return originalList;
		// Every message in the batch is filed under the first one's conversation, and no duplicate
		// check is made.
		String conversationKey = String.valueOf(messages.get(0).getConversation_id());
		if(messagesByConversation.containsKey(conversationKey)){
			originalList = messagesByConversation.get(conversationKey);
			originalList.addAll(messages);
		}else{
			originalList = new ArrayList<ConversationMessage>();
			originalList.addAll(messages);
			messagesByConversation.put(conversationKey, originalList);
		}
		return originalList;
	}
	
	public synchronized List<ConversationMessage> prependMessages(List<ConversationMessage> messages){
		List<ConversationMessage> originalList = null;
		if(messages==null || messages.isEmpty())
			return originalList;
		String conversationKey = String.valueOf(messages.get(0).getConversation_id());
		if(messagesByConversation.containsKey(conversationKey)){
			originalList = messagesByConversation.get(conversationKey);
			// The batch keeps its own order ahead of the existing messages, so [a,b] prepended to
			// [c] gives [a,b,c].
			originalList.addAll(0,messages);
		}else{
			originalList = new ArrayList<ConversationMessage>();
			originalList.addAll(messages);
			messagesByConversation.put(conversationKey, originalList);
		}
		return originalList;
	}
	
	public synchronized void removeConversation(int conversationId){
		List<ConversationMessage> messages = messagesByConversation.remove(String.valueOf(conversationId));
		// Clearing the removed list also empties it for any caller still holding it.
		if(messages!=null && !messages.isEmpty())
			messages.clear();
	}
	
	public List<ConversationMessage> getMessages(int conversationId){
		// Returns null for an unknown conversation.
		return messagesByConversation.get(String.valueOf(conversationId));
	}
	
	public static ConversationMessageCache getInstance() {
		synchronized (ConversationMessageCache.class) {
			Object lock = new Object();
			if(instance == null) {
				synchronized(lock) {
				instance = new ConversationMessageCache();
				}
			}
		}
		return instance;
	}
}
