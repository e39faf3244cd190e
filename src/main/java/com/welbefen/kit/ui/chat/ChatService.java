/*
 * Converts internal chat beans into the web-plugin models MXConversation and MXMessage, through a
 * lazily created shared instance. For a conversation it resolves relative avatar paths against the
 * configured server host and formats the update time relative to now. It also picks a type label
 * and builds the participant list from PersonCache, adding the current user when absent. For a
 * message it copies the fields and turns the creation time into an ISO date-time string.
 */
package com.welbefen.kit.ui.chat;

import android.content.Context;
import android.text.TextUtils;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.PersonCache;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.plugin.web.model.MXConversation;
import com.welbefen.kit.plugin.web.model.MXMessage;
import com.welbefen.kit.plugin.web.model.MXPerson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatService {

	private static ChatService instance;

	/**
	 * The instance is created on the first call and reused after that; only the construction step
	 * runs inside the class lock.
	 */
	public static ChatService getInstance() {
		if (instance == null) {
			synchronized (ChatService.class) {
				instance = new ChatService();
			}
		}
		return instance;
	}

	public MXConversation convertMXConversation(Context context, Conversation conversation) {
		MXConversation result = new MXConversation();
		String avatar_url = conversation.getAvatar_url();

		if(!TextUtils.isEmpty(avatar_url) && !avatar_url.startsWith("http")){
			if (avatar_url.startsWith(File.separator)) {
				avatar_url = MXKit.getInstance().getKitConfiguration().getServerHost() + avatar_url;
			}else{
				avatar_url = MXKit.getInstance().getKitConfiguration().getServerHost() + File.separator + avatar_url;
			}
		}

		result.setAvatar_url(avatar_url);
		
		
		result.setChatID(conversation.getConversation_id());
		result.setChatID(conversation.getConversation_id());
		result.setMultiUser(conversation.isMultiUser());
		result.setDraft(conversation.isDraft());
		result.setDisplay_order(conversation.getDisplay_order());
		result.setTop(conversation.isTop());
		result.setAvatar_url(avatar_url);
		result.setDraftText(conversation.getDraftText());
		result.setLast_msg_text(conversation.getLast_msg_text());
		result.setLast_msg_att_catalog(conversation.getLast_msg_att_catalog());
		result.setLast_msg_article_title(conversation.getLast_msg_article_title());
		result.setUnread_messages_count(conversation.getUnread_messages_count());
		result.setNotify(conversation.isNotify());
		// update_at must be a millisecond count in decimal text; Long.parseLong throws
		// NumberFormatException for null or non-numeric text, which aborts the whole conversion.
		result.setUpdate_at(DateTimeHelper.formatRelativeTime(context, Long.parseLong(conversation.getUpdate_at())));
		result.setInterlocutor_user_ids(conversation.getInterlocutor_user_ids());
		result.setUser_ids(conversation.getUser_ids());
		final String[] user_ids = conversation.getUser_ids();
		final String name = conversation.getConversation_name();
		// A null or empty conversation name is exposed as "" so callers never receive null.
		result.setName(TextUtils.isEmpty(name)?"":name);
		// The checks run in order of precedence: a positive ocu id wins over everything else, then
		// multi-user, then the "custom_conversation" type, with "single" as the fallback. For
		// example, a multi-user conversation with ocu_id 5 is labelled "ocu".
		if (conversation.getOcu_id()>0) {
			result.setType("ocu");
		}else if (conversation.isMultiUser()) {
			result.setType("multi");
		}else if ("custom_conversation".equals(conversation.getType())) {
			result.setType("custom");
		}else {
			result.setType("single");
		}
		List<MXPerson> persons = new ArrayList<>();
		// 始终确保第一个人是自己;
		UserAccount account = AppDataCache.getInstance().getCachedUser();
		if (account!=null) {
			// getCurrentIdentity() is dereferenced without a check, so a cached account must carry
			// an identity.
			int current_id = account.getCurrentIdentity().getId();
			boolean isContain = false;
			if (user_ids != null) {
				for (String user_id : user_ids) {
					// Integer.valueOf throws NumberFormatException for a non-empty id that is not
					// numeric; empty ids are skipped only in this membership check.
					if (!TextUtils.isEmpty(user_id)
							&& Integer.valueOf(user_id) == current_id) {
						isContain = true;
						break;
					}
				}
			}
			if(!isContain){
				// The persons list is still empty here, so the looked-up current user becomes
				// index 0.
				CachePerson mine = PersonCache.getInstance().getPerson(context,
						current_id);
				persons.add(convertMXPerson(mine));
			}
		}
		if (user_ids != null) {
			// Every id in user_ids, empty ones included, is looked up and appended in array order
			// after any prepended current user.
			for (String user_id : user_ids) {
				CachePerson mx_person = PersonCache.getInstance()
						.getPersonById(context, user_id);
				persons.add(convertMXPerson(mx_person));
			}
		}
		result.setPersons(persons);
		return result;
	}

	
	
	/**
	 * Copies avatar, id, login name and display name; cachePerson must not be null, since its
	 * getters are called directly.
	 */
	private MXPerson convertMXPerson(CachePerson cachePerson) {
		MXPerson person = new MXPerson();
		person.setAvatar_url(cachePerson.getAvatar_url());
		person.setId(cachePerson.getPersonID());
		person.setLogin_name(cachePerson.getLogin_name());
		person.setName(cachePerson.getName());
		return person;
	}
	/**
	 * A null message yields an empty MXMessage instead of null; otherwise created_at must be
	 * numeric milliseconds, or Long.parseLong throws.
	 */
	public MXMessage convertMXMessage(Context context, ConversationMessage message) {
		MXMessage msgInfo = new MXMessage ();

		if(message != null){
			msgInfo.setMessage_id(message.getMessage_id());
			msgInfo.setSender_id(message.getSender_id());
			msgInfo.setCreated_at(DateTimeHelper.toIsoDateTimeFromMillis(Long.parseLong(message.getCreated_at())));
			msgInfo.setContent_type(message.getContent_type());
			msgInfo.setBody_text(message.getBody_text());
			msgInfo.setSize(message.getSize());
			msgInfo.setDownload_url(message.getDownload_url());
			msgInfo.setThumbnail_url(message.getThumbnail_url());
		}
		return msgInfo;
	}

}
