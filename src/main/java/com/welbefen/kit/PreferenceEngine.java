/*
 * Stores app settings as string key/value rows in the ciphered preference database and offers
 * typed getters and setters over them. The first getInstance call builds the only instance and
 * opens the database through PreferenceDbAccess into static fields that every accessor shares.
 * Each accessor builds a key from a fixed prefix plus an identity, conversation, account or app
 * id, then goes through the private read, save and delete helpers, which serialise on
 * instanceLock. Getters turn a missing or empty value into a per-key default and parse anything
 * else. close releases the database and clears the statics, so the next getInstance reopens it.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.ui.widget.FontStyle;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

public class PreferenceEngine {
	public final static String PREFERENCE_TABLE = "preference_list";
	/**
	 * Guards creation of the instance, every read, write and delete, and close.
	 */
	private static Object instanceLock = new Object();
	private static PreferenceEngine instance = null;
	private static PreferenceDbAccess dbHelper = null;
	/**
	 * Set by getInstance and nulled by close. migrateLegacyPreferences needs it non-null.
	 */
	private static Context mContext = null;
	/**
	 * Null when openDatabase found no working key or after close. The helpers catch the resulting
	 * exception, so reads give null, deletes give 0 and saves are dropped.
	 */
	private static SQLiteDatabase mDatabase = null;

	/**
	 * Returns the value of the row whose key matches. It returns null when the key is absent, when
	 * the query fails, or when the ciphered database file does not exist. The key is bound as a
	 * parameter, so any characters in an id are matched literally.
	 */
	private String getPreferenceValue(String key) {
		synchronized (instanceLock) {
			if (!isDatabaseUnciphered()) {
				Cursor cursor = null;
				String value = null;
				try {
					cursor = mDatabase.rawQuery("SELECT value FROM " + PREFERENCE_TABLE + " where key = ?", new String[] { key });
					if (cursor == null) {
						Logger2.log("debug", "MXKit [readPreferenceValue]");
					} else {
						if (cursor.moveToFirst()) {
							value = cursor.getString(0);
						}
						cursor.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return value;
			}
		}
		return null;
	}

	/**
	 * Because of the unique index, this returns 1 for a key that is present and 0 for one that is
	 * absent or when an error occurs. Every caller here ignores the count.
	 */
	private int deletePreferenceValue(String key) {
		int count = 0;
		synchronized (instanceLock) {
			try {
				count = mDatabase.delete(PREFERENCE_TABLE, "key = ?", new String[] { key });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * True when the file named by DATABASE_NAME is absent. Reads and isDatabaseReady treat that as
	 * not ready.
	 */
	private boolean isDatabaseUnciphered() {
		boolean databaseUnciphered = !CommonUtils.databaseExists(PreferenceDbAccess.DATABASE_NAME);
		return databaseUnciphered;
	}

	/**
	 * Saving "push_host_config" twice leaves one row holding the second value, because the unique
	 * index makes REPLACE drop the old row. Errors are printed and not rethrown.
	 */
	private void savePreferenceValue(String key, String value) {
		synchronized (instanceLock) {
			try {
				Log.e("MXPreferenceEngine", "[savePreferenceValue]mDatabase:" + mDatabase);
				mDatabase.execSQL("INSERT OR REPLACE INTO " + PREFERENCE_TABLE + " (key, value) VALUES (?, ?)", new String[] { key, value });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Updates the application context on every call but opens the database only when no instance
	 * exists. After close, this builds a fresh instance and a new PreferenceDbAccess.
	 */
	public static PreferenceEngine getInstance(Context context) {
		mContext = context.getApplicationContext();
		synchronized (instanceLock) {
			if (instance == null) {
				instance = new PreferenceEngine();
				synchronized (instance) {
					dbHelper = new PreferenceDbAccess(mContext);
					mDatabase = dbHelper.openDatabase(mContext);
					mContext = context.getApplicationContext();
				}
			}
			return instance;
		}
	}

	private PreferenceEngine() {
	}

	/**
	 * Group "g7" is stored under "circle_unread_g7" with the value "true". Clearing deletes the
	 * row, so isCircleUnread falls back to false.
	 */
	public void markCircleUnread(String groupId) {
		savePreferenceValue("circle_unread_" + groupId, "true");
	}

	public void clearCircleUnread(String groupId) {
		deletePreferenceValue("circle_unread_" + groupId);
	}

	public boolean isCircleUnread(String groupId) {
		String value = getPreferenceValue("circle_unread_" + groupId);
		if (value == null || "".equals(value)) {
			return false;
		} else {
			// parseBoolean is true only for "true" in any letter case; any other stored text reads
			// as false.
			return Boolean.parseBoolean(value);
		}

	}

	/**
	 * Absent or empty gives 0. Any other text goes through Integer.parseInt, which throws
	 * NumberFormatException if it is not a whole number.
	 */
	public int getCustomConversationDisplayOrder(String conversationId) {
		String value = getPreferenceValue("custom_conversation_displayorder_" + conversationId);
		if (value == null || "".equals(value)) {
			return 0;
		} else {
			return Integer.parseInt(value);
		}
	}

	public String getAppInfoAvatar(String key) {
		String value = getPreferenceValue("app_info_avatar_" + key);
		return value;
	}

	/**
	 * The host and debug address strings are stored exactly as given, and their getters return
	 * them unchanged.
	 */
	public void setDebugWebDebugOutputAddress(String value) {
		savePreferenceValue("debug_web_debug_output_address", value);
	}

	public void setPushHostConfig(String config) {
		savePreferenceValue("push_host_config", config);
	}

	public void setHttpHostConfig(String config) {
		savePreferenceValue("http_host_config", config);
	}

	/**
	 * With no stored value, the default comes from the kit configuration's isCallShowDefalut, so
	 * the result can change without any write here.
	 */
	public boolean isCallRemindEnabled(int identityId) {
		String value = getPreferenceValue("call_remind_enable_" + identityId);
		if (value == null || "".equals(value)) {
			return MXKit.getInstance().getKitConfiguration().isCallShowDefalut();
		} else {
			return Boolean.parseBoolean(value);
		}
	}

	public String getContactsDataVersion(int identityId) {
		String value = getPreferenceValue("contacts_data_version_" + identityId);
		return value;
	}

	public String getContactsDataDate(int identityId) {
		String value = getPreferenceValue("contacts_data_date_" + identityId);
		return value;
	}

	/**
	 * setContactsDataSize stores the size as decimal text; an absent value gives 0.
	 */
	public long getContactsDataSize(int identityId) {
		String value = getPreferenceValue("contacts_data_size_" + identityId);
		if (value == null || "".equals(value)) {
			return 0;
		} else {
			return Long.parseLong(value);
		}
	}

	/**
	 * -1 means no group is selected. The "seleced_group_" prefix is shared with setSelectedGroup
	 * and migrateLegacyPreferences, so changing it in only one place loses saved values.
	 */
	public int getSelectedGroup(int identityId) {
		String value = getPreferenceValue("seleced_group_" + identityId);
		if (value == null || "".equals(value)) {
			return -1;
		} else {
			return Integer.parseInt(value);
		}
	}

	/**
	 * Drafts are kept per identity. The setter stores the text as given, this getter returns null
	 * when nothing is stored, and the matching clear deletes the row.
	 */
	public String getCircleMessageDraft(int identityId) {
		String value = getPreferenceValue("circle_message_draft_" + identityId);

		return value;
	}

	public void clearCircleMessageDraft(int identityId) {
		deletePreferenceValue("circle_message_draft_" + identityId);
	}

	public String getCircleReplyDraft(int identityId) {
		String value = getPreferenceValue("circle_reply_draft_" + identityId);
		return value;
	}

	public void clearCircleReplyDraft(int identityId) {
		deletePreferenceValue("circle_reply_draft_" + identityId);
	}

	public String getCircleShareDraft(int identityId) {
		String value = getPreferenceValue("circle_share_draft_" + identityId);
		return value;
	}

	public void clearCircleShareDraft(int identityId) {
		deletePreferenceValue("circle_share_draft_" + identityId);
	}

	public void setCallRemindEnabled(int identityId, boolean enabled) {
		savePreferenceValue("call_remind_enable_" + identityId, String.valueOf(enabled));
	}

	public void setContactsDataSize(long contactDataSize, int identityId) {
		savePreferenceValue("contacts_data_size_" + identityId, String.valueOf(contactDataSize));
	}

	/**
	 * The token is stored as its fastjson JSON text, and getUserToken passes that text to
	 * UserToken.convert to rebuild it.
	 */
	public void saveUserToken(UserToken userToken) {
		Logger2.log("mxpush", "[MXPreferenceEngine] [saveUserToken]");
		savePreferenceValue("preference_user_token", JSON.toJSONString(userToken));
	}

	/**
	 * Stores the enum constant's name, so FontStyle.Base is saved as "Base" and getUiFontSize
	 * restores it with valueOf.
	 */
	public void setUiFontSize(FontStyle fontStype, int identityId) {

		savePreferenceValue("ui_font_size_" + identityId, fontStype.name());
	}

	/**
	 * Unlike the other flags here, a missing value means true. setMainGroupAlertOff writes
	 * "false", and clearMainGroupAlert restores the default by deleting the row.
	 */
	public boolean isMainGroupAlert(int identityId) {
		String value = getPreferenceValue("main_group_alert_" + identityId);
		if (value == null || "".equals(value)) {
			return true;
		} else {
			return Boolean.parseBoolean(value);
		}
	}

	public void setMainGroupAlertOff(int identityId) {
		savePreferenceValue("main_group_alert_" + identityId, "false");
	}

	public void clearMainGroupAlert(int identityId) {
		deletePreferenceValue("main_group_alert_" + identityId);
	}

	public String getCircleOrder(int identityId) {
		String value = getPreferenceValue("circle_order_" + identityId);
		return value;
	}

	/**
	 * -1 means no message id has been recorded for this conversation.
	 */
	public int getConversationLastMessageId(int conversationId) {
		String value = getPreferenceValue("conversation_last_message_id_" + conversationId);
		if (value == null || "".equals(value)) {
			return -1;
		} else {
			return Integer.parseInt(value);
		}
	}

	public void setContactRefresh(int identityId) {
		savePreferenceValue("contact_refresh_" + identityId, "true");
	}

	public void clearContactRefresh(int identityId) {
		deletePreferenceValue("contact_refresh_" + identityId);
	}

	public boolean isContactRefresh(int identityId) {
		String contactRefresh = getPreferenceValue("contact_refresh_" + identityId);
		if (contactRefresh == null || "".equals(contactRefresh)) {
			return false;
		}
		return Boolean.parseBoolean(contactRefresh);
	}

	/**
	 * A missing or empty value becomes FontStyle.Base. A stored name that is not a FontStyle
	 * constant makes valueOf throw IllegalArgumentException.
	 */
	public FontStyle getUiFontSize(int identityId) {
		String value = getPreferenceValue("ui_font_size_" + identityId);
		if (TextUtils.isEmpty(value)) {
			value = FontStyle.Base.name();
		}
		return FontStyle.valueOf(value);
	}

	public String getUserLicenseFeature(int identityId) {
		String value = getPreferenceValue("user_license_feature_" + identityId);
		return value;
	}

	/**
	 * Boolean.valueOf is true only for "true" in any letter case, so any other stored text reads
	 * as false.
	 */
	public boolean isUserScreenOrientation(int identityId) {
		String value = getPreferenceValue("preference_user_screen_orientation_" + identityId);
		if (TextUtils.isEmpty(value)) {
			return false;
		}
		return Boolean.valueOf(value);
	}

	public void setUserScreenOrientation(int identityId, boolean landscapeEnabled) {
		savePreferenceValue("preference_user_screen_orientation_" + identityId, String.valueOf(landscapeEnabled));
	}

	/**
	 * Does nothing when the user or its current identity is null. Otherwise it deletes the
	 * message, reply and share drafts for that identity's id.
	 */
	public void clearUserDrafts(UserAccount preLoginUser) {
		if (preLoginUser != null && preLoginUser.getCurrentIdentity() != null) {
			clearCircleMessageDraft(preLoginUser.getCurrentIdentity().getId());
			clearCircleReplyDraft(preLoginUser.getCurrentIdentity().getId());
			clearCircleShareDraft(preLoginUser.getCurrentIdentity().getId());
		}
	}

	/**
	 * With appId "a1" and identityId 5, the key is "app_unread_count_5_appIDa1". getAppUnreadCount
	 * builds the same key from its arguments given in the other order.
	 */
	public void setAppUnreadCount(String appId, int identityId, int unreadCount) {
		savePreferenceValue("app_unread_count_" + identityId + "_appID" + appId, String.valueOf(unreadCount));
	}

	/**
	 * Keyed by account id, not identity id. A null user, or an absent or empty value, yields
	 * "100".
	 */
	public String getWebZoomLevel(UserAccount loginUser) {
		String zoomLevel = null;
		if (loginUser != null) {
			zoomLevel = getPreferenceValue("mx_web_zoon_level_" + loginUser.getAccount_id());
		}
		return TextUtils.isEmpty(zoomLevel) ? "100" : zoomLevel;
	}

	/**
	 * Runs the same insert that the open helper runs when no legacy database exists. Failures are
	 * logged and swallowed.
	 */
	public void writeInitFlag() {
		synchronized (instanceLock) {
			try {
				mDatabase.execSQL("INSERT OR REPLACE INTO init_flag (is_init) VALUES (1)", new Object[] {});
			} catch (Exception e) {
				Logger2.log("debug", "MXPreferenceEngine [writeSQLToOpenDB]Exception:" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Ready means the ciphered file exists and getInstance obtained a database object.
	 */
	public boolean isDatabaseReady() {
		synchronized (instanceLock) {
			return !isDatabaseUnciphered() && mDatabase != null;
		}
	}

	public boolean isDialWaitCall() {
		String value = getPreferenceValue("dial_wait_call");
		if (value == null || "".equals(value)) {
			return false;
		} else {
			return Boolean.parseBoolean(value);
		}
	}

	public boolean isCrossDomainEnabled() {
		String value = getPreferenceValue("cross_domain_enable");
		if (value == null || "".equals(value)) {
			return false;
		} else {
			return Boolean.parseBoolean(value);
		}
	}

	public boolean isWebContentDebugEnabled() {
		String value = getPreferenceValue("web_content_debug_enable");
		if (value == null || "".equals(value)) {
			return false;
		} else {
			return Boolean.parseBoolean(value);
		}
	}

	/**
	 * Holds milliseconds since the epoch, as written by setPushMqttPingTimestampNow or
	 * setPushMqttPingTimestamp, and gives 0 when never set.
	 */
	public long getPushMqttPingTimestamp() {
		String value = getPreferenceValue("push_mqtt_ping_timestamp");
		if (value == null || "".equals(value)) {
			return 0;
		} else {
			return Long.parseLong(value);
		}
	}

	/**
	 * First closes the PreferenceDbAccess, which lowers its reference count and may close the
	 * shared helper, then closes the database itself. It then clears the instance and context, so
	 * a later getInstance rebuilds everything.
	 */
	public void close() {
		synchronized (instanceLock) {
			if (dbHelper != null) {
				dbHelper.close();
				dbHelper = null;
			}

			if (mDatabase != null) {
				mDatabase.close();
				mDatabase = null;
			}

			instance = null;
			mContext = null;
		}
	}

	public void setPushMqttPingTimestampNow() {
		savePreferenceValue("push_mqtt_ping_timestamp", String.valueOf(System.currentTimeMillis()));
	}

	public boolean isDebugWebDebugEnabled() {
		String value = getPreferenceValue("debug_web_debug_flag");
		if (value == null || "".equals(value)) {
			return false;
		} else {
			return Boolean.parseBoolean(value);
		}
	}

	public String getDebugWebDebugOutputAddress() {
		String value = getPreferenceValue("debug_web_debug_output_address");
		return value;
	}

	public String getPushHostConfig() {
		String value = getPreferenceValue("push_host_config");
		return value;
	}

	public void clearPushHostConfig() {
		deletePreferenceValue("push_host_config");
	}

	public String getHttpHostConfig() {
		String value = getPreferenceValue("http_host_config");
		return value;
	}

	/**
	 * Returns null when no token text is stored. Otherwise it returns a new UserToken filled by
	 * convert from the saved JSON.
	 */
	public UserToken getUserToken() {
		String tokenStr = getPreferenceValue("preference_user_token");
		UserToken userToken = null;
		if (tokenStr != null && !"".equals(tokenStr)) {
			userToken = new UserToken();
			userToken.convert(tokenStr);
		}
		return userToken;
	}

	public void clearUserToken() {
		deletePreferenceValue("preference_user_token");
	}

	/**
	 * Needs mContext, so getInstance must have run and close must not have run since. Copies the
	 * entries under known prefixes from two legacy SharedPreferences files into the table,
	 * inserting an underscore after each prefix. It then moves a serialized token through
	 * saveUserToken. The legacy preference files are left untouched.
	 */
	public void migrateLegacyPreferences() {
		String prefName = "com.welbefen.kit.conversation.preference";
		SharedPreferences conversation_preference = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		Map<String, ?> all_value = conversation_preference.getAll();
		if (all_value != null && !all_value.isEmpty()) {
			Set<String> keys = all_value.keySet();
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// For example, "conversation_last_message_id12" becomes
				// "conversation_last_message_id_12". The cast expects an Integer; any other stored
				// type throws ClassCastException and ends the migration at that key.
				if (key.startsWith("conversation_last_message_id")) {
					int value = (Integer) all_value.get(key);
					savePreferenceValue(key.replaceFirst("conversation_last_message_id", "conversation_last_message_id_"), String.valueOf(value));
				}
			}

		}
		prefName = "com.welbefen.kit.system.preference";
		SharedPreferences system_preference = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		all_value = system_preference.getAll();
		if (all_value != null && !all_value.isEmpty()) {
			Set<String> keys = all_value.keySet();
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// Each prefix expects one stored type (Boolean, String, Long or Integer) that
				// matches how the newer getters parse it, and keys with no listed prefix are
				// skipped. replaceFirst takes a regex, which acts literally here because the
				// prefixes hold only letters and underscores.
				if (key.startsWith("call_remind_enable")) {
					boolean value = (Boolean) all_value.get(key);
					savePreferenceValue(key.replaceFirst("call_remind_enable", "call_remind_enable_"), String.valueOf(value));
				} else if (key.startsWith("contacts_data_version")) {
					String value = (String) all_value.get(key);
					savePreferenceValue(key.replaceFirst("contacts_data_version", "contacts_data_version_"), value);
				} else if (key.startsWith("contacts_data_date")) {
					String value = (String) all_value.get(key);
					savePreferenceValue(key.replaceFirst("contacts_data_date", "contacts_data_date_"), value);
				} else if (key.startsWith("contacts_data_size")) {
					long value = (Long) all_value.get(key);
					savePreferenceValue(key.replaceFirst("contacts_data_size", "contacts_data_size_"), String.valueOf(value));
				} else if (key.startsWith("main_group_alert")) {
					boolean value = (Boolean) all_value.get(key);
					savePreferenceValue(key.replaceFirst("main_group_alert", "main_group_alert_"), String.valueOf(value));
				} else if (key.startsWith("seleced_group")) {
					int value = (Integer) all_value.get(key);
					savePreferenceValue(key.replaceFirst("seleced_group", "seleced_group_"), String.valueOf(value));
				} else if (key.startsWith("circle_message_draft")) {
					String value = (String) all_value.get(key);
					savePreferenceValue(key.replaceFirst("circle_message_draft", "circle_message_draft_"), value);
				} else if (key.startsWith("circle_reply_draft")) {
					String value = (String) all_value.get(key);
					savePreferenceValue(key.replaceFirst("circle_reply_draft", "circle_reply_draft_"), value);
				} else if (key.startsWith("circle_share_draft")) {
					String value = (String) all_value.get(key);
					savePreferenceValue(key.replaceFirst("circle_share_draft", "circle_share_draft_"), value);
				} else if (key.startsWith("circle_order")) {
					String value = (String) all_value.get(key);
					savePreferenceValue(key.replaceFirst("circle_order", "circle_order_"), value);
				}
			}
		}
		// If the serialized token loads, it is re-saved as JSON. The serialized copy is deleted
		// whether or not it loaded.
		UserToken userToken = (UserToken) CommonUtils.loadSerializable("user_token");
		if (userToken != null) {
			saveUserToken(userToken);
		}
		CommonUtils.deleteSerializable("user_token");
	}

	public void setPushMqttPingTimestamp(long timestamp) {
		savePreferenceValue("push_mqtt_ping_timestamp", String.valueOf(timestamp));
	}

	public void setCustomConversationDisplayOrder(int order, String conversationId) {
		savePreferenceValue("custom_conversation_displayorder_" + conversationId, String.valueOf(order));
	}

	/**
	 * Uses the same key layout as the unread count, with the prefix "app_hide_". Only "true" in
	 * any letter case reads as hidden.
	 */
	public boolean isAppHidden(int identityId, String appId) {
		String value = getPreferenceValue("app_hide_" + identityId + "_appID" + appId);
		if (value == null || "".equals(value)) {
			return false;
		} else {
			return Boolean.parseBoolean(value);
		}
	}

	public void setAppHidden(int identityId, String appId) {
		savePreferenceValue("app_hide_" + identityId + "_appID" + appId, "true");
	}

	public void clearAppHidden(int identityId, String appId) {
		deletePreferenceValue("app_hide_" + identityId + "_appID" + appId);
	}

	public void setContactsDataVersion(String version, int identityId) {
		savePreferenceValue("contacts_data_version_" + identityId, version);
	}

	public void setContactsDataDate(String date, int identityId) {
		savePreferenceValue("contacts_data_date_" + identityId, date);
	}

	public void setDialWaitCall(boolean dialDefault) {
		savePreferenceValue("dial_wait_call", String.valueOf(dialDefault));
	}

	public void setCircleMessageDraft(String draft, int identityId) {
		savePreferenceValue("circle_message_draft_" + identityId, draft);
	}

	public void setCrossDomainEnabled(boolean crossDomain) {
		savePreferenceValue("cross_domain_enable", String.valueOf(crossDomain));
	}

	public void setCircleReplyDraft(String draft, int identityId) {
		savePreferenceValue("circle_reply_draft_" + identityId, draft);
	}

	public void setWebContentDebugEnabled(boolean debug) {
		savePreferenceValue("web_content_debug_enable", String.valueOf(debug));
	}

	public void setCircleShareDraft(String draft, int identityId) {
		savePreferenceValue("circle_share_draft_" + identityId, draft);
	}

	public void setDebugWebDebugEnabled(boolean value) {
		savePreferenceValue("debug_web_debug_flag", String.valueOf(value));
	}

	public void setCircleOrder(String order, int identityId) {
		savePreferenceValue("circle_order_" + identityId, order);
	}

	public void setAppInfoAvatar(String value, String key) {
		savePreferenceValue("app_info_avatar_" + key, value);
	}

	/**
	 * Absent or empty gives 0; non-numeric text throws NumberFormatException.
	 */
	public int getAppUnreadCount(String appId, int identityId) {
		String value = getPreferenceValue("app_unread_count_" + identityId + "_appID" + appId);
		if (value == null || "".equals(value)) {
			return 0;
		} else {
			return Integer.parseInt(value);
		}
	}

	public void setUserLicenseFeature(String value, int identityId) {
		savePreferenceValue("user_license_feature_" + identityId, value);
	}

	public void setSelectedGroup(int identityId, int groupId) {
		savePreferenceValue("seleced_group_" + identityId, String.valueOf(groupId));
	}

	/**
	 * Stored as decimal text under the conversation id. getConversationLastMessageId reads it
	 * back, giving -1 when it is absent.
	 */
	public void setConversationLastMessageId(int messageID, int conversationId) {
		Logger2.log("mxpush", "[PC] [saveConversationLastMessageID]messageID:" + messageID);
		savePreferenceValue("conversation_last_message_id_" + conversationId, String.valueOf(messageID));
	}

	/**
	 * Written under the account id passed in, which must match the getAccount_id that
	 * getWebZoomLevel reads.
	 */
	public void setWebZoomLevel(int level, int accountId) {
		savePreferenceValue("mx_web_zoon_level_" + accountId, String.valueOf(level));
	}

}
