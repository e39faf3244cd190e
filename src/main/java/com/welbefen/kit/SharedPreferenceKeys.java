/*
 * Offers static get and set helpers over one SharedPreferences file, named by PREFERENCE_NAME and
 * opened in multi-process mode on each call. The file holds flags shared across the app's
 * processes, such as debug mode, MQTT connection state, popup display state and the hashes of push
 * components. Each setter writes one key and commits synchronously. Each getter reads that key
 * with a fixed default of false, -1 or the empty string when it was never written. No instance
 * state is kept, so every method needs only a Context.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceKeys {
	/**
	 * Not final, like most keys here, so reassigning it sends every later call to another file,
	 * while values already written stay in the old one.
	 */
	public static String PREFERENCE_NAME = "MX_SHARED_PREFRENCE";
	public static String DEBUG_ENABLE_KEY = "SHARED_PREFRENCE_DEBUG_ENABLE";
	public static String MAIL_CHAT_DATA_FIXED_KEY = "MX_SHARED_PREFRENCE_MAIL_CHAT_DATA_FIXED";
	public static String MQTT_CONNECT_STATUS_KEY = "MX_SHARED_PREFRENCE_MQTT_CONNECT_STATUS";
	public static String POPUP_URL_KEY = "MX_SHARED_PREFRENCE_POPUP_URL";
	public static String INVALID_TIME_KEY = "MX_SHARED_PREFRENCE_INVALID_TIME";
	public static String SHOWED_KEY = "MX_SHARED_PREFRENCE_SHOWED";
	public static String POPUP_CONVERSATION_ID_KEY = "MX_SHARED_PREFRENCE_POPUP_CONVERSATION_ID";
	public static String POPUP_HAS_LASTSEEN_MESSAGE_KEY = "MX_SHARED_PREFRENCE_POPUP_IS_HAS_LASTSEEN_MESSAGE";
	public static String FROMLASTSEEN_FINISHED_KEY = "MX_SHARED_PREFRENCE_FROMLASTSEEN_FINISHED";
	public static String MUTI_MQTT_SERVICE_HASH_KEY = "MX_SHARED_PREFRENCE_MUTI_MQTT_SERVICE_HASH";
	public static String MUTI_MQTT_PUSHERRORDETECTOR_HASH_KEY = "MX_SHARED_PREFRENCE_MUTI_MQTT_PUSHERRORDETECTOR_HASH";

	/**
	 * Final, unlike the other keys, but stored in the same file as them.
	 */
	public static final String WEBVIEW_CACHE_INITED_KEY = "PREFERENCE_WEBVIEW_CACHE_INITED";

	/**
	 * MODE_MULTI_PROCESS asks Android to reload the file when another process has changed it.
	 * commit blocks until the write finishes, and its boolean result is ignored.
	 */
	public static void setDebugEnabled(Context context, boolean debugEnabled) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		preferences.edit().putBoolean(DEBUG_ENABLE_KEY, debugEnabled).commit();
	}

	public static boolean isDebugEnabled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return preferences.getBoolean(DEBUG_ENABLE_KEY, false);
	}

	public static void setMqttConnectStatus(Context context, int status) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		preferences.edit().putInt(MQTT_CONNECT_STATUS_KEY, status).commit();
	}

	/**
	 * -1 means no status has been stored; any other value is what setMqttConnectStatus last wrote.
	 */
	public static int getMqttConnectStatus(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return preferences.getInt(MQTT_CONNECT_STATUS_KEY, -1);
	}

	/**
	 * Plain boolean flag, read by isMailChatDataFixed and false until first set.
	 */
	public static void setMailChatDataFixed(Context context, boolean fixed) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		preferences.edit().putBoolean(MAIL_CHAT_DATA_FIXED_KEY, fixed).commit();
	}

	public static boolean isMailChatDataFixed(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return preferences.getBoolean(MAIL_CHAT_DATA_FIXED_KEY, false);
	}

	public static void setPopupUrl(Context context, String url) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		preferences.edit().putString(POPUP_URL_KEY, url).commit();
	}

	/**
	 * Returns the empty string, not null, when no URL is stored. Passing null to setPopupUrl
	 * removes the key, so it then reads as empty too.
	 */
	public static String getPopupUrl(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return preferences.getString(POPUP_URL_KEY, "");
	}

	/**
	 * The time is kept as plain text, and nothing here parses it.
	 */
	public static void setInvalidTime(Context context, String time) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		preferences.edit().putString(INVALID_TIME_KEY, time).commit();
	}

	public static String getInvalidTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return preferences.getString(INVALID_TIME_KEY, "");
	}

	public static void setShowed(Context context, boolean hasShowed) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		preferences.edit().putBoolean(SHOWED_KEY, hasShowed).commit();
	}

	public static boolean isShowed(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return preferences.getBoolean(SHOWED_KEY, false);
	}

	public static void setPopupConversationId(Context context, int conversationId) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		preferences.edit().putInt(POPUP_CONVERSATION_ID_KEY, conversationId).commit();
	}

	/**
	 * -1 means no popup conversation has been recorded.
	 */
	public static int getPopupConversationId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return preferences.getInt(POPUP_CONVERSATION_ID_KEY, -1);
	}

	/**
	 * These flags, like the one for the last-seen finish, each read false until a setter has
	 * stored true.
	 */
	public static void setPopupHasLastSeenMessage(Context context, boolean hasLastSeen) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		preferences.edit().putBoolean(POPUP_HAS_LASTSEEN_MESSAGE_KEY, hasLastSeen).commit();
	}

	public static boolean isPopupHasLastSeenMessage(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return preferences.getBoolean(POPUP_HAS_LASTSEEN_MESSAGE_KEY, false);
	}

	public static void setFromLastSeenFinished(Context context, boolean finished) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		preferences.edit().putBoolean(FROMLASTSEEN_FINISHED_KEY, finished).commit();
	}

	public static boolean isFromLastSeenFinished(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return preferences.getBoolean(FROMLASTSEEN_FINISHED_KEY, false);
	}

	public static void setMutiMqttServiceHash(Context context, int hashCode) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		preferences.edit().putInt(MUTI_MQTT_SERVICE_HASH_KEY, hashCode).commit();
	}

	/**
	 * Reads the key that setMutiMqttServiceHash writes, even though the method names differ, and
	 * gives -1 when no hash has been stored.
	 */
	public static int getPushMqttServiceHash(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return preferences.getInt(MUTI_MQTT_SERVICE_HASH_KEY, -1);
	}

	public static void setMutiMqttPushErrorDetectorHash(Context context, int hashCode) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		preferences.edit().putInt(MUTI_MQTT_PUSHERRORDETECTOR_HASH_KEY, hashCode).commit();
	}

	/**
	 * Pairs with setMutiMqttPushErrorDetectorHash through MUTI_MQTT_PUSHERRORDETECTOR_HASH_KEY,
	 * and gives -1 when unset.
	 */
	public static int getPushErrorDetectorHash(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return preferences.getInt(MUTI_MQTT_PUSHERRORDETECTOR_HASH_KEY, -1);
	}

	public static void setWebviewCacheInited(Context context, boolean inited) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		preferences.edit().putBoolean(WEBVIEW_CACHE_INITED_KEY, inited).commit();
	}

	/**
	 * Reads false until setWebviewCacheInited has committed true to this file.
	 */
	public static boolean isWebviewCacheInited(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return preferences.getBoolean(WEBVIEW_CACHE_INITED_KEY, false);
	}
}
