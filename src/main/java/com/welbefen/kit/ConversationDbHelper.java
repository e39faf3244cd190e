/*
 * Keeps one shared object that reads and writes the local SQLCipher store holding chat
 * conversations, their messages, OCU owners, personal, VIP and mail contacts, and app-store
 * entries, each row scoped by a current_user_id column. getInstance must run first: it saves the
 * application context, opens the database through ConversationDatabase and switches off
 * synchronous writes, while close() clears every static handle so the next use needs getInstance
 * again. Writes pass through the private update, delete and insert wrappers, which return -1
 * without touching the database when isDatabaseUnavailable says so; reads pass through rawQuery,
 * which opens the handle on demand. The read methods turn cursor rows into beans and the fill
 * methods turn beans into ContentValues, so a column change touches both sides. Many public
 * methods hold the static lock around their whole query-and-write sequence.
 */
package com.welbefen.kit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.welbefen.kit.internal.common.bean.WBPersonExtension;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.bean.im.ConversationMessageArticle;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.welbefen.kit.internal.mail.entity.MailContact;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class ConversationDbHelper {
	/**
	 * Application context, set by getInstance on every call and cleared by close; rawQuery's
	 * on-demand opening, the preference updates in insertMessage and insertMessages, and
	 * updateInterlocutorNames all use it.
	 */
	private static Context mContext;
	/**
	 * The single instance, null until the first getInstance and again after close, which makes the
	 * next getInstance build a new one.
	 */
	private static ConversationDbHelper instance = null;
	/**
	 * Shared by every instance; getInstance creates it, rawQuery creates it again when it is null,
	 * and close closes it and sets it to null.
	 */
	private static ConversationDatabase dbHelper = null;
	/**
	 * The one handle used for both queries and writes; isDatabaseUnavailable requires it to be
	 * non-null and not read-only before any write goes ahead.
	 */
	private static SQLiteDatabase writableDatabase = null;
	/**
	 * Guards the creation of instance in getInstance and every database call; close() clears
	 * instance, so it cannot serve as the lock.
	 */
	private static Object lock = new Object();

	/**
	 * Table names are spliced into the SQL text, while caller values go in as ? arguments.
	 */
	private static final String CONVERSATION_TABLE = "conversation_list";
	private static final String MESSAGE_TABLE = "message_list";
	private static final String OCU_INFO_TABLE = "ocu_info_list";
	private static final String PERSONAL_CONTACT_TABLE = "personal_contact_list";
	private static final String VIP_CONTACT_TABLE = "vip_contact_list";
	private static final String MAIL_CONTACT_TABLE = "mail_contact_list";
	private static final String APPSTORE_APP_TABLE = "appstore_app_list";

	/**
	 * Private so that instances come only from getInstance.
	 */
	private ConversationDbHelper() {
	}

	/**
	 * 返回会话的未读数
	 */
	public int getUnreadCount(int conversationId, int current_user_id) {
		// Reads unread_msg_count of the row keyed by conversation_id and current_user_id; with no
		// matching row the count stays 0, and the method does not take lock.
		int count = 0;
		String sql = "SELECT " + "unread_msg_count" + " FROM " + CONVERSATION_TABLE + " WHERE " + "conversation_id"
				+ " = ? and current_user_id = ?";
		String[] selectionArgs = new String[] { String.valueOf(conversationId), String.valueOf(current_user_id) };
		Cursor c = rawQuery(sql, selectionArgs);
		if (c.moveToFirst()) {
			count = c.getInt(0);
		}
		c.close();
		return count;
	}

	/**
	 * 获取未读总数
	 */
	public int sumUnreadForUser(int current_user_id) {
		// An aggregate without GROUP BY always yields one row, so -1 remains only if the cursor
		// reports none. Removed rows (state 2) and muted rows (is_notify "false") are left out. A
		// NULL is_notify is read as notifications on, so such rows are counted.
		int sum = -1;
		String sql = "SELECT sum(unread_msg_count) FROM " + CONVERSATION_TABLE + " WHERE current_user_id = ? and " + "state" + " <> ? and (" + "is_notify"
				+ " is null or is_notify <> ?)";
		// Arguments bind in the order of the ? marks: the user id, the CONTACT state to exclude,
		// then the literal "false" compared with is_notify.
		Cursor c = rawQuery(sql,
				new String[] { String.valueOf(current_user_id), String.valueOf(Conversation.CONVERSATION_STATE_CONTACT), "false"});
		if (c.moveToFirst()) {
			sum = c.getInt(0);
		}
		c.close();
		return sum;
	}

	/**
	 * 获取多个用户的未读总数，current_user_id 为逗号分隔的用户ID列表
	 */
	public int sumUnreadForUsers(String current_user_id) {
		// Uses the same state and is_notify filter as sumUnreadForUser, but tests the user with an
		// IN list built from the comma-separated ids, and likewise keeps -1 only when the cursor
		// has no row.
		int sum = -1;
		// The two fixed arguments must be added before inPlaceholders appends the user ids, since
		// their ? marks come first in the SQL. For "4,9" the list ends as [state, "false", "4",
		// "9"] and placeholders is "?,?".
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(Conversation.CONVERSATION_STATE_CONTACT));
		args.add("false");
		String placeholders = inPlaceholders(current_user_id, args);
		String sql = "SELECT sum(unread_msg_count) FROM " + CONVERSATION_TABLE + " WHERE " + "state" + " <> ? and (" + "is_notify"
				+ " is null or is_notify <> ?) and current_user_id in (" + placeholders + ")";
		Cursor c = rawQuery(sql, args.toArray(new String[args.size()]));
		if (c.moveToFirst()) {
			sum = c.getInt(0);
		}
		c.close();
		return sum;
	}

	// Appends each id of a comma-separated list to args and returns the matching "?" placeholders.
	private static String inPlaceholders(String idList, List<String> args) {
		// String.split keeps inner blanks, so " 3, ,5" splits into " 3", " " and "5"; the trimmed
		// blank is skipped, giving "?,?" and adding "3" and "5" to args. A null or all-blank list
		// returns an empty string and adds nothing.
		StringBuilder sb = new StringBuilder();
		if (idList != null) {
			for (String part : idList.split(",")) {
				String id = part.trim();
				if (id.length() == 0) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append("?");
				args.add(id);
			}
		}
		return sb.toString();
	}

	/**
	 * Copies one conversation_list row into the given bean by column name and returns that same
	 * bean. The cursor must already sit on a row, and the query must select every column read
	 * here, which the SELECT * callers do.
	 */
	private Conversation readConversation(Conversation conversation, Cursor cursor) {
		conversation.setId(cursor.getInt(cursor.getColumnIndex("id")));
		conversation.setConversation_id(cursor.getInt(cursor.getColumnIndex("conversation_id")));
		conversation.setConversation_name(cursor.getString(cursor.getColumnIndex("conversation_name")));
		conversation.setCreator_id(cursor.getInt(cursor.getColumnIndex("creator_id")));
		conversation.setCurrent_user_id(cursor.getInt(cursor.getColumnIndex("current_user_id")));
		conversation.setFeed_id(cursor.getInt(cursor.getColumnIndex("feed_id")));
		conversation.setInterlocutor_user_ids(cursor.getString(cursor.getColumnIndex("interlocutor_user_ids")));
		conversation.setLast_msg_id(cursor.getInt(cursor.getColumnIndex("last_msg_id")));
		conversation.setLast_msg_system(cursor.getString(cursor.getColumnIndex("last_msg_system")));
		conversation.setLast_msg_sender_id(cursor.getInt(cursor.getColumnIndex("last_msg_sender_id")));
		conversation.setLast_msg_type(cursor.getString(cursor.getColumnIndex("last_msg_type")));
		conversation.setLast_msg_text(cursor.getString(cursor.getColumnIndex("last_msg_text")));
		conversation.setLast_msg_att_id(cursor.getInt(cursor.getColumnIndex("last_msg_att_id")));
		conversation.setLast_msg_att_catalog(cursor.getString(cursor.getColumnIndex("last_msg_att_catalog")));
		conversation.setLast_msg_att_title(cursor.getString(cursor.getColumnIndex("last_msg_att_title")));
		conversation.setLast_msg_article_title(cursor.getString(cursor.getColumnIndex("last_msg_article_title")));
		conversation.setOcu_id(cursor.getInt(cursor.getColumnIndex("ocu_id")));
		conversation.setUpdate_at(cursor.getString(cursor.getColumnIndex("update_at")));
		conversation.setMsg_count(cursor.getInt(cursor.getColumnIndex("msg_count")));
		conversation.setUnread_messages_count(cursor.getInt(cursor.getColumnIndex("unread_msg_count")));
		conversation.setMulti_user(cursor.getString(cursor.getColumnIndex("multi_user")));
		conversation.setType(cursor.getString(cursor.getColumnIndex("type")));
		conversation.setWeb_url(cursor.getString(cursor.getColumnIndex("web_url")));
		conversation.setApi_url(cursor.getString(cursor.getColumnIndex("api_url")));
		conversation.setTop_at(cursor.getString(cursor.getColumnIndex("top_at")));
		conversation.setDisplay_order(cursor.getInt(cursor.getColumnIndex("display_order")));
		conversation.setDraft(cursor.getString(cursor.getColumnIndex("is_draft")));
		conversation.setGraph_id(cursor.getString(cursor.getColumnIndex("graph_id")));
		conversation.setGraph_json(cursor.getString(cursor.getColumnIndex("graph_json")));
		// 对graph_json 进行解析，并存储到本地的参数中

		conversation.convertGraphInfo();
		conversation.setLast_msg_state(cursor.getInt(cursor.getColumnIndex("last_msg_state")));
		// A missing or empty is_notify reads as "true", in line with the unread sums, which count
		// rows whose is_notify is NULL or anything other than "false".
		String notify = cursor.getString(cursor.getColumnIndex("is_notify"));
		if (notify == null || "".equals(notify)) {
			notify = "true";
		}
		conversation.setNotify(notify);
		conversation.setAvatar_url(cursor.getString(cursor.getColumnIndex("avatar_url")));
		conversation.setState(cursor.getInt(cursor.getColumnIndex("state")));
		conversation.setInvite_confirm(cursor.getString(cursor.getColumnIndex("invite_confirm")));

		conversation.setDraftText(cursor.getString(cursor.getColumnIndex("draft_text")));

		conversation.setCategory_id(cursor.getString(cursor.getColumnIndex("catalog_id")));
		conversation.setInterlocutor_user_name(cursor.getString(cursor.getColumnIndex("interlocutor_user_names")));
		conversation.setVip_ids(cursor.getString(cursor.getColumnIndex("vip_user_ids")));
		// message_order falls back to "asc" when the column is NULL or empty.
		String order = cursor.getString(cursor.getColumnIndex("message_order"));
		conversation.setMessage_order((order == null || "".equals(order)) ? "asc" : order);
		conversation.setCustom_key(cursor.getString(cursor.getColumnIndex("custom_key")));

		// EXT_1 holds the at-me flag as the text written by fillConversationValues;
		// Boolean.parseBoolean gives true only for "true" in any letter case, so NULL or other
		// text reads as false.
		conversation.setSomeoneAtMe(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("EXT_1"))));
		return conversation;
	}

	/**
	 * Builds the full column set for an insert or a whole-row update. The local id column is never
	 * put, so an insert gets a new row id, and updateConversationById keys its update on that id
	 * separately.
	 */
	private void fillConversationValues(Conversation conversation, ContentValues values) {
		values.put("conversation_id", conversation.getConversation_id());
		values.put("conversation_name", conversation.getConversation_name());
		values.put("creator_id", conversation.getCreator_id());
		values.put("current_user_id", conversation.getCurrent_user_id());
		values.put("feed_id", conversation.getFeed_id());
		values.put("interlocutor_user_ids", conversation.getInterlocutor_user_ids());
		values.put("last_msg_id", conversation.getLast_msg_id());
		values.put("last_msg_system", conversation.getLast_msg_system());
		values.put("last_msg_sender_id", conversation.getLast_msg_sender_id());
		values.put("last_msg_type", conversation.getLast_msg_type());
		values.put("last_msg_text", conversation.getLast_msg_text());
		values.put("last_msg_att_id", conversation.getLast_msg_att_id());
		values.put("last_msg_att_catalog", conversation.getLast_msg_att_catalog());
		values.put("last_msg_att_title", conversation.getLast_msg_att_title());
		values.put("last_msg_article_title", conversation.getLast_msg_article_title());
		values.put("ocu_id", conversation.getOcu_id());
		values.put("update_at", conversation.getUpdate_at());
		values.put("msg_count", conversation.getMsg_count());
		values.put("unread_msg_count", conversation.getUnread_messages_count());
		values.put("multi_user", conversation.getMulti_user());
		values.put("type", conversation.getType());
		values.put("web_url", conversation.getWeb_url());
		values.put("api_url", conversation.getApi_url());
		values.put("top_at", conversation.getTop_at());
		values.put("display_order", conversation.getDisplay_order());
		values.put("is_draft", conversation.getDraft());
		// graph_id, graph_json and catalog_id are left out when empty, so an insert leaves them
		// unset and an update keeps the stored value instead of blanking it.
		if (conversation.getGraph_id() != null && !"".equals(conversation.getGraph_id())) {
			values.put("graph_id", conversation.getGraph_id());
		}
		if (conversation.getGraph_json() != null && !"".equals(conversation.getGraph_json())) {
			values.put("graph_json", conversation.getGraph_json());
		}
		values.put("last_msg_state", conversation.getLast_msg_state());
		values.put("is_notify", conversation.getNotify());
		values.put("avatar_url", conversation.getAvatar_url());
		values.put("state", conversation.getState());
		values.put("invite_confirm", conversation.getInvite_confirm());
		values.put("draft_text", conversation.getDraftText());
		if (conversation.getCategory_id() != null && !"".equals(conversation.getCategory_id())) {
			values.put("catalog_id", conversation.getCategory_id());
		}
		values.put("interlocutor_user_names", conversation.getInterlocutor_user_name());
		values.put("vip_user_ids", conversation.getVip_ids());
		values.put("message_order", conversation.getMessage_order());
		values.put("custom_key", conversation.getCustom_key());
		// Stored as the text "true" or "false", which readConversation parses back.
		values.put("EXT_1", String.valueOf(conversation.isSomeoneAtMe()));
	}

	/**
	 * Copies one message_list row into the bean and returns it; the cursor must sit on a row
	 * selected with SELECT *, as every caller here does.
	 */
	private ConversationMessage readMessage(ConversationMessage conversationMessage, Cursor cursor) {
		conversationMessage.setId(cursor.getInt(cursor.getColumnIndex("id")));
		conversationMessage.setMessage_id(cursor.getInt(cursor.getColumnIndex("message_id")));
		conversationMessage.setConversation_id(cursor.getInt(cursor.getColumnIndex("conversation_id")));
		conversationMessage.setCurrent_user_id(cursor.getInt(cursor.getColumnIndex("current_user_id")));
		conversationMessage.setSender_id(cursor.getInt(cursor.getColumnIndex("sender_id")));
		conversationMessage.setType(cursor.getString(cursor.getColumnIndex("type")));
		conversationMessage.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
		conversationMessage.setMessage_type(cursor.getString(cursor.getColumnIndex("message_type")));
		conversationMessage.setBody_text(cursor.getString(cursor.getColumnIndex("body_text")));
		conversationMessage.setArticle_count(cursor.getInt(cursor.getColumnIndex("article_count")));
		conversationMessage.setArticles_json(cursor.getString(cursor.getColumnIndex("articles_json")));
		conversationMessage.setContent_type(cursor.getString(cursor.getColumnIndex("content_type")));
		conversationMessage.setFile_id(cursor.getInt(cursor.getColumnIndex("file_id")));
		conversationMessage.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
		conversationMessage.setName(cursor.getString(cursor.getColumnIndex("name")));
		conversationMessage.setSize(cursor.getInt(cursor.getColumnIndex("size")));
		conversationMessage.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
		conversationMessage.setNew_flag(cursor.getString(cursor.getColumnIndex("new_flag")));
		conversationMessage.setDownload_url(cursor.getString(cursor.getColumnIndex("download_url")));
		conversationMessage.setOpen_preview_url(cursor.getString(cursor.getColumnIndex("open_preview_url")));
		conversationMessage.setPreview(cursor.getString(cursor.getColumnIndex("preview")));
		conversationMessage.setPreview_url(cursor.getString(cursor.getColumnIndex("preview_url")));
		conversationMessage.setThumbnail_url(cursor.getString(cursor.getColumnIndex("thumbnail_url")));
		conversationMessage.setSystem(cursor.getString(cursor.getColumnIndex("system")));
		// state is stored as text by fillMessageValues. Empty, NULL, the text "null" or a
		// non-number leave the bean's send state untouched; "3" becomes 3.
		String str_state = cursor.getString(cursor.getColumnIndex("state"));
		if (str_state != null && !"".equals(str_state) && !"null".equals(str_state)) {
			try {
				int stateSendMessage = Integer.parseInt(str_state);
				conversationMessage.setMessageSendState(stateSendMessage);
			} catch (NumberFormatException e) {
			}
		}
		// The attachment and article JSON are set before convertArticleList and convertUploadFiles
		// run, and graph_json and original_image before convertShareGraph and convertPluginInfo,
		// so a new setter whose value a convert call reads belongs above that call.
		conversationMessage.setLocalAttach_json(cursor.getString(cursor.getColumnIndex("local_attach")));
		conversationMessage.convertArticleList();
		conversationMessage.convertUploadFiles();
		conversationMessage.setGraph_json(cursor.getString(cursor.getColumnIndex("graph_json")));
		conversationMessage.setFile_upload_start_index(cursor.getLong(cursor.getColumnIndex("file_upload_start_index")));
		String originalImage = cursor.getString(cursor.getColumnIndex("original_image"));
		// Only the exact text "true" sets the flag; fillMessageValues writes String.valueOf of the
		// boolean, so the value survives the round trip.
		if (!TextUtils.isEmpty(originalImage) && originalImage.equals("true")) {
			conversationMessage.setOriginal_image(true);
		} else {
			conversationMessage.setOriginal_image(false);
		}
		conversationMessage.convertShareGraph();
		conversationMessage.convertPluginInfo();
		conversationMessage.setOwa_url(cursor.getString(cursor.getColumnIndex("owa_url")));
		return conversationMessage;
	}

	/**
	 * Puts every message column except the local id, with no conditional keys, so one
	 * ContentValues reused across messages has every key overwritten each time; updateMessage keys
	 * its update on the id instead.
	 */
	private void fillMessageValues(ConversationMessage message, ContentValues values) {
		values.put("message_id", message.getMessage_id());
		values.put("conversation_id", message.getConversation_id());
		values.put("current_user_id", message.getCurrent_user_id());
		values.put("sender_id", message.getSender_id());
		values.put("type", message.getType());
		values.put("created_at", message.getCreated_at());
		values.put("message_type", message.getMessage_type());
		values.put("body_text", message.getBody_text());
		values.put("article_count", message.getArticle_count());
		values.put("articles_json", message.getArticles_json());
		values.put("content_type", message.getContent_type());
		values.put("file_id", message.getFile_id());
		values.put("icon", message.getIcon());
		values.put("name", message.getName());
		values.put("size", message.getSize());
		values.put("duration", message.getDuration());
		values.put("new_flag", message.getNew_flag());
		values.put("download_url", message.getDownload_url());
		values.put("open_preview_url", message.getOpen_preview_url());
		values.put("preview", message.getPreview());
		values.put("preview_url", message.getPreview_url());
		values.put("thumbnail_url", message.getThumbnail_url());
		values.put("system", message.getSystem());
		// The int send state is written as text; readMessage parses it back and ignores unreadable
		// text.
		values.put("state", String.valueOf(message.getMessageSendState()));
		values.put("local_attach", message.getLocalAttach_json());
		values.put("graph_json", message.getGraph_json());
		values.put("file_upload_start_index", message.getFile_upload_start_index());
		values.put("original_image", String.valueOf(message.isOriginal_image()));
		values.put("owa_url", message.getOwa_url());
	}

	/**
	 * Maps an ocu_info_list row; the ocu_json column feeds setOcuID, and followed_by_current is
	 * stored as text, so NULL or anything but "true" reads as false.
	 */
	private ConversationOCUOwner readOwner(ConversationOCUOwner owner, Cursor cursor) {
		owner.setId(cursor.getInt(cursor.getColumnIndex("id")));
		owner.setCurrent_user_id(cursor.getInt(cursor.getColumnIndex("current_user_id")));
		owner.setPublic_person_id(cursor.getInt(cursor.getColumnIndex("public_person_id")));
		owner.setPerson_name(cursor.getString(cursor.getColumnIndex("person_name")));
		owner.setRole_code(cursor.getInt(cursor.getColumnIndex("role_code")));
		owner.setAvatar_url(cursor.getString(cursor.getColumnIndex("avatar_url")));
		owner.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
		owner.setOcuID(cursor.getString(cursor.getColumnIndex("ocu_json")));
		owner.setDisplayOrder(cursor.getString(cursor.getColumnIndex("display_order")));
		owner.setOcuType(cursor.getString(cursor.getColumnIndex("ocu_type")));
		owner.setFollowed_by_current(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("followed_by_current"))));
		return owner;
	}

	/**
	 * The address column maps to the bean's email; user_avatar, written by fillMailContactValues,
	 * is not read back here.
	 */
	private MailContact readMailContact(MailContact mailContact, Cursor cursor) {
		mailContact.setId(cursor.getInt(cursor.getColumnIndex("id")));
		mailContact.setName(cursor.getString(cursor.getColumnIndex("name")));
		mailContact.setEmail(cursor.getString(cursor.getColumnIndex("address")));
		mailContact.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
		mailContact.setType(cursor.getString(cursor.getColumnIndex("type")));
		mailContact.setUpdate_at(cursor.getString(cursor.getColumnIndex("update_at")));
		mailContact.setCurrent_user_id(cursor.getInt(cursor.getColumnIndex("current_user_id")));
		return mailContact;
	}

	/**
	 * Returns false only when CommonUtils reports the cipher database file present and the shared
	 * handle is open and writable. update, delete, insert, execSQL(String) and clearAppStoreTable
	 * consult it and skip the database on true; it also writes a debug line on each call.
	 */
	private boolean isDatabaseUnavailable() {// 数据库不可用：数据库文件不存在或当前输入数据库为只读模式。
		boolean isCipherDBExist = CommonUtils.databaseExists("CONVERSATION_CIPHERED.db");
		Logger2.log("debug", "DBStoreHelper [isDBUnReday]isCipherDBExist:" + isCipherDBExist);
		if (isCipherDBExist && writableDatabase != null && !writableDatabase.isReadOnly()) {
			return false;
		}
		return true;
	}

	/**
	 * Runs the statement only when the database is available; otherwise nothing runs and nothing
	 * is reported.
	 */
	private void execSQL(String sql) {
		if (!isDatabaseUnavailable()) {
			writableDatabase.execSQL(sql);
		}
	}

	/**
	 * Unlike the one-argument form, this one has no availability check; writeInitFlag catches what
	 * the handle throws.
	 */
	private void execSQL(String sql, Object[] bindArgs) {
		writableDatabase.execSQL(sql, bindArgs);
	}


	/**
	 * When dbHelper is null, opens the helper and, if also missing, the handle, then logs
	 * availability and handle details before querying. The query runs even when
	 * isDatabaseUnavailable is true, and the cursor comes back open, so every caller must close
	 * it.
	 */
	private Cursor rawQuery(String sql, String[] selectionArgs) {
		if (dbHelper == null) {
			dbHelper = new ConversationDatabase(mContext);
			if (writableDatabase == null) {
				writableDatabase = dbHelper.getDatabase(mContext);
			}
		}
		Logger2.log("debug", "DBStoreHelper [rawQuery]isDBUnReday:" + isDatabaseUnavailable());
		Logger2.log("debug", "DBStoreHelper [rawQuery]mWriteDatabase:" + writableDatabase);
		Logger2.log("debug", "DBStoreHelper [rawQuery]mWriteDatabase.getPath:" + writableDatabase.getPath());
		Logger2.log("debug", "DBStoreHelper [rawQuery]mWriteDatabase.isReadOnly():" + writableDatabase.isReadOnly());
		return writableDatabase.rawQuery(sql, selectionArgs);
	}

	/**
	 * The -1 returned for an unavailable database is the same value SQLiteDatabase.insert gives on
	 * failure, so insert callers cannot tell the two apart; for update and delete it differs from
	 * any real row count.
	 */
	private int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return isDatabaseUnavailable() ? -1 : writableDatabase.update(table, values, whereClause, whereArgs);
	}

	private int delete(String table, String whereClause, String[] whereArgs) {
		return isDatabaseUnavailable() ? -1 : writableDatabase.delete(table, whereClause, whereArgs);
	}

	private long insert(String table, String nullColumnHack, ContentValues values) {
		return isDatabaseUnavailable() ? -1 : writableDatabase.insert(table, nullColumnHack, values);
	}

	public static ConversationDbHelper getInstance(Context context) {
		// Set before taking lock, so even a call that finds the instance already built refreshes
		// the context.
		mContext = context.getApplicationContext();
		synchronized (lock) {
			if (null == instance) {
				instance = new ConversationDbHelper();
				synchronized (lock) {
					dbHelper = new ConversationDatabase(mContext);
					writableDatabase = dbHelper.getDatabase(mContext);
					try {
						instance.execSQL("PRAGMA synchronous = OFF");
					} catch (Exception e) {
						Logger2.log("mxpush","[DBStoreHelper]DBStoreHelper instance error!");
						e.printStackTrace();
					}
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the user's conversations except those in CONTACT state, ordered by display_order,
	 * then top_at, then update_at, each descending.
	 */
	public List<Conversation> listConversations(int current_user_id) {
		synchronized (lock) {
			List<Conversation> conversationList = new ArrayList<>();
			String id = String.valueOf(current_user_id);
			String sql = "SELECT * FROM " + CONVERSATION_TABLE + " where current_user_id = ? and " + "state" + " <> ? ORDER BY display_order DESC, top_at DESC, update_at DESC";
			Cursor c = rawQuery(sql, new String[] { id, String.valueOf(Conversation.CONVERSATION_STATE_CONTACT) });
			Logger2.log("debug", "DBStoreHelper [queryConversationList]c:" + c);
			if (c != null) {
				while (c.moveToNext()) {
					Conversation conversation = new Conversation();
					conversation = readConversation(conversation, c);
					// Rows with an empty last_msg_att_catalog are dropped; updateLastMessage with
					// a null message writes "" into that column, so a cleared conversation
					// vanishes from this list but not from the other listings.
					if (!TextUtils.isEmpty(conversation.getLast_msg_att_catalog())) { // 没有最后新息的会话,忽略
						conversationList.add(conversation);
					}
				}
				c.close();
			}

			return conversationList;
		}
	}

	/**
	 * 查询所有订阅会话
	 */
	public List<Conversation> listConversationsWithOcu(int current_user_id) {
		// Every state is included; only rows with ocu_id above 0 match, the complement of
		// listRecentConversations, which takes ocu_id = 0.
		synchronized (lock) {
			List<Conversation> ocuConversationList = new ArrayList<Conversation>();

			String id = String.valueOf(current_user_id);
			String sql = "SELECT * FROM " + CONVERSATION_TABLE + " where current_user_id = ? and ocu_id > 0 ";
			Cursor c = rawQuery(sql, new String[] { id });
			while (c.moveToNext()) {
				Conversation conversation = new Conversation();
				conversation = readConversation(conversation, c);
				ocuConversationList.add(conversation);
			}
			c.close();
			return ocuConversationList;
		}

	}

	// Group conversations of the user, whatever their state.
	public List<Conversation> listMultiUserConversations(int current_user_id) {
		synchronized (lock) {
			List<Conversation> data = new ArrayList<Conversation>();
			// multi_user is compared as text, so only the exact value 'true' matches.
			String sql = "SELECT * FROM " + CONVERSATION_TABLE + " where current_user_id = ? and multi_user = 'true'";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id) });
			while (c.moveToNext()) {
				Conversation conversation = new Conversation();
				conversation = readConversation(conversation, c);
				data.add(conversation);
			}
			c.close();
			return data;
		}
	}

	// Group conversations whose state is above normal (removed or frozen).
	public List<Conversation> listInactiveGroupConversations(int current_user_id) {
		synchronized (lock) {
			List<Conversation> data = new ArrayList<Conversation>();
			// state > CHAT relies on the numeric order of the state constants: each state numbered
			// above CONVERSATION_STATE_CHAT is returned.
			String sql = "SELECT * FROM " + CONVERSATION_TABLE + " where current_user_id = ? and multi_user = 'true' and state > ?";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id), String.valueOf(Conversation.CONVERSATION_STATE_CHAT) });
			while (c.moveToNext()) {
				Conversation conversation = new Conversation();
				conversation = readConversation(conversation, c);
				data.add(conversation);
			}
			c.close();
			return data;
		}
	}

	/**
	 * 增加会话
	 */
	public int insertConversation(Conversation conversation) {
		// Forces the CHAT state on the caller's bean before building the values, so the object
		// changes too. Returns the new row id, or -1 when the database is unavailable, the insert
		// fails or it throws.
		synchronized (lock) {
			conversation.setState(Conversation.CONVERSATION_STATE_CHAT);
			ContentValues values = new ContentValues();
			fillConversationValues(conversation, values);
			int ret_id = -1;
			try {
				ret_id = (int) insert(CONVERSATION_TABLE, null, values);
			} catch (Exception e) {
				return ret_id;
			}
			return ret_id;
		}
	}

	/**
	 * Keeps each bean's own state, unlike insertConversation. The shared ContentValues is cleared
	 * per row because fillConversationValues may skip the graph and catalog keys, which would
	 * otherwise carry over from the previous conversation. Exceptions are ignored row by row, and
	 * the result is the last row's insert result, or 0 for an empty list.
	 */
	public int insertConversations(List<Conversation> conversations) {
		synchronized (lock) {
			ContentValues values = new ContentValues();
			int ret_id = 0;
			for (int i = 0; i < conversations.size(); i++) {
				values.clear();
				fillConversationValues(conversations.get(i), values);
				try {
					ret_id = (int) insert(CONVERSATION_TABLE, null, values);
				} catch (Exception e) {
				}
			}
			return ret_id;
		}
	}

	/**
	 * 根据customKey前缀删除会话
	 */
	public void deleteByCustomKeyPrefix(String custom_key_prefix) {
		// custom_key is matched with LIKE, so % and _ inside the prefix act as wildcards. Each
		// match is deleted by conversation_id alone, which removes that conversation's rows for
		// every current_user_id; messages stay in message_list.
		synchronized (lock) {
			String sql = "SELECT * FROM " + CONVERSATION_TABLE + " where " + "custom_key" + " like ?";
			Cursor c = rawQuery(sql, new String[] { custom_key_prefix + "%" });
			while (c.moveToNext()) {
				int conversationID = c.getInt(c.getColumnIndex("conversation_id"));

				delete(CONVERSATION_TABLE, "conversation_id" + " = ?", new String[] { String.valueOf(conversationID) });
			}
			c.close();
		}
	}

	/**
	 * Removes conversation rows only, leaving their messages; returns the deleted count, or -1
	 * when unavailable.
	 */
	public int deleteConversationByCustomKey(String custom_key, int current_user_id) {
		synchronized (lock) {
			return delete(CONVERSATION_TABLE, "custom_key = ? and current_user_id = ?",
					new String[] { custom_key, String.valueOf(current_user_id) });
		}
	}

	/**
	 * 更新未读计数器
	 */
	public int updateUnreadCount(Conversation conversation, int unread) {
		// Writes the given count as is, keyed by the bean's conversation_id and current_user_id;
		// returns rows changed, 0 when none match, -1 when unavailable.
		synchronized (lock) {
			ContentValues conversation_value = new ContentValues();
			conversation_value.put("unread_msg_count", unread);
			int ret = update(CONVERSATION_TABLE,conversation_value, "conversation_id"
					+ " = ? and current_user_id = ?",new String[] { String.valueOf(conversation.getConversation_id()),
					String.valueOf(conversation.getCurrent_user_id()) });
			return ret;
		}
	}

	/**
	 * Takes the first message row with that message_id whatever its current_user_id; returns -1
	 * when no message matches.
	 */
	public int findConversationIdByMessage(String message_id) {
		synchronized (lock) {
			int conversation_id = -1;
			String sql = "SELECT conversation_id" + " FROM " + MESSAGE_TABLE + " where message_id" + " = ?" + " LIMIT 1";
			Cursor c = rawQuery(sql, new String[] { message_id });
			if (c.moveToFirst()) {
				conversation_id = +c.getInt(0);
			}
			c.close();
			return conversation_id;
		}
	}

	/**
	 * 保存会话
	 */
	public int saveConversation(Conversation conversation,boolean needKeepState) {
		// Passes change_order as false, so an existing row's display_order is rewritten only when
		// the new value is above 0.
		return this.saveConversationWithState(conversation, needKeepState, false);
	}

	// Returns the unread count stored before the update, or 0 for a new conversation.
	public int saveConversationWithState(Conversation conversation,boolean needKeepState,boolean change_order) {
		// Looks the row up first; an existing row gets a chosen subset of columns updated, a new
		// one is inserted in full through fillConversationValues. The lookup and the write share
		// one hold of lock, so no other locked call runs between them.
		int old_unread = 0;
		int old_state = Conversation.CONVERSATION_STATE_CHAT;
		boolean is_exist=false;
		boolean need_update_msg=false;
		synchronized (lock) {
			// 先判断是否存在
			String table = CONVERSATION_TABLE;
			String whereClause = "conversation_id" + " = ? and current_user_id = ?";
			String[] selectionArgs = new String[] { String.valueOf(conversation.getConversation_id()),
					String.valueOf(conversation.getCurrent_user_id()) };
			String sql = "SELECT * FROM " + table + " WHERE " + whereClause;

			Cursor c = rawQuery(sql, selectionArgs);
			if (c.moveToFirst()) {
				is_exist = true;
				old_unread = c.getInt(c.getColumnIndex("unread_msg_count"));
				// With needKeepState the stored state is copied onto the bean and written back, a
				// stored CONTACT becoming CHAT_AND_CONTACT; without it the bean's own state is
				// written. For a new row with needKeepState, old_state stays CHAT and the insert
				// uses CHAT.
				if (needKeepState) {

					old_state = c.getInt(c.getColumnIndex("state"));
					if (old_state == Conversation.CONVERSATION_STATE_CONTACT) {
						old_state = Conversation.CONVERSATION_STATE_CHAT_AND_CONTACT;
					}
				} else {
					old_state = Conversation.CONVERSATION_STATE_CHAT;
				}
				int last_msg_id = c.getInt(c.getColumnIndex("last_msg_id"));

				// last_msg_state is read as text and parsed the way readMessage parses state;
				// unreadable text counts as 0.
				String str_state = c.getString(c.getColumnIndex("last_msg_state"));
				int old_last_msg_state = 0;
				if (str_state != null && !"".equals(str_state) && !"null".equals(str_state)) {
					try {
						old_last_msg_state = Integer.parseInt(str_state);
					} catch (NumberFormatException e) {
					}
				}

				// The preview columns are refreshed only when the incoming last_msg_id is newer or
				// the stored last message has a nonzero state. Example: stored id 40 with state 0
				// and incoming 40 keeps the stored preview; incoming 41, or a stored state of 1,
				// replaces it.
				int server_last_message = conversation.getLast_msg_id();
				if (server_last_message > last_msg_id || old_last_msg_state != 0) {
					need_update_msg = true;
				}else{
					need_update_msg=false;
				}

			}

			if (needKeepState) {
				// 状态需要设置
				conversation.setState(old_state);
			}

			c.close();
			ContentValues values = new ContentValues();
			// The draft flag is reset on both paths, so an update also writes is_draft "false";
			// draft_text is not in the update set and survives.
			conversation.setDraft("false");// 新会话的默认无草稿状态
			if (is_exist) {
				values.put("conversation_name", conversation.getConversation_name());
				values.put("interlocutor_user_ids", conversation.getInterlocutor_user_ids());
				if (need_update_msg) {
					values.put("last_msg_id", conversation.getLast_msg_id());
					values.put("last_msg_system", conversation.getLast_msg_system());
					values.put("last_msg_sender_id", conversation.getLast_msg_sender_id());
					values.put("last_msg_type", conversation.getLast_msg_type());
					values.put("last_msg_text", conversation.getLast_msg_text());
					values.put("last_msg_att_id", conversation.getLast_msg_att_id());
					values.put("last_msg_att_catalog", conversation.getLast_msg_att_catalog());
					values.put("last_msg_att_title", conversation.getLast_msg_att_title());
					values.put("last_msg_article_title", conversation.getLast_msg_article_title());

				}
				values.put("unread_msg_count", conversation.getUnread_messages_count());
				values.put("ocu_id", conversation.getOcu_id());
				// An empty update_at keeps the stored time instead of blanking it.
				if (conversation.getUpdate_at() != null && !"".equals(conversation.getUpdate_at())) {
					values.put("update_at", conversation.getUpdate_at());
				}
				values.put("msg_count", conversation.getMsg_count());
				values.put("multi_user", conversation.getMulti_user());
				values.put("type", conversation.getType());
				values.put("web_url", conversation.getWeb_url());
				values.put("api_url", conversation.getApi_url());
				// A display_order of 0 or less is ignored unless change_order is set, so a save
				// without an order keeps the stored position.
				if (conversation.getDisplay_order() > 0 || change_order) {
					values.put("display_order", conversation.getDisplay_order());
				}
				values.put("avatar_url", conversation.getAvatar_url());
				values.put("is_draft", conversation.getDraft());
				values.put("last_msg_state", conversation.getLast_msg_state());
				values.put("is_notify", conversation.getNotify());

				values.put("state", conversation.getState());
				values.put("creator_id", conversation.getCreator_id());
				// Unlike fillConversationValues, the update writes NULL for an empty catalog, so
				// the row leaves its catalog and drops out of listConversationsByCatalog.
				if (conversation.getCategory_id() != null && !"".equals(conversation.getCategory_id())) {
					values.put("catalog_id", conversation.getCategory_id());
				} else {
					values.putNull("catalog_id");
				}
				values.put("vip_user_ids", conversation.getVip_ids());
				// The results of the update and the insert are not checked, so a skipped or failed
				// write does not show in the return value.
				update(table, values, whereClause, selectionArgs);
			}else{
				fillConversationValues(conversation, values);
				insert(table,null,values);
			}
		}
		return old_unread;
	}

	/**
	 * 更新最后一条信息，message 为 null 时清空
	 */
	public int updateLastMessage(ConversationMessage message, int conversation_id, int current_user_id) {
		// A null message resets the preview: -999 for the id columns, empty strings for text,
		// state 0, and update_at left alone. Otherwise the message fills the preview and its
		// created_at becomes update_at.
		synchronized (lock) {
			ContentValues values = new ContentValues();
			if (message == null) {
				values.put("last_msg_id", -999);
				values.put("last_msg_system", "" );
				values.put("last_msg_sender_id", -999);
				values.put("last_msg_type", "");
				values.put("last_msg_att_id", -999);
				values.put("last_msg_att_catalog", "");
				values.put("last_msg_att_title", "");
				values.put("last_msg_article_title", "");
				values.put("last_msg_text", "");
				values.put("last_msg_state", 0);
			} else {
				values.put("last_msg_id", message.getMessage_id());
				values.put("last_msg_system", message.getSystem());
				values.put("last_msg_sender_id", message.getSender_id());
				values.put("last_msg_type", message.getType());
				values.put("last_msg_att_id", message.getFile_id());
				values.put("last_msg_att_catalog", message.getMessage_type());
				values.put("last_msg_att_title", message.getName());
				values.put("update_at", message.getCreated_at());

				// Rich-content and notification messages show their first article's title, so the
				// article list must hold at least one entry. Titles over 100 characters are cut to
				// 99: 150 characters store 99, exactly 100 stay whole.
				if (ConversationMessage.MESSAGE_TYPE_RICH_CONTENT_MESSAGE.equals(message.getMessage_type())
						|| ConversationMessage.MESSAGE_TYPE_NOTIFICATION.equals(message.getMessage_type())) {
					ConversationMessageArticle conMessArticle = message.getArticleList().get(0);
					String lastmsg = conMessArticle.getTitle();
					if (lastmsg != null && lastmsg.length() > 100) {
						lastmsg = lastmsg.substring(0, 99);
					}
					values.put("last_msg_article_title", lastmsg);
				} else if(ConversationMessage.MESSAGE_TYPE_GRAPH.equals(message.getMessage_type())){
					String shareLinkTitle = message.getShareLink().getTitle();
					if(shareLinkTitle!=null && shareLinkTitle.length() > 100){
						shareLinkTitle = shareLinkTitle.substring(0, 99);
					}
					values.put("last_msg_text", shareLinkTitle);
				}else if(ConversationMessage.MESSAGE_TYPE_APP.equals(message.getMessage_type())){
					values.put("last_msg_text", message.getBody_text());
					values.put("last_msg_type", message.getMessage_type());
				}else{
					// The non-greedy pattern removes each <...> tag, so "<b>hi</b> there" becomes
					// "hi there"; null or empty text is stored as is.
					String last_text = message.getBody_text();
					if (last_text!=null && !"".equals(last_text)) {
						last_text = last_text.replaceAll("\\<.*?>", "");
					}
					values.put("last_msg_text", last_text);
				}
				values.put("last_msg_state", message.getMessageSendState());
			}

			int ret = 0;
			// Returns rows changed, 0 when the conversation row does not exist yet, -1 when
			// unavailable.
			ret = update(CONVERSATION_TABLE, values, "conversation_id = ? and current_user_id = ?",
					new String[] { String.valueOf(conversation_id), String.valueOf(current_user_id) });

			return ret;
		}
	}

	/**
	 * 消息插入数据库
	 */
	public int insertMessage(ConversationMessage message,int max_message_id, boolean update_preferences) {
		// Inserts one message and, when update_preferences is set and the insert did not give -1,
		// raises the last message id PreferenceEngine holds for max_message_id. Example: stored
		// 120 and message 130 stores 130; message 110 leaves 120. An insert exception is logged
		// and leaves the result -1, which also skips the preference step.
		synchronized (lock) {
			ContentValues msgValues = new ContentValues();
			fillMessageValues(message, msgValues);
			int ret_id = -1;
			try {
				ret_id = (int) insert(MESSAGE_TABLE, null, msgValues);
				Logger2.logFormat("mxpush", "[DB] insert msg id {}", message.getMessage_id());
				Logger2.logFormat("mxmessage", "[push]  insert success msg id {} ", message.getMessage_id());
			} catch (Exception e) {
				Logger2.logFormat("mxpush", "[DB] insert msg fail  id is {}", message.getMessage_id());
				Logger2.logFormat("mxmessage", "[push]  insert exception is {}", e);
				e.printStackTrace();
			}
			if(update_preferences&&ret_id!=-1){
				int last_message_id = PreferenceEngine.getInstance(mContext).getConversationLastMessageId(max_message_id);
				if(message.getMessage_id()>last_message_id&&ret_id!=-1) {
					PreferenceEngine.getInstance(mContext).setConversationLastMessageId(message.getMessage_id(),max_message_id);
				}
			}
			return ret_id;
		}
	}

	/**
	 * Inserts in list order with one ContentValues, which fillMessageValues fully rewrites for
	 * each message. Each successful insert may raise the stored preference, so it ends at the
	 * largest inserted message_id above the old value. The return is only the last message's
	 * result: -1 for an empty list or a failed last insert.
	 */
	public int insertMessages(List<ConversationMessage> messages,int max_message_id, boolean update_preferences) {
		synchronized (lock) {
			ContentValues msgValues = new ContentValues();
			int ret_id = -1;
			for (int i = 0; i < messages.size();i++) {
				ConversationMessage message = messages.get( i );
				fillMessageValues(message,msgValues);
				ret_id = -1;
				try {
					ret_id = (int) insert(MESSAGE_TABLE, null, msgValues);
					Logger2.logFormat("mxpush", "[DB] inserted msg list id{}", message.getMessage_id());
					Logger2.logFormat("mxmessage", "[fromlastseen]  insert success msg id {} ", message.getMessage_id());
				} catch (Exception e) {
					Logger2.logFormat("mxpush", "[DB] inserted msg list fail id is {}", message.getMessage_id());
					Logger2.logFormat("mxmessage", "[fromlastseen]  insert exception is {}", e);
					e.printStackTrace();
				}
				if(update_preferences&&ret_id!=-1){
					int last_message_id = PreferenceEngine.getInstance(mContext).getConversationLastMessageId(max_message_id);
					if(message.getMessage_id()>last_message_id) {
						PreferenceEngine.getInstance(mContext).setConversationLastMessageId(message.getMessage_id(),max_message_id);
					}
				}
			}
			return ret_id;
		}
	}

	/**
	 * Inserts without touching preferences; any exception gives -1, and the long row id is
	 * narrowed to int.
	 */
	public int insertMessageRecord(ConversationMessage message) {
		synchronized (lock) {
			ContentValues msgValues = new ContentValues();
			fillMessageValues(message, msgValues);
			long ret_id;
			try {
				ret_id = insert(MESSAGE_TABLE, null, msgValues);
			} catch (Exception e) {
				return -1;
			}
			return (int) ret_id;
		}
	}

	/**
	 * Rewrites every message column of the row whose local id is the bean's id, so that id must be
	 * the local row id, as readMessage sets it; an exception gives -1.
	 */
	public int updateMessage(ConversationMessage message) {
		synchronized (lock) {
			ContentValues msgValues = new ContentValues();
			fillMessageValues(message, msgValues);
			int ret;
			try {
				ret = update(MESSAGE_TABLE, msgValues, "id = ?", new String[] { String.valueOf(message.getId()) });
			} catch (Exception e) {
				ret = -1;
			}
			return ret;
		}
	}

	/**
	 * Keyed by message_id alone, so every user's copy of that message loses its new flag.
	 */
	public int clearNewFlag(ConversationMessage message) {
		synchronized (lock) {
			ContentValues values = new ContentValues();
			values.put("new_flag", "false");
			return update(MESSAGE_TABLE, values, "message_id = ?",
					new String[] { String.valueOf(message.getMessage_id()) });
		}
	}

	/**
	 * Also keyed by message_id alone, across every current_user_id.
	 */
	public int updatePreviewUrl(ConversationMessage message) {
		synchronized (lock) {
			ContentValues values = new ContentValues();
			values.put("preview_url", message.getPreview_url());
			return update(MESSAGE_TABLE, values, "message_id = ?",
					new String[] { String.valueOf(message.getMessage_id()) });
		}
	}

	/**
	 * Sums the per-message delete counts; each call made while the database is unavailable adds
	 * -1, so the total can be negative.
	 */
	public int deleteMessages(List<ConversationMessage> messages, int current_user_id) {
		synchronized (lock) {
			int ret = 0;
			for (int i = 0; i < messages.size(); i++) {
				ret += delete(MESSAGE_TABLE, "message_id = ? and current_user_id = ?",
						new String[] { String.valueOf(messages.get(i).getMessage_id()), String.valueOf(current_user_id) });
			}
			return ret;
		}
	}

	/**
	 * 查询会话中最近的 limit 条消息，按时间升序返回
	 */
	public List<ConversationMessage> listRecentMessages(int conversation_id, int current_user_id, int limit) {
		// The inner query takes the newest limit messages by created_at and the outer one re-sorts
		// them oldest first, with id breaking ties. Example: 50 messages and limit 20 give the 20
		// newest, oldest of those first. A negative limit means no limit in SQLite.
		synchronized (lock) {
			List<ConversationMessage> messageList = new ArrayList<ConversationMessage>();
				String sql = "SELECT * FROM (SELECT * FROM " + MESSAGE_TABLE + " where " + "conversation_id" + " = ? and current_user_id = ? ORDER BY created_at DESC limit ?) ORDER BY created_at ASC ,id ASC";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(conversation_id), String.valueOf(current_user_id), String.valueOf(limit) });
			while (c.moveToNext()) {
				ConversationMessage conversationMessage = new ConversationMessage();
				conversationMessage = readMessage(conversationMessage, c);

				messageList.add(conversationMessage);
			}
			c.close();

			return messageList;
		}
	}

	/**
	 * 加载更多
	 */
	public List<ConversationMessage> listMessagesPage(int conversation_id, int current_user_id, int offset, int pageUnit) {
		// offset counts back from the newest message, and id DESC breaks created_at ties so the
		// page split is fixed. Example: offset 20 and pageUnit 20 give the 21st to 40th newest
		// messages, re-sorted oldest first.
		synchronized (lock) {
			String sql = "SELECT * FROM (SELECT * FROM " + MESSAGE_TABLE + " where " + "conversation_id" + " = ? and " + "current_user_id" + " = ? "
					+ "ORDER BY created_at DESC , id DESC limit ? offset ?) ORDER BY created_at ASC , id ASC";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(conversation_id),
					String.valueOf(current_user_id), String.valueOf(pageUnit), String.valueOf(offset) });
			List<ConversationMessage> messageList = new ArrayList<ConversationMessage>();
			while (c.moveToNext()) {
				ConversationMessage conversationMessage = new ConversationMessage();
				conversationMessage = readMessage(conversationMessage, c);

				messageList.add(conversationMessage);
			}
			c.close();
			return messageList;
		}
	}

	// Messages from the given senders (comma-separated ids) with message_id >= message_id.
	public List<ConversationMessage> listMessagesFromSenders(int conversation_id, int current_user_id, int message_id, String senderIDs) {
		// Arguments follow the ? marks: conversation id, the current user twice (as row owner,
		// then as excluded sender), the message_id floor, then one per sender id from
		// inPlaceholders. The current user's own messages are excluded even when that id is in the
		// list.
		synchronized (lock) {
			List<ConversationMessage> messageList = new ArrayList<ConversationMessage>();
			List<String> args = new ArrayList<String>();
			args.add(String.valueOf(conversation_id));
			args.add(String.valueOf(current_user_id));
			args.add(String.valueOf(current_user_id));
			args.add(String.valueOf(message_id));
			String placeholders = inPlaceholders(senderIDs, args);
			String sql = "SELECT * FROM (SELECT * FROM " + MESSAGE_TABLE + " where conversation_id = ? and current_user_id = ? and sender_id <> ?  and message_id >= ? ORDER BY created_at DESC , id DESC) where sender_id in ("
					+ placeholders + ")";
			Cursor c = rawQuery(sql, args.toArray(new String[args.size()]));
			while (c.moveToNext()) {
				ConversationMessage conversationMessage = new ConversationMessage();
				conversationMessage = readMessage(conversationMessage, c);
				messageList.add(conversationMessage);
			}
			c.close();
			return messageList;
		}
	}

	/**
	 * Newest first, at most limit rows. key is wrapped in % on both sides, so % or _ within it act
	 * as LIKE wildcards, and a null key becomes the text "null".
	 */
	public List<ConversationMessage> searchTextMessages(int current_user_id, String key, int limit) {
		synchronized (lock) {
			List<ConversationMessage> messageList = new ArrayList<ConversationMessage>();
			String sql = "SELECT * FROM " + MESSAGE_TABLE + " where current_user_id = ? and message_type = ? and body_text like ? and message_type <> ? ORDER BY created_at DESC LIMIT ?";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id), ConversationMessage.MESSAGE_TYPE_TEXT_MESSAGE, "%" + key + "%",
					ConversationMessage.MESSAGE_TYPE_REVOKED_MESSAGE, String.valueOf(limit) });
			while (c.moveToNext()) {
				ConversationMessage conversationMessage = new ConversationMessage();
				conversationMessage = readMessage(conversationMessage, c);
				messageList.add(conversationMessage);
			}
			c.close();
			return messageList;
		}
	}

	/**
	 * The loop breaks after one pass, so it acts as an if: only the most recently updated matching
	 * row is read, and null comes back when none match.
	 */
	public Conversation getConversationByOcu(int ocu_id, int current_user_id) {
		synchronized (lock) {
			Conversation conversation = null;
			String sql = "SELECT * FROM " + CONVERSATION_TABLE + " where " + "current_user_id" + " = ? and " + "ocu_id"
					+ " = ? ORDER BY update_at DESC";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id), String.valueOf(ocu_id) });
			while (c.moveToFirst()) {
				conversation = new Conversation();
				conversation = readConversation(conversation, c);
				break;
			}
			c.close();
			return conversation;
		}
	}

	/**
	 * Binds ocu_key as text against ocu_id and reads the newest match, like getConversationByOcu
	 * but without taking lock.
	 */
	public Conversation getConversationByOcuKey(String ocu_key, int current_user_id) {
		Conversation conversation = null;
		String sql = "SELECT * FROM " + CONVERSATION_TABLE + " where " + "current_user_id" + " = ? and " + "ocu_id"
				+ " = ? ORDER BY update_at DESC";
		Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id), String.valueOf(ocu_key) });
		while (c.moveToFirst()) {
			conversation = new Conversation();
			conversation = readConversation(conversation, c);
			break;
		}
		c.close();
		return conversation;
	}

	/**
	 * Every matching row in any state, in the order SQLite returns them.
	 */
	public List<Conversation> listConversationsByOcu(int current_user_id, int ocu_id) {
		synchronized (lock) {
			List<Conversation> data = new ArrayList<Conversation>();
			String sql = "SELECT * FROM " + CONVERSATION_TABLE + " where current_user_id = ? and ocu_id = ? ";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id), String.valueOf(ocu_id) });
			while (c.moveToNext()) {
				Conversation conversation = new Conversation();
				conversation = readConversation(conversation, c);
				data.add(conversation);
			}
			c.close();
			return data;
		}
	}

	/**
	 * 根据信息ID查询消息
	 */
	public ConversationMessage getMessageByMessageId(String pMessageId, int current_user_id) {
		// pMessageId is bound as text; when several rows match, the newest by created_at wins, and
		// null means none.
		synchronized (lock) {
			ConversationMessage message = null;
			String sql = "SELECT * FROM " + MESSAGE_TABLE + " where " + "message_id" + " = ? and " + "current_user_id"
					+ " = ? ORDER BY created_at DESC limit 1";
			Cursor c = rawQuery(sql, new String[] { pMessageId, String.valueOf(current_user_id) });
			while (c.moveToFirst()) {
				message = new ConversationMessage();

				message = readMessage(message, c);

				break;
			}
			c.close();
			return message;
		}
	}

	/**
	 * Finds the owner whose ocu_json column equals the number, the column readOwner passes to
	 * setOcuID; only the first row is read, and it runs without lock.
	 */
	public ConversationOCUOwner getOcuOwnerByJson(int ocu_json, int current_user_id) {
		ConversationOCUOwner owner = null;
		String sql = "SELECT * FROM " + OCU_INFO_TABLE + " where " + "current_user_id" + " = ? and "
				+ "ocu_json" + " = ?";
		Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id), String.valueOf(ocu_json) });
		while (c.moveToFirst()) {
			owner = new ConversationOCUOwner();
			owner = readOwner(owner, c);
			break;
		}
		c.close();
		return owner;
	}

	/**
	 * First matching owner, or null when the user has none with that public_person_id.
	 */
	public ConversationOCUOwner getOcuOwnerByPublicId(int public_person_id, int current_user_id) {
		synchronized (lock) {
			ConversationOCUOwner owner = null;
			String sql = "SELECT * FROM " + OCU_INFO_TABLE + " where current_user_id = ? and public_person_id = ?";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id), String.valueOf(public_person_id) });
			if (c.moveToFirst()) {
				owner = new ConversationOCUOwner();
				owner = readOwner(owner, c);
			}
			c.close();
			return owner;
		}
	}

	/**
	 * 判断是否存在
	 * @return true: 存在; false: 不存在
	 */
	public boolean hasOcuOwner(int current_user_id, int public_person_id) {
		// count(0) counts rows like count(*). saveOcuOwner and saveOcuOwners call this while they
		// hold lock; it does not take lock itself.
		boolean exists = false;
		Cursor c = rawQuery( "SELECT count(0) FROM " + OCU_INFO_TABLE + " where " + "current_user_id"
				+ " = ? and " +"public_person_id" + " = ?",
				new String[] { String.valueOf(current_user_id), String.valueOf(public_person_id) });
		if (c.moveToFirst()) {
			int count = c.getInt(0);
			if (count > 0) {
				exists = true;
			}
		}
		c.close();
		return exists;
	}

	/**
	 * Only rows with role_code 1 are returned, each read through readPeople.
	 */
	public List<ContactPeople> listPersonalContacts(int current_user_id) {
		synchronized (lock) {
			List<ContactPeople> contacts = new ArrayList<>();
			String sql = "SELECT * FROM " + PERSONAL_CONTACT_TABLE + " where " + "role_code" + " = 1 and "
					+ "current_user_id" + " = ?";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id) });
			ContactPeople contactPeople = null;
			while (c.moveToNext()) {
				contactPeople = new ContactPeople(IContact.ContactType.PEOPLE);
				contactPeople = readPeople(contactPeople, c);
				contacts.add(contactPeople);

			}
			c.close();

			return contacts;
		}
	}

	/**
	 * Only role_code 1 rows; readVipPeople leaves permission and the department id and code unset.
	 */
	public List<ContactPeople> listVipContacts(int current_user_id) {
		synchronized (lock) {
			List<ContactPeople> contacts = new ArrayList<>();
			String sql = "SELECT * FROM " + VIP_CONTACT_TABLE + " where role_code = 1 and current_user_id = ?";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id) });
			while (c.moveToNext()) {
				ContactPeople contactPeople = new ContactPeople(IContact.ContactType.PEOPLE);
				contactPeople = readVipPeople(contactPeople, c);
				contacts.add(contactPeople);
			}
			c.close();
			return contacts;
		}
	}

	/**
	 * Returns each person_id as decimal text.
	 */
	public List<String> listVipContactIds(int current_user_id) {
		synchronized (lock) {
			List<String> ids = new ArrayList<>();
			String sql = "SELECT person_id FROM " + VIP_CONTACT_TABLE + " where role_code = 1 and current_user_id = ?";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id) });
			while (c.moveToNext()) {
				ids.add(String.valueOf(c.getInt(0)));
			}
			c.close();
			return ids;
		}
	}

	/**
	 * 根据关键字搜索
	 */
	public List<ContactPeople> searchPersonalContacts(int current_user_id, String key) {
		// Matches the key anywhere in the two pinyin columns, the name and both mobile columns,
		// each with its own bound copy of the pattern. It queries writableDatabase directly, so it
		// relies on the handle getInstance opened and skips rawQuery's on-demand opening and
		// logging.
		synchronized (lock) {
			List<ContactPeople> contacts = new ArrayList<>();
			String sql = "SELECT * FROM " + PERSONAL_CONTACT_TABLE + " where " + "role_code" + " = 1 and "
					+ "current_user_id" + " = ? and ( " + "short_pinyin" + " like ? or " + "pinyin"
					+ " like ? or " + "person_name" + " like ? or " + "mobile_number" + " like ? or "
					+ "preferred_mobile" + " like ? )";
			Cursor c = writableDatabase.rawQuery(sql, new String[] { String.valueOf(current_user_id), "%" + key + "%",
					"%" + key + "%", "%" + key + "%", "%" + key + "%", "%" + key + "%" });
			ContactPeople contactPeople = null;
			while (c.moveToNext()) {
				contactPeople = new ContactPeople(IContact.ContactType.PEOPLE);
				contactPeople = readPeople(contactPeople, c);
				contacts.add(contactPeople);

			}
			c.close();

			return contacts;
		}
	}

	/**
	 * Same five-column match on the VIP table, also querying writableDatabase directly.
	 */
	public List<ContactPeople> searchVipContacts(int current_user_id, String key) {
		synchronized (lock) {
			List<ContactPeople> contacts = new ArrayList<>();
			String sql = "SELECT * FROM " + VIP_CONTACT_TABLE + " where role_code = 1 and current_user_id = ? and ( short_pinyin like ? or pinyin like ? or person_name like ? or mobile_number like ? or preferred_mobile like ? )";
			Cursor c = writableDatabase.rawQuery(sql, new String[] { String.valueOf(current_user_id), "%" + key + "%",
					"%" + key + "%", "%" + key + "%", "%" + key + "%", "%" + key + "%" });
			while (c.moveToNext()) {
				ContactPeople contactPeople = new ContactPeople(IContact.ContactType.PEOPLE);
				contactPeople = readVipPeople(contactPeople, c);
				contacts.add(contactPeople);
			}
			c.close();
			return contacts;
		}
	}

	/**
	 * 根据当前用户ID和用户自身ID查询联系人
	 */
	public ContactPeople getPersonalContact(int current_user_id, int person_id) {
		// Walks every matching row and keeps the last one read; null when none match.
		synchronized (lock) {
			ContactPeople contactPeople = null;
			String sql = "SELECT * FROM " + PERSONAL_CONTACT_TABLE + " where " + "current_user_id" + " = ? and "
					+ "person_id" + " = ?";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id), String.valueOf(person_id) });
			while (c.moveToNext()) {
				contactPeople = new ContactPeople(IContact.ContactType.PEOPLE);
				contactPeople = readPeople(contactPeople, c);

			}
			c.close();

			return contactPeople;
		}
	}

	/**
	 * 根据当前用户ID和用户自身ID判断联系人是否存在
	 * @return true:存在，false:未存在
	 */
	public boolean hasPersonalContact(int current_user_id, int person_id) {
		// Starts from true and drops to false when the count is 0 or no row comes back.
		boolean is_exists = true;
		String sql = "SELECT count(0) FROM " + PERSONAL_CONTACT_TABLE + " where " + "current_user_id"
				+ " = ? and " + "person_id" + " = ?";
		Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id), String.valueOf(person_id) });
		if (c.moveToFirst()) {
			int count = c.getInt(0);
			if (count <= 0) {
				is_exists = false;
			}
		} else {
			is_exists = false;
		}
		c.close();

		return is_exists;
	}

	/**
	 * Same rule as hasPersonalContact, on the VIP table.
	 */
	public boolean hasVipContact(int current_user_id, int person_id) {
		boolean is_exists = true;
		String sql = "SELECT count(0) FROM " + VIP_CONTACT_TABLE + " where current_user_id = ? and person_id = ?";
		Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id), String.valueOf(person_id) });
		if (c.moveToFirst()) {
			int count = c.getInt(0);
			if (count <= 0) {
				is_exists = false;
			}
		} else {
			is_exists = false;
		}
		c.close();

		return is_exists;
	}

	/**
	 * 获取本地email列表，最多3条
	 */
	public List<MailContact> listMailContacts(int current_user_id, String email) {
		// With a null or empty email the newest contacts by update_at come back; otherwise the
		// text must appear anywhere in address, with % and _ acting as wildcards.
		synchronized (lock) {
			List<MailContact> contacts = new ArrayList<>();
			String sql;
			Cursor c;
			if (email != null && !"".equals(email)) {
				sql = "SELECT * FROM " + MAIL_CONTACT_TABLE + " where " + "current_user_id"
						+ " = ? and " + "address" + " like ? ORDER BY update_at DESC limit 3";
				c = rawQuery(sql, new String[] { String.valueOf(current_user_id),
						"%" + email + "%" });
			} else {
				sql = "SELECT * FROM " + MAIL_CONTACT_TABLE + " where " + "current_user_id"
						+ " = ? ORDER BY update_at DESC limit 3";
				c = rawQuery(sql, new String[] { String.valueOf(current_user_id) });
			}
			while (c.moveToNext()) {
				MailContact contact = new MailContact();
				contact = readMailContact(contact, c);
				contacts.add(contact);

			}
			c.close();
			return contacts;
		}
	}

	/**
	 * 保存单个OCU
	 */
	public int saveOcuOwner(ConversationOCUOwner owner) {
		// An existing owner gets name, avatar, signature, ocu fields and follow flag updated,
		// keeping its display_order and role_code; a new one is inserted with display_order
		// "99999" set on the bean. The return is the update count for an existing owner but the
		// new row id for a new one.
		synchronized (lock) {
			boolean isExist = hasOcuOwner(owner.getCurrent_user_id(), owner.getPublic_person_id());

			int ret = 0;

			ContentValues values = new ContentValues();

			if (isExist) {
				values.put("person_name", owner.getPerson_name());
				values.put("avatar_url", owner.getAvatar_urlForDB());
				values.put("signature", owner.getSignature());
				values.put("ocu_json", owner.getOcuID());
				values.put("ocu_type", owner.getOcuType());

				values.put("followed_by_current", String.valueOf(owner.isFollowed_by_current()));

				ret = update(OCU_INFO_TABLE, values, "current_user_id" + " = ? and "
								+ "public_person_id" + " = ?",
						new String[] { String.valueOf(owner.getCurrent_user_id()),
								String.valueOf(owner.getPublic_person_id()) });
			} else {
				owner.setDisplayOrder("99999");

				fillOwnerValues(owner, values);
				ret = (int) insert(OCU_INFO_TABLE, null, values);
			}
			return ret;
		}

	}

	/**
	 * 删除单个OCU
	 */
	public int deleteOcuOwner(int current_user_id, int public_person_id) {
		// Returns rows deleted, or -1 when unavailable.
		synchronized (lock) {
			return delete(OCU_INFO_TABLE, "current_user_id" + " = ? and "
					+ "public_person_id" + " = ?", new String[] { String.valueOf(current_user_id), String.valueOf(public_person_id) });
		}
	}

	/**
	 * 更新顺序
	 */
	public int updateOcuOrder(List<String> orders, int current_user_id) {
		// Each list position becomes that owner's display_order, so ["12", "7"] gives owner 12
		// order 0 and owner 7 order 1; entries are public_person_id strings. One ContentValues
		// serves all, since only display_order is put. The return is the last update's count, 0
		// for an empty list.
		synchronized (lock) {
			int ret = 0;
			ContentValues values = new ContentValues();
			for (int i = 0; i < orders.size(); i++) {
				values.put("display_order", i);
				ret = update(OCU_INFO_TABLE, values, "current_user_id" + " = ? and "
						+ "public_person_id" + " = ?",
						new String[] { String.valueOf(current_user_id), orders.get(i) });
			}
			return ret;
		}

	}

	/**
	 * 保存多个OCU
	 */
	public int saveOcuOwners(List<ConversationOCUOwner> owners) {
		// Same per-owner rules as saveOcuOwner, with exceptions caught per owner so one failure
		// does not stop the rest; ret adds update counts and new row ids alike.
		synchronized (lock) {
			int ret = 0;
			for (int i = 0; i < owners.size(); i++) {
				ConversationOCUOwner owner = owners.get(i);
				boolean isExist = hasOcuOwner(owner.getCurrent_user_id(), owner.getPublic_person_id());
				if (isExist) {
					ContentValues values = new ContentValues();
					values.put("person_name", owner.getPerson_name());
					values.put("avatar_url", owner.getAvatar_urlForDB());
					values.put("signature", owner.getSignature());
					values.put("ocu_json", owner.getOcuID());
					values.put("ocu_type", owner.getOcuType());
					values.put("followed_by_current", String.valueOf(owner.isFollowed_by_current()));
					try {
						ret += update(OCU_INFO_TABLE, values, "current_user_id" + " = ? and "
								+ "public_person_id" + " = ?",
								new String[] { String.valueOf(owner.getCurrent_user_id()),
										String.valueOf(owner.getPublic_person_id()) });
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ContentValues values = new ContentValues();
					owner.setDisplayOrder("99999");
					fillOwnerValues(owner, values);
					try {
						ret += (int) insert(OCU_INFO_TABLE, null, values);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			return ret;
		}

	}

	/**
	 * 删除多个OCU
	 */
	public int deleteOcuOwners(List<ConversationOCUOwner> ocus) {
		// Returns only the last delete's count, 0 for an empty list.
		synchronized (lock) {
			int ret = 0;
			for (int i = 0; i < ocus.size(); i++) {
				ConversationOCUOwner owner = ocus.get(i);

				ret = delete(OCU_INFO_TABLE, "current_user_id" + " = ? and "
						+ "public_person_id" + " = ?", new String[] { String.valueOf(owner.getCurrent_user_id()),
								String.valueOf(owner.getPublic_person_id()) });
			}
			return ret;
		}

	}

	/**
	 * 保存应用信息
	 */
	public int saveAppInfos(List<AppInfo> appInfos) {

		// Updates apps that already exist for their user and inserts the rest, while collecting,
		// without duplicates, the categories of default-installed apps of non-zero type. After the
		// loop setDefaultInstall marks the rows whose oid equals one of those strings: a
		// default-installed app with categories ["5", "8"] marks the rows with oid 5 and 8.
		synchronized (lock) {
			int inserted = 0;
			List<String> categorys = new ArrayList<String>();
			for (int i = 0; i < appInfos.size(); i++) {
				AppInfo appInfo = appInfos.get(i);
				boolean isExist = hasAppInfo(appInfo.getApp_id(), appInfo.getCurrent_user_id());
				if (isExist) {

					ContentValues values = new ContentValues();
					values.put("oid", appInfo.getOid());
					values.put("android_launcher", appInfo.getAndroid_launcher());
					values.put("type", appInfo.getType());
					values.put("description", appInfo.getDescription());
					values.put("avatar_url", appInfo.getAvatar_url());

					// Type 0 rows keep a list of app ids in appsID and a bundled flag; every other
					// type keeps install, version, flipper and category data.
					if (appInfo.getType() != 0) {
						values.put("is_default_install", appInfo.isIs_default_install());
						values.put("name", appInfo.getName());
						values.put("network_id", appInfo.getNetwork_id());
						values.put("package_name", appInfo.getPackage_name());
						values.put("upgrade_info_url", appInfo.getUpgrade_info_url());
						values.put("url", appInfo.getUrl());
						values.put("version", appInfo.getVersion());
						values.put("version_code", appInfo.getVersion_code());

						values.put("show_in_flipper", appInfo.getShow_in_flipper());
						values.put("flipper_avatar_url", appInfo.getFlipper_avatar_url());

						StringBuilder sb = null;
						// Categories join with commas, ["a", "b"] giving "a,b"; a null list stores
						// an empty string, which readAppInfo treats as no categories.
						if (appInfo.getCategories() != null) {
							sb = new StringBuilder();
							for (int j = 0; j < appInfo.getCategories().size(); j++) {
								String category = appInfo.getCategories().get(j);
								// The linear search keeps categorys free of duplicates; each check
								// compares against every category collected so far.
								if (appInfo.isIs_default_install()) {
									boolean alreadyListed = false;
									for (int categoryIndex = 0; categoryIndex < categorys.size(); categoryIndex++) {
										String c = categorys.get(categoryIndex);
										if (c.equals(category)) {
											alreadyListed = true;
											break;
										}
									}
									if (!alreadyListed) {
										categorys.add(category);
									}
								}

								if (j == 0) {
									sb.append(category);
								} else {
									sb.append(",");
									sb.append(category);
								}
							}
							values.put("categories", sb.toString());
						} else {
							values.put("categories", "");
						}

					} else {
						values.put("bundled_install", appInfo.isBundled_install());
						StringBuilder sb = null;
						// appsID is written only when the app list is not null, so a null list
						// keeps the stored ids.
						if (appInfo.getApps() != null) {
							sb = new StringBuilder();
							for (int j = 0; j < appInfo.getApps().size(); j++) {
								if (j == 0) {
									sb.append(appInfo.getApps().get(j));
								} else {
									sb.append(",");
									sb.append(appInfo.getApps().get(j));
								}
							}
							values.put("appsID", sb.toString());
						}
					}
					try {
						inserted = inserted + update(APPSTORE_APP_TABLE, values, "app_id" + " = ? and "
								+ "current_user_id" + " = ?",
								new String[] { String.valueOf(appInfo.getApp_id()),
										String.valueOf(appInfo.getCurrent_user_id()) });
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				} else {
					// New apps go through insertAppInfoRow, which also adds to categorys and
					// returns the running total.
					inserted = insertAppInfoRow(appInfo, inserted, categorys);
				}

			}
			if (!categorys.isEmpty()) {
				setDefaultInstall(categorys);
			}

			return inserted;
		}

	}

	/**
	 * Sets app_order to Integer.MAX_VALUE on the bean too, so listAppInfos, sorting ascending,
	 * shows the app last until updateAppOrder renumbers it. It runs without lock and, like
	 * saveAppInfos, ends by marking default-install rows.
	 */
	public void insertAppInfo(AppInfo appInfo) {
		List<String> categorys = new ArrayList<String>();
		ContentValues values = new ContentValues();
		appInfo.setApp_order(Integer.MAX_VALUE);
		fillAppInfoValues(appInfo, values, categorys);
		try {
			insert(APPSTORE_APP_TABLE, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!categorys.isEmpty()) {
			setDefaultInstall(categorys);
		}
	}

	// Marks the apps whose oid is listed as installed by default.
	private void setDefaultInstall(List<String> valuesid) {
		// Called while saveAppInfos holds lock, or from insertAppInfo; readAppInfo reads
		// is_default_install back as an int and treats only 1 as true.
		for (String id : valuesid) {
			ContentValues values = new ContentValues();
			values.put("is_default_install", true);
			update(APPSTORE_APP_TABLE, values, "oid=?", new String[] { id });
		}
	}

	/**
	 * Reverses the incoming order so listAppInfos, sorting ascending, shows a higher app_order
	 * first: 3 becomes 2147483644 and 5 becomes 2147483642. A negative order overflows, -1
	 * wrapping to Integer.MIN_VALUE. The bean's app_order is rewritten, and the insert result is
	 * added to the passed total.
	 */
	private int insertAppInfoRow(AppInfo appInfo, int inserted, List<String> categorys) {
		ContentValues values = new ContentValues();
		appInfo.setApp_order(Integer.MAX_VALUE - appInfo.getApp_order());
		fillAppInfoValues(appInfo, values, categorys);
		try {
			inserted = inserted + (int) insert(APPSTORE_APP_TABLE, null, values);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return inserted;
	}

	// Default-installed apps add their categories to categorys.
	private void fillAppInfoValues(AppInfo appInfo, ContentValues values, List<String> categorys) {
		// Builds the full insert row, including app_id, current_user_id and app_order, which the
		// update path of saveAppInfos leaves alone; a null category list leaves categories unset
		// rather than empty.
		values.put("oid", appInfo.getOid());
		values.put("app_id", appInfo.getApp_id());
		values.put("name", appInfo.getName());
		values.put("network_id", appInfo.getNetwork_id());
		values.put("type", appInfo.getType());
		values.put("description", appInfo.getDescription());

		values.put("avatar_url", appInfo.getAvatar_url());
		values.put("current_user_id", appInfo.getCurrent_user_id());
		values.put("app_order", appInfo.getApp_order());


		if (appInfo.getType() != 0) {
			values.put("is_default_install", appInfo.isIs_default_install());
			values.put("android_launcher", appInfo.getAndroid_launcher());
			values.put("package_name", appInfo.getPackage_name());
			values.put("upgrade_info_url", appInfo.getUpgrade_info_url());
			values.put("url", appInfo.getUrl());
			values.put("version", appInfo.getVersion());
			values.put("version_code", appInfo.getVersion_code());
			values.put("show_in_flipper", appInfo.getShow_in_flipper());
			values.put("version", appInfo.getVersion());
			values.put("version_code", appInfo.getVersion_code());
			values.put("flipper_avatar_url", appInfo.getFlipper_avatar_url());

			if (appInfo.getCategories() != null) {
				StringBuilder sb = new StringBuilder();
				for (int j = 0; j < appInfo.getCategories().size(); j++) {
					String category = appInfo.getCategories().get(j);
					if (appInfo.isIs_default_install()) {
						boolean alreadyListed = false;
						for (int categoryIndex = 0; categoryIndex < categorys.size(); categoryIndex++) {
							String c = categorys.get(categoryIndex);
							if (c.equals(category)) {
								alreadyListed = true;
								break;
							}
						}
						if (!alreadyListed) {
							categorys.add(category);
						}
					}
					if (j == 0) {
						sb.append(category);
					} else {
						sb.append(",");
						sb.append(category);
					}
				}
				values.put("categories", sb.toString());
			}

		} else {

			values.put("bundled_install", appInfo.isBundled_install());

			if (appInfo.getApps() != null) {
				StringBuilder sb = new StringBuilder();
				for (int j = 0; j < appInfo.getApps().size(); j++) {
					if (j == 0) {
						sb.append(appInfo.getApps().get(j));
					} else {
						sb.append(",");
						sb.append(appInfo.getApps().get(j));
					}
				}
				values.put("appsID", sb.toString());
			}
		}
	}

	/**
	 * 查询应用信息
	 */
	public List<AppInfo> listAppInfos(int current_user_id) {
		// Ascending app_order, the order written by updateAppOrder, insertAppInfo and
		// insertAppInfoRow.
		synchronized (lock) {
			List<AppInfo> appInfos = new ArrayList<>();
			String sql = "SELECT * FROM " + APPSTORE_APP_TABLE + " where " + "current_user_id"
					+ " = ? ORDER BY app_order ASC";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id) });
			if (c != null) {
				while (c.moveToNext()) {
					AppInfo appInfo = new AppInfo();

					appInfo = readAppInfo(appInfo, c);

					appInfos.add(appInfo);
				}
				c.close();
			}
			return appInfos;
		}
	}

	/**
	 * 查询单个应用
	 */
	public AppInfo getAppInfo(int current_user_id, String appId) {
		// Keeps the last matching row; appId goes through String.valueOf, so null is bound as the
		// text "null".
		synchronized (lock) {
			AppInfo appInfo = null;
			String sql = "SELECT * FROM " + APPSTORE_APP_TABLE + " where " + "current_user_id" + " = ? and "
					+ "app_id" + " = ?";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id), String.valueOf(appId) });
			while (c.moveToNext()) {
				appInfo = new AppInfo();
				appInfo = readAppInfo(appInfo, c);
			}
			c.close();
			return appInfo;
		}
	}

	/**
	 * 清空应用表
	 */
	public void clearAppStoreTable() {
		// Deletes every app row of every user; skipped silently when unavailable, and it does not
		// take lock.
		if (!isDatabaseUnavailable()) {
			writableDatabase.execSQL("DELETE FROM " + APPSTORE_APP_TABLE);
		}
	}

	/**
	 * Reads the columns every type shares first, then the type-specific ones: categories and
	 * install data for non-zero types, bundled_install and appsID for type 0.
	 */
	private AppInfo readAppInfo(AppInfo appInfo, Cursor c) {

		int type = c.getInt(c.getColumnIndex("type"));
		appInfo.setId(c.getInt(c.getColumnIndex("id")));
		appInfo.setOid(c.getInt(c.getColumnIndex("oid")));
		appInfo.setApp_id(c.getString(c.getColumnIndex("app_id")));
		appInfo.setType(type);
		appInfo.setDescription(c.getString(c.getColumnIndex("description")));
		appInfo.setAvatar_url(c.getString(c.getColumnIndex("avatar_url")));
		appInfo.setName(c.getString(c.getColumnIndex("name")));
		appInfo.setCurrent_user_id(c.getInt(c.getColumnIndex("current_user_id")));
		appInfo.setApp_order(c.getInt(c.getColumnIndex("app_order")));
		// Only the integer 1 counts as true; NULL or 0 give false.
		appInfo.setIs_default_install((c.getInt(c.getColumnIndex("is_default_install")) == 1) ? true : false);
		if (type != 0) {
			appInfo.setAndroid_launcher(c.getString(c.getColumnIndex("android_launcher")));
			appInfo.setVersion(c.getString(c.getColumnIndex("version")));
			appInfo.setVersion_code(c.getInt(c.getColumnIndex("version_code")));
			appInfo.setUpgrade_info_url(c.getString(c.getColumnIndex("upgrade_info_url")));
			appInfo.setApp_order(c.getInt(c.getColumnIndex("app_order")));
			appInfo.setPackage_name(c.getString(c.getColumnIndex("package_name")));
			appInfo.setUrl(c.getString(c.getColumnIndex("url")));
			appInfo.setShow_in_flipper(c.getInt(c.getColumnIndex("show_in_flipper")));
			appInfo.setCurrent_user_id(c.getInt(c.getColumnIndex("current_user_id")));
			appInfo.setFlipper_avatar_url(c.getString(c.getColumnIndex("flipper_avatar_url")));
			String categories = c.getString(c.getColumnIndex("categories"));

			List<String> categoryList = new ArrayList<String>();
			// Comma text splits into a list, "a,b" giving ["a", "b"] and "a" giving ["a"], and
			// split drops trailing empty pieces, so "a,b," also gives two. An empty or NULL value
			// leaves the bean's categories unset.
			if (!TextUtils.isEmpty(categories)) {
				if (categories.contains(",")) {
					String[] mutCategory = categories.split(",");
					for (int i = 0; i < mutCategory.length; i++) {
						categoryList.add(mutCategory[i]);
					}
				} else {
					categoryList.add(categories);
				}
				appInfo.setCategories(categoryList);
			}

		} else {

			appInfo.setBundled_install((c.getInt(c.getColumnIndex("bundled_install")) == 1) ? true : false);
			String appsString = c.getString(c.getColumnIndex("appsID"));
			List<String> appList = new ArrayList<String>();
			// Same split rule for appsID; empty or NULL leaves the bean's app list unset.
			if (!TextUtils.isEmpty(appsString)) {
				if (appsString.contains(",")) {
					String[] mutApp = appsString.split(",");
					for (int i = 0; i < mutApp.length; i++) {
						appList.add(mutApp[i]);
					}
				} else {
					appList.add(appsString);
				}
				appInfo.setApps(appList);
			}
		}
		return appInfo;
	}

	/**
	 * Maps a personal_contact_list row, including permission and the department id and code, which
	 * readVipPeople does not read.
	 */
	private ContactPeople readPeople(ContactPeople contactPeople, Cursor c) {

		contactPeople.setId(c.getInt(c.getColumnIndex("id")));
		contactPeople.setPerson_id(c.getInt(c.getColumnIndex("person_id")));
		contactPeople.setPerson_name(c.getString(c.getColumnIndex("person_name")));
		contactPeople.setMobile_number(c.getString(c.getColumnIndex("mobile_number")));
		contactPeople.setPreferred_mobile(c.getString(c.getColumnIndex("preferred_mobile")));
		contactPeople.setPinyin(c.getString(c.getColumnIndex("pinyin")));
		contactPeople.setShort_pinyin(c.getString(c.getColumnIndex("short_pinyin")));
		contactPeople.setRole_code(c.getInt(c.getColumnIndex("role_code")));
		contactPeople.setAvatar_url(c.getString(c.getColumnIndex("avatar_url")));
		contactPeople.setDept_name(c.getString(c.getColumnIndex("department_name")));
		contactPeople.setEmail(c.getString(c.getColumnIndex("email")));
		contactPeople.setWork_number(c.getString(c.getColumnIndex("work_number")));
		contactPeople.setCall_phones(c.getString(c.getColumnIndex("call_phones")));
		contactPeople.setLogin_name(c.getString(c.getColumnIndex("login_name")));
		contactPeople.setEmail_exts(c.getString(c.getColumnIndex("email_exts")));
		contactPeople.setPermission(c.getInt(c.getColumnIndex("permission")));
		contactPeople.setDept_id(c.getInt(c.getColumnIndex("dept_id")));
		contactPeople.setDept_code(c.getString(c.getColumnIndex("dept_code")));
		return contactPeople;

	}

	/**
	 * Same as readPeople minus permission, dept_id and dept_code, matching fillVipContactValues,
	 * which does not write them.
	 */
	private ContactPeople readVipPeople(ContactPeople contactPeople, Cursor c) {

		contactPeople.setId(c.getInt(c.getColumnIndex("id")));
		contactPeople.setPerson_id(c.getInt(c.getColumnIndex("person_id")));
		contactPeople.setPerson_name(c.getString(c.getColumnIndex("person_name")));
		contactPeople.setMobile_number(c.getString(c.getColumnIndex("mobile_number")));
		contactPeople.setPreferred_mobile(c.getString(c.getColumnIndex("preferred_mobile")));
		contactPeople.setPinyin(c.getString(c.getColumnIndex("pinyin")));
		contactPeople.setShort_pinyin(c.getString(c.getColumnIndex("short_pinyin")));
		contactPeople.setRole_code(c.getInt(c.getColumnIndex("role_code")));
		contactPeople.setAvatar_url(c.getString(c.getColumnIndex("avatar_url")));
		contactPeople.setDept_name(c.getString(c.getColumnIndex("department_name")));
		contactPeople.setEmail(c.getString(c.getColumnIndex("email")));
		contactPeople.setWork_number(c.getString(c.getColumnIndex("work_number")));
		contactPeople.setCall_phones(c.getString(c.getColumnIndex("call_phones")));
		contactPeople.setLogin_name(c.getString(c.getColumnIndex("login_name")));
		contactPeople.setEmail_exts(c.getString(c.getColumnIndex("email_exts")));

		return contactPeople;
	}

	/**
	 * current_user_id comes from the argument, not the bean, and the avatar goes through
	 * getAvatar_urlForDB as in the other fill methods.
	 */
	private void fillPersonalContactValues(ContactPeople contactPeople, ContentValues values, int current_user_id) {
		values.put("current_user_id", current_user_id);
		values.put("person_id", contactPeople.getPerson_id());
		values.put("person_name", contactPeople.getPerson_name());
		values.put("mobile_number", contactPeople.getMobile_number());
		values.put("preferred_mobile", contactPeople.getPreferred_mobile());
		values.put("pinyin", contactPeople.getPinyin());
		values.put("short_pinyin", contactPeople.getShort_pinyin());
		values.put("role_code", contactPeople.getRole_code());
		values.put("avatar_url", contactPeople.getAvatar_urlForDB());
		values.put("department_name", contactPeople.getDept_name());
		values.put("email", contactPeople.getEmail());
		values.put("work_number", contactPeople.getWork_number());
		values.put("call_phones", contactPeople.getCall_phones());
		values.put("login_name", contactPeople.getLogin_name());
		values.put("email_exts", contactPeople.getEmail_exts());
		values.put("permission", contactPeople.getPermission());
		values.put("dept_code", contactPeople.getDept_code());
		values.put("dept_id", contactPeople.getDept_id());
	}

	/**
	 * Writes the VIP columns readVipPeople reads, apart from the local id.
	 */
	private void fillVipContactValues(ContactPeople contactPeople, ContentValues values, int current_user_id) {
		values.put("current_user_id", current_user_id);
		values.put("person_id", contactPeople.getPerson_id());
		values.put("person_name", contactPeople.getPerson_name());
		values.put("mobile_number", contactPeople.getMobile_number());
		values.put("preferred_mobile", contactPeople.getPreferred_mobile());
		values.put("pinyin", contactPeople.getPinyin());
		values.put("short_pinyin", contactPeople.getShort_pinyin());
		values.put("role_code", contactPeople.getRole_code());
		values.put("avatar_url", contactPeople.getAvatar_urlForDB());
		values.put("department_name", contactPeople.getDept_name());
		values.put("email", contactPeople.getEmail());
		values.put("work_number", contactPeople.getWork_number());
		values.put("call_phones", contactPeople.getCall_phones());
		values.put("login_name", contactPeople.getLogin_name());
		values.put("email_exts", contactPeople.getEmail_exts());
	}

	/**
	 * Full insert row for an owner, including display_order and role_code, which the update paths
	 * of saveOcuOwner and saveOcuOwners leave alone; the follow flag goes in as "true" or "false".
	 */
	private void fillOwnerValues(ConversationOCUOwner owner, ContentValues values) {
		values.put("current_user_id", owner.getCurrent_user_id());
		values.put("public_person_id", owner.getPublic_person_id());
		values.put("person_name", owner.getPerson_name());
		values.put("role_code", owner.getRole_code());
		values.put("avatar_url", owner.getAvatar_urlForDB());
		values.put("signature", owner.getSignature());
		values.put("ocu_json", owner.getOcuID());

		values.put("display_order", owner.getDisplayOrder());
		values.put("ocu_type", owner.getOcuType());
		values.put("followed_by_current", String.valueOf(owner.isFollowed_by_current()));

	}

	/**
	 * Full insert row for a mail contact; saveMailContact's update path writes only update_at,
	 * name and user_avatar.
	 */
	private void fillMailContactValues(MailContact mailContact, ContentValues values) {
		values.put("name", mailContact.getName());
		values.put("address", mailContact.getEmail());
		values.put("user_id", mailContact.getUser_id());
		values.put("user_avatar", mailContact.getUser_avatar());
		values.put("type", mailContact.getType());
		values.put("update_at", mailContact.getUpdate_at());
		values.put("current_user_id", mailContact.getCurrent_user_id());
	}

	/**
	 * 根据ID删除联系人
	 */
	public int deletePersonalContact(int current_user_id, int person_id) {
		// Returns rows deleted, or -1 when unavailable.
		synchronized (lock) {
			int ret = delete(PERSONAL_CONTACT_TABLE, "current_user_id" + " = ? and "
					+ "person_id" + " = ?",
					new String[] { String.valueOf(current_user_id), String.valueOf(person_id) });

			return ret;
		}
	}

	/**
	 * 批量删除通讯录列表
	 */
	public int deletePersonalContacts(List<ContactPeople> contacts, int current_user_id) {
		// Sums the counts; each call made while unavailable adds -1.
		synchronized (lock) {
			int ret = 0;
			for (int i = 0; i < contacts.size(); i++) {
				ContactPeople contactPeople = contacts.get(i);
				ret += delete(PERSONAL_CONTACT_TABLE, "current_user_id" + " = ? and "
						+ "person_id" + " = ?", new String[] { String.valueOf(current_user_id),
								String.valueOf(contactPeople.getPerson_id()) });

			}
			return ret;
		}
	}

	// Replaces each contact's row: delete then insert.
	public int replacePersonalContacts(List<ContactPeople> contacts, int current_user_id) {
		synchronized (lock) {
			// Each contact's delete runs before its insert, so a person repeated in the list still
			// ends with one row. ret adds the deleted count and the new row id, so it is not a
			// plain row count.
			int ret = 0;
			for (int i = 0; i < contacts.size(); i++) {
				ContentValues values = new ContentValues();
				ContactPeople contactPeople = contacts.get(i);
				ret += delete(PERSONAL_CONTACT_TABLE, "current_user_id = ? and person_id = ?",
						new String[] { String.valueOf(current_user_id), String.valueOf(contactPeople.getPerson_id()) });
				fillPersonalContactValues(contactPeople, values, current_user_id);
				ret += (int) insert(PERSONAL_CONTACT_TABLE, null, values);
			}
			return ret;
		}
	}

	// Replaces each contact's row: delete then insert.
	public int replaceVipContacts(List<ContactPeople> contacts, int current_user_id) {
		synchronized (lock) {
			// One ContentValues serves every contact, since fillVipContactValues puts the same
			// keys each time.
			ContentValues values = new ContentValues();
			int ret = 0;
			for (int i = 0; i < contacts.size(); i++) {
				ContactPeople contactPeople = contacts.get(i);
				ret += delete(VIP_CONTACT_TABLE, "current_user_id = ? and person_id = ?",
						new String[] { String.valueOf(current_user_id), String.valueOf(contactPeople.getPerson_id()) });
				fillVipContactValues(contactPeople, values, current_user_id);
				ret += (int) insert(VIP_CONTACT_TABLE, null, values);
			}
			return ret;
		}
	}

	/**
	 * 插入init_flag标志
	 */
	public void writeInitFlag() {
		synchronized (lock) {
			try {
				// Uses the two-argument execSQL, which has no availability check, so an error from
				// a closed or read-only handle lands in the catch and is only logged.
				execSQL("INSERT OR REPLACE INTO init_flag (is_init) VALUES (1)", new Object[] {});
			} catch (Exception e) {
				Logger2.log("debug", "DBStoreHelper [writeSQLToOpenDB]Exception:" + e.getMessage());
				e.printStackTrace();
			}
		}

	}

	/**
	 * Closes the handles and clears the statics until getInstance runs again.
	 */
	public void close() {
		synchronized (lock) {
			// The helper is closed before the handle it produced. rawQuery's on-demand reopening
			// passes mContext, which this sets to null; getInstance sets it again.
			if (dbHelper != null) {
				dbHelper.close();
				dbHelper = null;
			}
			if (writableDatabase != null) {
				writableDatabase.close();
				writableDatabase = null;
			}
			instance = null;
			mContext = null;
		}
	}

	/**
	 * 更新版本，用于显示更新
	 */
	public int updateAppVersion(AppInfo appInfo) {
		// Matches app_id alone, so every user's row for that app gets the new version.
		synchronized (lock) {
			int updated = 0;
			ContentValues values = new ContentValues();
			values.put("version", appInfo.getVersion());
			values.put("version_code", appInfo.getVersion_code());
			try {
				updated += update(APPSTORE_APP_TABLE, values, "app_id" + " = ?",
						new String[] { String.valueOf(appInfo.getApp_id()) });
			} catch (Exception e) {
				e.printStackTrace();
			}
			return updated;
		}
	}

	/**
	 * Ascending display_order, the numbering from updateOcuOrder, with newly saved owners carrying
	 * "99999".
	 */
	public List<ConversationOCUOwner> listOcuOwners( int current_user_id ) {
		synchronized (lock) {
			List<ConversationOCUOwner> owners = null;
			String sql = "SELECT * FROM " + OCU_INFO_TABLE + " where " + "current_user_id" + " = ? "
					+ "ORDER BY display_order ASC";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id) });
			owners = new ArrayList<ConversationOCUOwner>();
			ConversationOCUOwner owner;
			while (c.moveToNext()) {
				owner = new ConversationOCUOwner();
				owner = readOwner(owner, c);
				owners.add(owner);
			}
			c.close();
			return owners;
		}
	}

	/**
	 * 保存/更新邮箱联系人
	 */
	public int saveMailContact(MailContact mailContact) {
		// Looks the contact up by address and user directly on writableDatabase, then updates only
		// update_at, name and user_avatar of an existing row or inserts the full row. The result
		// is 1 in every case, whether the write ran or not.
		synchronized (lock) {
			boolean isExist = false;
			String sql = "SELECT count(0) FROM " + MAIL_CONTACT_TABLE + " WHERE " + "address" + " = ? and "
					+ "current_user_id" + " = ?";
			Cursor c = writableDatabase.rawQuery(sql, new String[] { mailContact.getEmail(),
					String.valueOf(mailContact.getCurrent_user_id()) });
			if (c.moveToFirst()) {
				int count = c.getInt(0);
				if (count > 0) {
					isExist = true;
				}
			}
			c.close();
			ContentValues values = new ContentValues();

			if (isExist) {
				values.put("update_at", mailContact.getUpdate_at());
				values.put("name", mailContact.getName());
				values.put("user_avatar", mailContact.getUser_avatar());
				update(MAIL_CONTACT_TABLE, values, "address" + " = ? and "
						+ "current_user_id" + " = ?", new String[] { mailContact.getEmail(),
								String.valueOf(mailContact.getCurrent_user_id()) });

			} else {
				fillMailContactValues(mailContact, values);
				insert(MAIL_CONTACT_TABLE, null, values);

			}
			return 1;
		}
	}

	/**
	 * Every row with that custom_key for the user gets the given count.
	 */
	public int updateUnreadByCustomKey(String custom_key,int unread,int current_user_id) {
		synchronized (lock) {
			ContentValues conversation_value = new ContentValues();
			conversation_value.put("unread_msg_count", unread);

			int ret = update(CONVERSATION_TABLE,conversation_value, "custom_key"
					+ " = ? and current_user_id = ?",new String[] { custom_key, String.valueOf(current_user_id) });
			return ret;
		}
	}

	/**
	 * Stores "true" or "false"; "false" is the value the unread sums in sumUnreadForUser and
	 * sumUnreadForUsers leave out.
	 */
	public int updateNotifyByCustomKey(String custom_key,boolean notify,int current_user_id) {
		synchronized (lock) {
			ContentValues conversation_value = new ContentValues();
			conversation_value.put("is_notify", String.valueOf(notify));
			int ret = update(CONVERSATION_TABLE,conversation_value, "custom_key"
					+ " = ? and " + "current_user_id" + " = ?",new String[] { custom_key, String.valueOf(current_user_id) });
			return ret;
		}
	}

	/**
	 * Writes a fixed subset, display_order included even when 0, and keeps the stored update_at
	 * when the bean's is empty.
	 */
	public int updateByCustomKey(Conversation conversation) {
		synchronized (lock) {
			ContentValues values = new ContentValues();
			values.put("conversation_name", conversation.getConversation_name());
			values.put("last_msg_text", conversation.getLast_msg_text());
			values.put("unread_msg_count", conversation.getUnread_messages_count());
			if (conversation.getUpdate_at() != null && !"".equals(conversation.getUpdate_at())) {
				values.put("update_at", conversation.getUpdate_at());
			}
			values.put("display_order", conversation.getDisplay_order());
			values.put("avatar_url", conversation.getAvatar_url());
			values.put("is_notify", conversation.getNotify());
			return update(CONVERSATION_TABLE, values, "custom_key = ? and current_user_id = ?",
					new String[] { conversation.getCustom_key(), String.valueOf(conversation.getCurrent_user_id()) });
		}
	}

	/**
	 * 获取最新消息Id
	 */
	public int getLatestMessageId(int current_user_id,int pageSize) {
		// Reads up to pageSize messages in the normal state, newest by created_at and then
		// message_id, and returns the first one's message_id; -1 when none qualify, pageSize 0
		// included. Only that first row decides the result.
		int lastMessageId = -1;
		List<ConversationMessage> messageList = new ArrayList<ConversationMessage>();
		String sql = "SELECT * FROM " + MESSAGE_TABLE + " WHERE " + "state" + " = ?  and " + "current_user_id" + " = ?"
				+ " ORDER BY " + " created_at" + " DESC , " + "message_id" + " DESC" + " LIMIT ?"; // 获取最新数据
		String[] selectionArgs = new String[] { String.valueOf(ConversationMessage.MESSAGE_STATE_NORMAL), String.valueOf(current_user_id), String.valueOf(pageSize) };
		Cursor c = rawQuery(sql, selectionArgs);
		if (c != null) {
			while (c.moveToNext()) {
				ConversationMessage conversationMessage = new ConversationMessage();
				conversationMessage = readMessage(conversationMessage, c);
				messageList.add(conversationMessage);
			}

			if (messageList != null && !messageList.isEmpty()) {
				lastMessageId = messageList.get( 0 ).getMessage_id();
			}
			c.close();
		}

		return lastMessageId;
	}

	/**
	 * True only when the stored last_msg_id equals the given id exactly.
	 */
	public boolean hasLastMessage(int conversation_id,int current_user_id,int last_message_id) {
		boolean is_at = false;
		String sql = "SELECT last_msg_id FROM " + CONVERSATION_TABLE + " where current_user_id = ? and "
				+ "conversation_id" + " = ? and " + "last_msg_id" + " = ?";
		Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id),
				String.valueOf(conversation_id), String.valueOf(last_message_id) });
		if (c.moveToFirst()) {
			is_at = true;
		}
		c.close();
		return is_at;
	}

	/**
	 * Finds the newest conversation whose interlocutor_user_ids equals the single user id as text,
	 * skipping CONTACT state and conversation id -9991. A non-empty graph_id must match; an empty
	 * or null one requires a NULL graph_id, and the argument array has four or five entries to
	 * fit.
	 */
	public Conversation findConversationByGraph(int user_id,int current_user_id,String graph_id) {
		synchronized (lock) {
			Conversation conversation = null;
			StringBuffer where_str = new StringBuffer();
			String[] selectionArgs;
			// The graph clause is appended after the base query's last ? mark, so its argument,
			// when present, must stay last in the array.
			where_str.append("and graph_id");
			if(graph_id!=null && !"".equals(graph_id)){
				where_str.append(" = ?");
				selectionArgs = new String[] { String.valueOf(current_user_id),String.valueOf(user_id),String.valueOf(Conversation.CONVERSATION_STATE_CONTACT),"-9991",graph_id};
			}else{
				where_str.append(" is null");
				selectionArgs = new String[] { String.valueOf(current_user_id),String.valueOf(user_id),String.valueOf(Conversation.CONVERSATION_STATE_CONTACT),"-9991"};
			}
			String sql = "SELECT * FROM " + CONVERSATION_TABLE + " where current_user_id = ? and interlocutor_user_ids = ? and "+"state"+" <> ? and conversation_id <> ?"+where_str.toString()+" ORDER BY update_at DESC";
			Cursor c = rawQuery(sql, selectionArgs);
			while (c.moveToFirst()) {
				conversation = new Conversation();
				conversation = readConversation(conversation, c);
				break;
			}
			c.close();
			return conversation;
		}
	}

	/**
	 * The key may appear anywhere in the name or the stored interlocutor names; all states are
	 * included, ordered like listConversations, at most limit rows. It queries writableDatabase
	 * directly.
	 */
	public List<Conversation> searchConversations(int current_user_id, String key, int limit) {
		synchronized (lock) {
			List<Conversation> data = new ArrayList<Conversation>();
			String sql = "SELECT * FROM " + CONVERSATION_TABLE + " where current_user_id = ? and (conversation_name like ? or interlocutor_user_names like ?) ORDER BY display_order DESC, top_at DESC, update_at DESC LIMIT ?";
			Cursor c = writableDatabase.rawQuery(sql, new String[] { String.valueOf(current_user_id), "%" + key + "%",
					"%" + key + "%", String.valueOf(limit) });
			while (c.moveToNext()) {
				Conversation conversation = new Conversation();
				conversation = readConversation(conversation, c);
				data.add(conversation);
			}
			c.close();
			return data;
		}
	}

	// Rewrites the conversation row by local id and moves its messages from the old conversation id.
	public void updateConversationById(int old_conversation_id, Conversation conversation) {
		synchronized (lock) {
			ContentValues values = new ContentValues();
			fillConversationValues(conversation, values);
			// draft_text is dropped so the stored draft survives; the row is found by local id,
			// which lets conversation_id itself change.
			values.remove("draft_text");
			try {
				update(CONVERSATION_TABLE, values, "id = ?", new String[] { String.valueOf(conversation.getId()) });
				ContentValues messageValues = new ContentValues();
				messageValues.put("conversation_id", conversation.getConversation_id());
				// Messages move from the old conversation id for every current_user_id. Exceptions
				// from either update are swallowed, and a failure here leaves the conversation row
				// already rewritten.
				update(MESSAGE_TABLE, messageValues, "conversation_id = ?",
						new String[] { String.valueOf(old_conversation_id) });
			} catch (Exception e) {
			}
		}
	}

	/**
	 * catalog_id is compared as the given text; conversations in CONTACT state are left out.
	 */
	public List<Conversation> listConversationsByCatalog(int current_user_id, String catalog_id) {
		synchronized (lock) {
			List<Conversation> data = new ArrayList<Conversation>();
			String sql = "SELECT * FROM " + CONVERSATION_TABLE + " where current_user_id = ? and state <> ? and catalog_id = ? ORDER BY display_order DESC, top_at DESC, update_at DESC";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id), String.valueOf(Conversation.CONVERSATION_STATE_CONTACT), catalog_id });
			while (c.moveToNext()) {
				Conversation conversation = new Conversation();
				conversation = readConversation(conversation, c);
				data.add(conversation);
			}
			c.close();
			return data;
		}
	}

	/**
	 * id is the conversation_id; the flag is stored in EXT_1 as text, which readConversation
	 * parses.
	 */
	public int updateSomeoneAtMeByIds(int id, int current_user_id, boolean is_flag) {
		int ret = 0;
		synchronized (lock) {
			ContentValues conversation_value = new ContentValues();
			conversation_value.put("EXT_1", String.valueOf(is_flag));
			ret = update(CONVERSATION_TABLE,conversation_value, "conversation_id"
					+ " = ? and " + "current_user_id" + " = ?",new String[] { String.valueOf(id), String.valueOf(current_user_id) });
		}

		return ret;
	}

	/**
	 * Same write as updateSomeoneAtMeByIds, with the key and the flag taken from the bean.
	 */
	public int updateSomeoneAtMeFlag(Conversation conversation) {
		int ret = 0;
		synchronized (lock) {
			ContentValues conversation_value = new ContentValues();
			conversation_value.put("EXT_1", String.valueOf(conversation.isSomeoneAtMe()));
			ret = update(CONVERSATION_TABLE,conversation_value, "conversation_id"
					+ " = ? and " + "current_user_id" + " = ?",new String[] { String.valueOf(conversation.getConversation_id()), String.valueOf(conversation.getCurrent_user_id()) });
		}

		return ret;
	}

	/**
	 * Flips the pin from the bean's isTop: a pinned conversation gets an empty top_at, an unpinned
	 * one the current time in milliseconds as text. The bean is changed before the row, so it
	 * changes even when the update is skipped.
	 */
	public int toggleTop(Conversation conversation) {
		int ret = 0;
		synchronized (lock) {
			ContentValues values = new ContentValues();
			long time = System.currentTimeMillis();
			if (conversation.isTop()) {

				values.put("top_at", "");
				conversation.setTop_at("");
			} else {
				values.put("top_at", String.valueOf(time));
				conversation.setTop_at(String.valueOf(time));
			}
			ret = update(CONVERSATION_TABLE,values,"conversation_id" + " = ? and "+"current_user_id"+ " = ?",
					new String[] { String.valueOf(conversation.getConversation_id()), String.valueOf(conversation.getCurrent_user_id()) });
		}
		return ret;
	}

	/**
	 * 更新本地消息
	 */
	public int updateMessageType(ConversationMessage message) {
		// Rewrites only message_type and body_text, keyed by message_id, conversation and user.
		synchronized (lock) {
			int ret = 0;
			ContentValues values = new ContentValues();
			values.put("message_type", message.getMessage_type());
			values.put("body_text", message.getBody_text());
			ret = update(MESSAGE_TABLE, values, "message_id" + " = ? and " + "conversation_id"
					+ " = ? and "+"current_user_id"+" = ?", new String[] { String.valueOf(message.getMessage_id()), 
					String.valueOf(message.getConversation_id()), String.valueOf(message.getCurrent_user_id()) });
			return ret;

		}
	}

	/**
	 * 恢复会话移除操作
	 */
	public int restoreConversation( Conversation conversation ) {
		// A CHAT conversation returns -1 with no change; CHAT_AND_CONTACT goes back to CHAT; any
		// other state, CONTACT included, deletes the row. Messages are not touched.
		synchronized (lock) {
			int ret = 0;
			if (conversation.getState() == Conversation.CONVERSATION_STATE_CHAT) {
				ret = -1;
			} else if (conversation.getState() == Conversation.CONVERSATION_STATE_CHAT_AND_CONTACT){//恢复冻结会话
				ContentValues values = new ContentValues();
				values.put("state", Conversation.CONVERSATION_STATE_CHAT);
				ret = update(CONVERSATION_TABLE,values,"conversation_id" + " = ? and "+"current_user_id"+ " = ?",
						new String[] { String.valueOf(conversation.getConversation_id()),String.valueOf(conversation.getCurrent_user_id())});
			}else{
				ret = delete(CONVERSATION_TABLE, "conversation_id" + " = ? and current_user_id = ?",
						new String[] { String.valueOf(conversation.getConversation_id()), String.valueOf(conversation.getCurrent_user_id()) });
			}
			return ret;
		}
	}

	/**
	 * 删除会话
	 */
	public int deleteConversation(Conversation conversation) {
		// CONTACT returns -1 at once and changes nothing; CHAT_AND_CONTACT is demoted to CONTACT,
		// keeping the row; other states delete the row. In the last two cases the conversation's
		// messages for that user are deleted too, and the result is the conversation step's count.
		synchronized (lock) {
			int ret = 0;
			if (conversation.getState() == Conversation.CONVERSATION_STATE_CONTACT) {
				return -1;
			} else if (conversation.getState() == Conversation.CONVERSATION_STATE_CHAT_AND_CONTACT){//消息被冻结后再删除
				ContentValues values = new ContentValues();
				values.put("state", Conversation.CONVERSATION_STATE_CONTACT);
				ret = update(CONVERSATION_TABLE,values,"conversation_id" + " = ? and "+"current_user_id"+ " = ?",
						new String[] { String.valueOf(conversation.getConversation_id()),String.valueOf(conversation.getCurrent_user_id())});
			}else{
				ret = delete(CONVERSATION_TABLE, "conversation_id" + " = ? and current_user_id = ?",
						new String[] { String.valueOf(conversation.getConversation_id()), String.valueOf(conversation.getCurrent_user_id()) });
			}
			delete(MESSAGE_TABLE, "conversation_id" + " = ? and current_user_id = ?",
					new String[] { String.valueOf(conversation.getConversation_id()), String.valueOf(conversation.getCurrent_user_id()) });
			return ret;
		}
	}

	/**
	 * 删除会话及其消息
	 */
	public int deleteConversationAndMessages(Conversation conversation) {
		// Deletes regardless of state; ret is overwritten, so the return is the number of messages
		// deleted, not conversation rows.
		synchronized (lock) {
			int ret = 0;
			ret = delete(CONVERSATION_TABLE, "conversation_id" + " = ? and current_user_id = ?",
					new String[] { String.valueOf(conversation.getConversation_id()), String.valueOf(conversation.getCurrent_user_id()) });
			ret = delete(MESSAGE_TABLE, "conversation_id" + " = ? and current_user_id = ?",
					new String[] { String.valueOf(conversation.getConversation_id()), String.valueOf(conversation.getCurrent_user_id()) });
			return ret;
		}
	}

	/**
	 * Writes only draft_text; is_draft is left as stored.
	 */
	public int updateDraft(Conversation conversation) {
		synchronized (lock) {
			int ret = 0;
			ContentValues values = new ContentValues();
			values.put("draft_text", conversation.getDraftText());
			ret = update(CONVERSATION_TABLE,values,"conversation_id" + " = ? and "+"current_user_id"+ " = ?",
					new String[] { String.valueOf(conversation.getConversation_id()), String.valueOf(conversation.getCurrent_user_id()) });
			return ret;
		}
	}

	/**
	 * Writes the bean's state with no transition checks, unlike deleteConversation and
	 * restoreConversation.
	 */
	public int updateState(Conversation conversation) {
		synchronized (lock) {
			ContentValues values = new ContentValues();
			values.put("state", conversation.getState());
			return update(CONVERSATION_TABLE, values, "conversation_id = ? and current_user_id = ?",
					new String[] { String.valueOf(conversation.getConversation_id()), String.valueOf(conversation.getCurrent_user_id()) });
		}
	}

	/**
	 * Same statement as updateState.
	 */
	public int updateConversationState(Conversation conversation) {
		synchronized (lock) {
			ContentValues values = new ContentValues();
			values.put("state", conversation.getState());
			return update(CONVERSATION_TABLE, values, "conversation_id = ? and current_user_id = ?",
					new String[] { String.valueOf(conversation.getConversation_id()), String.valueOf(conversation.getCurrent_user_id()) });
		}
	}

	/**
	 * Writes only invite_confirm for the conversation and user.
	 */
	public int updateInviteConfirm(Conversation conversation) {
		synchronized (lock) {
			ContentValues values = new ContentValues();
			values.put("invite_confirm", conversation.getInvite_confirm());
			return update(CONVERSATION_TABLE, values, "conversation_id = ? and current_user_id = ?",
					new String[] { String.valueOf(conversation.getConversation_id()), String.valueOf(conversation.getCurrent_user_id()) });
		}
	}

	/**
	 * Writes only interlocutor_user_ids; findConversationByGraph matches that column against a
	 * single user id.
	 */
	public int updateInterlocutorIds(Conversation conversation) {
		synchronized (lock) {
			ContentValues values = new ContentValues();
			values.put("interlocutor_user_ids", conversation.getInterlocutor_user_ids());
			return update(CONVERSATION_TABLE, values, "conversation_id = ? and current_user_id = ?",
					new String[] { String.valueOf(conversation.getConversation_id()), String.valueOf(conversation.getCurrent_user_id()) });
		}
	}

	/**
	 * The stored names come from convertInterlocutor_user_name with the saved application context;
	 * searchConversations matches against them.
	 */
	public int updateInterlocutorNames(Conversation conversation) {
		synchronized (lock) {
			ContentValues values = new ContentValues();
			values.put("interlocutor_user_names", conversation.convertInterlocutor_user_name(mContext));
			return update(CONVERSATION_TABLE, values, "conversation_id = ? and current_user_id = ?",
					new String[] { String.valueOf(conversation.getConversation_id()), String.valueOf(conversation.getCurrent_user_id()) });
		}
	}

	/**
	 * Selects whole rows only to test for one; it does not take lock.
	 */
	public boolean hasConversationWithKey(String custom_key, int current_user_id) {
		boolean exist = false;
		String sql = "SELECT * FROM " + CONVERSATION_TABLE + " where current_user_id = ? and custom_key = ?";
		Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id), custom_key });
		if (c.moveToFirst()) {
			exist = true;
		}
		c.close();
		return exist;
	}

	/**
	 * Same existence test by conversation_id; it does not take lock.
	 */
	public boolean existsConversation(int conversation_id, int current_user_id ){
		boolean exist = false;
		String sql = "SELECT * FROM " + CONVERSATION_TABLE + " where " + "current_user_id" + " = ? and "
				+ "conversation_id" + " = ?";
		Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id), String.valueOf(conversation_id) });
		if (c.moveToFirst()) {
			exist = true;
		}
		c.close();
		return exist;

	}

	/**
	 * 更新是否需要提醒
	 */
	public int updateNotify( Conversation conversation ) {
		// Writes the bean's notify value as is; an empty or NULL value later reads back as "true".
		synchronized (lock) {
			int ret = 0;
			ContentValues values = new ContentValues();
			values.put("is_notify", conversation.getNotify());
			ret = update(CONVERSATION_TABLE,values,"conversation_id" + " = ? and "+"current_user_id"+ " = ?",
					new String[] { String.valueOf(conversation.getConversation_id()), String.valueOf(conversation.getCurrent_user_id()) });
			return ret;
		}
	}

	/**
	 * Like listOcuOwners but with no ordering applied.
	 */
	public List<ConversationOCUOwner> listAllOcuOwners( int current_user_id ) {
		synchronized (lock) {
			List<ConversationOCUOwner> owners = new ArrayList<ConversationOCUOwner>();
			String sql = "SELECT * FROM " + OCU_INFO_TABLE + " where " + "current_user_id" + " = ?";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id) });
			while (c.moveToNext()) {
				ConversationOCUOwner owner = new ConversationOCUOwner();
				owner = readOwner( owner, c );
				owners.add(owner);
			}
			c.close();
			return owners;
		}
	}

	/**
	 * id is matched against user_id, not the local row id.
	 */
	public int updateMailAddress( int id, int current_user_id, String email) {
		synchronized (lock) {
			int ret = 0;
			ContentValues values = new ContentValues();
			values.put("address", email);
			ret = update(MAIL_CONTACT_TABLE,values, "user_id = ? and " + "current_user_id" + " = ?", new String[] { String.valueOf(id), String.valueOf(current_user_id)});
			return ret;
		}
	}

	/**
	 * Unlike sumUnreadForUser, muted conversations are counted; catalog_id is bound as the int's
	 * decimal text, and -1 stays only when the cursor has no row.
	 */
	public int sumUnreadByCatalog( int current_user_id, int catalog_id) {
		int sum = -1;
		String sql = "SELECT sum(unread_msg_count) FROM " + CONVERSATION_TABLE + " WHERE current_user_id = ? and " + "state" + " <> ? and catalog_id = ?";
		Cursor c = rawQuery( sql, new String[] { String.valueOf(current_user_id),String.valueOf(Conversation.CONVERSATION_STATE_CONTACT), String.valueOf(catalog_id)} );
		if (c.moveToFirst()) {
			sum = c.getInt(0);
		}
		c.close();
		return sum;
	}

	/**
	 * 根据ID删除重点联系人
	 */
	public int deleteVipContact(int current_user_id, int person_id) {
		// Returns rows deleted, or -1 when unavailable.
		synchronized (lock) {

			int ret = delete( VIP_CONTACT_TABLE,
					"current_user_id" + " = ? and " + "person_id" + " = ?",
					new String[] { String.valueOf(current_user_id), String.valueOf(person_id) });

			return ret;
		}
	}

	/**
	 * 批量删除重点联系人
	 */
	public int deleteVipContacts(List<ContactPeople> data, int current_user_id) {
		// Sums the counts; each call made while unavailable adds -1.
		synchronized (lock) {
			int ret = 0;
			for (int i = 0; i < data.size(); i++) {
				ContactPeople contactPeople = data.get(i);
				
				ret += delete(VIP_CONTACT_TABLE,
						"current_user_id" + " = ? and " + "person_id" + " = ?",
						new String[] { String.valueOf(current_user_id), String.valueOf(contactPeople.getPerson_id()) });

			}
			return ret;
		}
	}

	/**
	 * id is the conversation_id; the newest row by update_at wins, null when none match.
	 */
	public Conversation getConversationByIdAndUser(int id, int current_user_id) {
		synchronized (lock) {
			Conversation conversation = null;
			String sql = "SELECT * FROM " + CONVERSATION_TABLE + " where current_user_id = ? and "
					+ "conversation_id" + " = ? ORDER BY " + "update_at" + " DESC";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(current_user_id), String.valueOf(id) });
			while (c.moveToFirst()) {
				conversation = new Conversation();
				conversation = readConversation(conversation, c);
				break;
			}
			c.close();
			return conversation;
		}
	}

	// Oldest of the latest `limit` non-system messages not sent by the current user.
	public ConversationMessage getFirstMessageAfter( int conversation_id, int current_user_id, int limit) {
		synchronized (lock) {
			ConversationMessage message = null;
			// Arguments: conversation, current user as owner, current user as excluded sender, the
			// system type to skip, then limit. Example: limit 10 takes the ten newest qualifying
			// messages and returns the oldest of them, or null when none qualify.
			String sql = "SELECT * FROM (SELECT * FROM " + MESSAGE_TABLE + " where " + "conversation_id"
					+ " = ? and " + "current_user_id" + " = ? and "
					+ "sender_id" + " <> ? and " + "message_type" + " != ?"
					+ "ORDER BY " + "created_at" + " DESC limit ?) ORDER BY " + "created_at" + " ASC limit 1";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(conversation_id),
					String.valueOf(current_user_id), String.valueOf(current_user_id),
					ConversationMessage.MESSAGE_TYPE_SYSTEM_MESSAGE, String.valueOf(limit) });
			while (c.moveToFirst()) {
				message = new ConversationMessage();
				message = readMessage(message, c);
				break;
			}
			c.close();
			return message;
		}
	}

	/**
	 * Any state and sender; the newest created_at wins, null when the conversation has no
	 * messages.
	 */
	public ConversationMessage getLatestMessage(int conversation_id,int current_user_id) {
		synchronized (lock) {
			ConversationMessage message = null;
			String sql = "SELECT * FROM " + MESSAGE_TABLE +" where conversation_id = ? and "
					+ "current_user_id" + " = ? ORDER BY " + "created_at" + " DESC limit 1";
			Cursor c = rawQuery(sql, new String[] {  String.valueOf(conversation_id),String.valueOf(current_user_id) });
			while (c.moveToFirst()) {
				message = new ConversationMessage();
				message = readMessage(message, c);
				break;
			}
			c.close();
			return message;

		}
	}

	/**
	 * Not filtered by current_user_id, so the newest normal-state message of the conversation
	 * comes from any user's copy, ties on created_at going to the larger message_id. The found id
	 * is logged at error level; no lock is taken.
	 */
	public ConversationMessage getLocalLastMessage(int conversation_id) {
		List<ConversationMessage> data = new ArrayList<ConversationMessage>();
		String sql = "SELECT * FROM " + MESSAGE_TABLE + " WHERE " + "state" + " = ?  and " + "conversation_id" + " = ?"
				+ " ORDER BY " + " created_at" + " DESC , " + "message_id" + " DESC" + " LIMIT ?"; // 获取最新数据
		String[] selectionArgs = new String[] { String.valueOf(ConversationMessage.MESSAGE_STATE_NORMAL), String.valueOf(conversation_id), String.valueOf(1) };
		Cursor c = rawQuery(sql, selectionArgs);
		while (c.moveToNext()) {
			ConversationMessage message = new ConversationMessage();
			message = readMessage(message, c);
			data.add(message);
		}
		c.close();
		ConversationMessage lastMessage = null;
		if (!data.isEmpty()) {
			lastMessage = data.get( 0 );
			Log.e("DBStoreHelper", "[getlocalLastMessageId]getMessage_id:" + lastMessage.getMessage_id());
			return lastMessage;
		} else {
			return null;
		}
	}

	// senderIDs is a comma-separated list of sender ids.
	public boolean hasSenderInList(int conversation_id,int current_user_id,int time,String senderIDs){
		// Counts the conversation's messages from listed senders, excluding the current user, with
		// message_id at least time; the parameter named time is compared with message_id. Example:
		// senderIDs "8,9" and time 100 give true if sender 8 or 9 has a message with id 100 or
		// more.
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(conversation_id));
		args.add(String.valueOf(current_user_id));
		args.add(String.valueOf(current_user_id));
		args.add(String.valueOf(time));
		String placeholders = inPlaceholders(senderIDs, args);
		String sql = "SELECT count(0) FROM (SELECT " +
					"sender_id, message_id FROM " + MESSAGE_TABLE +
					" where " + "conversation_id" + " = ? and " +
					"current_user_id" + " = ? and " +
					"sender_id" + " <> ? and " +
					"message_id" + " >= ? ORDER BY " +
					"created_at" + " DESC) where sender_id in ("+placeholders+")";
		Cursor c = rawQuery(sql, args.toArray(new String[args.size()]));
		boolean exist = false;
		if(c.moveToFirst()){
			exist = c.getInt(0)>0;
		}
		c.close();
		return exist;
	}

	/**
	 * 删除列表包含的appInfos
	 */
	public int deleteAppInfos(List<AppInfo> data) {
		// Each app is matched by its own current_user_id and app_id; only the last delete's count
		// is returned, 0 for an empty list.
		synchronized (lock) {
			int ret = 0;
			for (int i = 0; i < data.size(); i++) {
				AppInfo contactPeople = data.get( i );
				
				ret = delete(APPSTORE_APP_TABLE,
						"current_user_id" + " = ? and "+"app_id" + " = ?",
						new String[] { String.valueOf(contactPeople.getCurrent_user_id()), String.valueOf(contactPeople.getApp_id()) });

			}
			return ret;
		}
	}

	/**
	 * 查询appStore的单应用是否存在
	 */
	public boolean hasAppInfo(String app_id, int current_user_id) {
		// Called by saveAppInfos while it holds lock; starts from true and drops to false when the
		// count is 0 or no row comes back.
		boolean exists = true;
		String userid = String.valueOf(current_user_id);
		Cursor c = rawQuery("SELECT count(0) FROM " + APPSTORE_APP_TABLE + " where " + "app_id"
				+ " = ? and " + "current_user_id" + " = ?", new String[] { app_id, userid });
		if (c.moveToFirst()) {
			int count = c.getInt(0);
			if (count <= 0) {
				exists = false;
			}
		} else {
			exists = false;
		}
		c.close();
		return exists;
	}

	/**
	 * 删除单个App
	 */
	public int deleteAppInfo(String app_id, int current_user_id) {
		// Returns rows deleted, or -1 when unavailable.
		synchronized (lock) {

			int ret = delete(APPSTORE_APP_TABLE,
					"current_user_id" + " = ? and " + "app_id" + " = ?",
					new String[] { String.valueOf(current_user_id), String.valueOf(app_id) });

			return ret;
		}
	}

	/**
	 * Matches person_id alone, so the contact is updated for every current user; role_code,
	 * login_name and the department id and code stay as stored.
	 */
	public int updatePersonalFromExtension( WBPersonExtension wbPersonExtension) {
		synchronized (lock) {
			int update = 0;
			ContentValues values = new ContentValues();
			values.put("person_name", wbPersonExtension.getName());
			values.put("mobile_number", wbPersonExtension.getCellvoice1());
			values.put("preferred_mobile", wbPersonExtension.getPreferred_mobile());
			values.put("pinyin", wbPersonExtension.getPinyin());
			values.put("short_pinyin", wbPersonExtension.getShort_pinyin());
			values.put("avatar_url", wbPersonExtension.getAvatar_urlForDB());
			
			values.put("department_name", wbPersonExtension.getDepartment());
			values.put("email", wbPersonExtension.getEmail());
			values.put("work_number", wbPersonExtension.getWorkvoice());
			values.put("call_phones", wbPersonExtension.getCall_phones());
			values.put("email_exts", wbPersonExtension.getEmail_exts());
			values.put("permission", wbPersonExtension.getPermission());
			
				update = update(PERSONAL_CONTACT_TABLE,values,"person_id" + " = ?",
						new String[] { String.valueOf(wbPersonExtension.getId()) });
			return update;
		}
	}
	/**
	 * Also keyed by person_id alone; writes login_name but not email_exts or permission, the
	 * reverse of updatePersonalFromExtension.
	 */
	public int updatePersonal(ContactPeople contact) {
		synchronized (lock) {
			int update = 0;
			ContentValues values = new ContentValues();
			values.put("person_name", contact.getPerson_name());
			values.put("mobile_number", contact.getMobile_number());
			values.put("preferred_mobile", contact.getPreferred_mobile());
			values.put("pinyin", contact.getPinyin());
			values.put("short_pinyin", contact.getShort_pinyin());
			values.put("avatar_url", contact.getAvatar_urlForDB());
			
			values.put("department_name", contact.getDept_name());
			values.put("email", contact.getEmail());
			values.put("work_number", contact.getWork_number());
			values.put("call_phones", contact.getCall_phones());
			values.put("login_name", contact.getLogin_name());
			
			update = update(PERSONAL_CONTACT_TABLE,values,"person_id" + " = ?",
					new String[] { String.valueOf(contact.getPerson_id()) });
			return update;
		}
	}
	/**
	 * Same person_id-only key on the VIP table, writing the VIP subset without permission.
	 */
	public int updateVipFromExtension( WBPersonExtension wbPersonExtension) {
		synchronized (lock) {
			int update = 0;
			ContentValues values = new ContentValues();
			values.put("person_name", wbPersonExtension.getName());
			values.put("mobile_number", wbPersonExtension.getCellvoice1());
			values.put("preferred_mobile", wbPersonExtension.getPreferred_mobile());
			values.put("pinyin", wbPersonExtension.getPinyin());
			values.put("short_pinyin", wbPersonExtension.getShort_pinyin());
			values.put("avatar_url", wbPersonExtension.getAvatar_urlForDB());
			values.put("department_name", wbPersonExtension.getDepartment());
			values.put("email", wbPersonExtension.getEmail());
			values.put("work_number", wbPersonExtension.getWorkvoice());
			values.put("call_phones", wbPersonExtension.getCall_phones());
			values.put("email_exts", wbPersonExtension.getEmail_exts());
			update = update(VIP_CONTACT_TABLE,values,"person_id" + " = ?",
						new String[] { String.valueOf(wbPersonExtension.getId()) });
			return update;
		}
	}
	/**
	 * updatePersonal's column set applied to the VIP table, keyed by person_id alone.
	 */
	public int updateVip( ContactPeople contactPeople) {
		synchronized (lock) {
			int update = 0;
			ContentValues values = new ContentValues();
			values.put("person_name", contactPeople.getPerson_name());
			values.put("mobile_number", contactPeople.getMobile_number());
			values.put("preferred_mobile", contactPeople.getPreferred_mobile());
			values.put("pinyin", contactPeople.getPinyin());
			values.put("short_pinyin", contactPeople.getShort_pinyin());
			values.put("avatar_url", contactPeople.getAvatar_urlForDB());
			values.put("department_name", contactPeople.getDept_name());
			values.put("email", contactPeople.getEmail());
			values.put("work_number", contactPeople.getWork_number());
			values.put("call_phones", contactPeople.getCall_phones());
			values.put("login_name", contactPeople.getLogin_name());
			
			update = update(VIP_CONTACT_TABLE,values,"person_id" + " = ?",
						new String[] { String.valueOf(contactPeople.getPerson_id()) });
			return update;
		}
	}

	/**
	 * Messages of one type, oldest first by created_at.
	 */
	public List<ConversationMessage> listMessagesByType( int conversation_id, int current_user_id, String message_type) {
		synchronized (lock) {
			List<ConversationMessage> data = new ArrayList<ConversationMessage>();
			String sql = "SELECT * FROM " + MESSAGE_TABLE + " where "
					+ "conversation_id" + " = ? and "
					+ "current_user_id" + " = ? and "
					+ "message_type" + " = ? ORDER BY "
					+ "created_at" + " ASC";
			Cursor c = rawQuery(sql, new String[] {
					String.valueOf(conversation_id),
					String.valueOf(current_user_id),
					message_type
			});
			while (c.moveToNext()) {
				ConversationMessage message = new ConversationMessage();
				message = readMessage(message, c);
				data.add(message);
			}
			c.close();
			return data;
		}
	}

	/**
	 * id is the local row id, not message_id; rows from that id on come back oldest first, with id
	 * breaking ties.
	 */
	public List<ConversationMessage> listMessagesFromId(int conversation_id,int current_user_id,int id) {
		synchronized (lock) {
			List<ConversationMessage> messageList = new ArrayList<ConversationMessage>();
			String sql = "SELECT * FROM " + MESSAGE_TABLE + " where "
					+ "conversation_id" + " = ? and "
					+ "current_user_id" + " = ? and "
					+ "id" + " >= ? ORDER BY "
					+ "created_at" + " ASC , "
					+ "id" + " ASC";

			Cursor c = rawQuery(sql,new String[] {
					String.valueOf(conversation_id),
					String.valueOf(current_user_id),
					String.valueOf(id) });
			while (c.moveToNext()) {
				ConversationMessage conversationMessage = new ConversationMessage();
				conversationMessage = readMessage( conversationMessage, c);
				messageList.add(conversationMessage);
			}
			c.close();
			return messageList;
		}
	}

	/**
	 * Only message_id is kept from each row, oldest first, although every column is selected.
	 */
	public List<Integer> getMessageIds(int conversation_id, int current_user_id, String messageType) {
		synchronized (lock) {
			List<Integer> message_ids = new ArrayList<>();
			String sql = "SELECT * FROM " + MESSAGE_TABLE + " where " + "conversation_id"
					+ " = ? and " + "current_user_id" + " = ? and " + "message_type"
					+ " = ? ORDER BY " + "created_at" + " ASC";
			Cursor c = rawQuery(sql, new String[] { String.valueOf(conversation_id),String.valueOf(current_user_id), messageType});
			while (c.moveToNext()) {
				message_ids.add(c.getInt(c.getColumnIndex( "message_id" )));
			}
			c.close();
			return message_ids;
		}
	}

	/**
	 * Eight message types count as files here, image and video included, newest message_id first,
	 * with no limit and no lock.
	 */
	public List<ConversationMessage> listRecentFileMessages(int current_user_id, int conversation_id) {
		List<ConversationMessage> fileList = new ArrayList<ConversationMessage>();
		String sql = "SELECT * FROM " + MESSAGE_TABLE
				+ " where (current_user_id = ? and conversation_id = ? and (message_type = ? or message_type = ? or message_type = ?or message_type = ? or message_type = ? or message_type = ?or message_type = ? or message_type = ? )) ORDER BY message_id DESC";
		Cursor c = rawQuery(sql, new String[] {
				String.valueOf(current_user_id),String.valueOf(conversation_id),
				"file", "image", "video", "txt", "doc", "xls", "ppt", "unknown" });
		while (c.moveToNext()) {
			ConversationMessage message = new ConversationMessage();
			message = readMessage(message, c);
			fileList.add(message);
		}
		c.close();
		return fileList;
	}

	// File messages whose name contains the given text.
	public List<ConversationMessage> searchFileMessages(int current_user_id, int conversation_id, String name) {
		// Six types qualify, image and video left out compared with listRecentFileMessages; name
		// is wrapped in % on both sides.
		List<ConversationMessage> fileList = new ArrayList<ConversationMessage>();
		String sql = "SELECT * FROM " + MESSAGE_TABLE
				+ " where (current_user_id = ? and conversation_id = ? and (message_type = ?or message_type = ? or message_type = ? or message_type = ?or message_type = ? or message_type = ? ) and name like ?) ORDER BY message_id DESC";
		Cursor c = rawQuery(sql, new String[] {
				String.valueOf(current_user_id), String.valueOf(conversation_id),
				"file", "txt", "doc", "xls", "ppt", "unknown", "%" + name + "%" });
		while (c.moveToNext()) {
			ConversationMessage message = new ConversationMessage();
			message = readMessage(message, c);
			fileList.add(message);
		}
		c.close();
		return fileList;
	}

	/**
	 * Walks every matching VIP row and keeps the last one read; null when none match.
	 */
	public ContactPeople getVipContact( int current_user_id, int person_id) {
		synchronized (lock) {
			ContactPeople contactPeople = null;
			String sql = "SELECT * FROM " + VIP_CONTACT_TABLE + " where " + "current_user_id" + " = ? and "
					+ "person_id" + " = ?";
			Cursor c = rawQuery(sql,
					new String[] { String.valueOf(current_user_id), String.valueOf(person_id) });
			while (c.moveToNext()) {
				contactPeople = new ContactPeople(IContact.ContactType.PEOPLE);
				contactPeople = readVipPeople(contactPeople, c);

			}
			c.close();

			return contactPeople;
		}
	}

	/**
	 * 修改应用排序
	 */
	public int updateAppOrder( List<String> orders,int current_user_id ) {
		// Each position becomes that app's app_order, so ["a", "b"] gives app a 0 and app b 1;
		// apps missing from the list keep their order, which may be Integer.MAX_VALUE from
		// insertAppInfo. Only the last update's count is returned.
		synchronized (lock) {
			int ret = 0;
			ContentValues values = new ContentValues();
			for (int i = 0; i < orders.size(); i++) {
                values.put("app_order", i);
				ret = update(APPSTORE_APP_TABLE,values,"current_user_id" + " = ? and "+"app_id" + " = ?",
						new String[] { String.valueOf(current_user_id), orders.get( i )});
			}
			return ret;
		}
	}

	/**
	 * At most 30 rows in any state, leaving out conversation id -9991 and every row with an ocu_id
	 * other than 0, ordered like listConversations; it queries writableDatabase directly.
	 */
	public List<Conversation> listRecentConversations( int current_user_id) {
		synchronized (lock) {
			List<Conversation> conversationList = new ArrayList<>();
			String sql = "SELECT * FROM " + CONVERSATION_TABLE + " where " + "current_user_id" + " = ?"
					+ " and " + "conversation_id" + " <> -9991"
					+ " and " + "ocu_id" + " = 0 ORDER BY "
					+ "display_order" + " DESC, " + "top_at" + " DESC, " + "update_at" + " DESC limit 30";
			Cursor c = writableDatabase.rawQuery(sql,
					new String[] { String.valueOf(current_user_id) });
			while (c.moveToNext()) {
				Conversation conversation = new Conversation();
				conversation = readConversation(conversation, c);
				conversationList.add(conversation);
			}
			c.close();
			return conversationList;
		}
	}

}
