/*
 * Holds string constants that name stored preference entries. The class has only fields and no
 * logic. Lookups go by the string values, so changing a value stops reaching any entry saved under
 * the old one, while renaming a constant does not.
 */
package com.welbefen.kit;

public class PreferenceKeys {
	 public static final String circleUnread="circle_unread";
	 /**
	  * The stored string is spelled differently from the constant name. The string is what is
	  * stored, so it must stay as it is.
	  */
	 public static final String selectedGroup="seleced_group";
	 public static final String circleMessageDraft="circle_message_draft";
	 public static final String circleReplyDraft="circle_reply_draft";
	 public static final String circleShareDraft="circle_share_draft";

	 public static final String circleOrder="circle_order";
	 public static final String customConversationDisplayOrder="custom_conversation_displayorder";

	 public static final String appInfoAvatar="app_info_avatar";

	 public static final String dialWaitCall="dial_wait_call";

	 public static final String callRemindEnable="call_remind_enable";

	 public static final String pushServiceCheckTimestamp="push_service_check_timestamp";
	 public static final String pushMqttPingTimestamp="push_mqtt_ping_timestamp";

	 public static final String crossDomainEnable="cross_domain_enable";

	 public static final String debugLogEnable="debug_log_enable";

	 public static final String webContentDebugEnable = "web_content_debug_enable";

	 public static final String pushHostConfig="push_host_config";
	 public static final String httpHostConfig="http_host_config";

	 public static final String contactRefresh ="contact_refresh";

	 public static final String appUnreadCount="app_unread_count";

	 public static final String appHide="app_hide";

	 public static final String debugWebDebugFlag="debug_web_debug_flag";
	 public static final String debugWebDebugOutputAddress="debug_web_debug_output_address";


	 public static final String uiFontSize="ui_font_size";

	 public static final String userLicenseFeature="user_license_feature";

	 /**
	  * Here too the string differs from the constant name, and stored entries depend on the
	  * string.
	  */
	 public static final String mxWebZoomLevel="mx_web_zoon_level";

	 /**
	  * Three separate cipher keys, one per store, so each database's entry can be read or changed
	  * on its own.
	  */
	 public static final String conversationDbCipher="conversation_db_cipher";
	 public static final String cacheDbCipher="cache_db_cipher";
	 public static final String preferenceDbCipher="preference_db_cipher";

	 public static final String conversationLastMessageId="conversation_last_message_id";

	 public static final String contactsDataVersion="contacts_data_version";

	 public static final String contactsDataDate="contacts_data_date";

	 public static final String contactsDataSize="contacts_data_size";

	 public static final String mainGroupAlert = "main_group_alert";

	 /**
	  * Token and screen orientation entries share the preference_user prefix in their stored
	  * strings.
	  */
	 public static final String preferenceUserToken = "preference_user_token";
	 public static final String preferenceUserScreenOrientation = "preference_user_screen_orientation";
}
