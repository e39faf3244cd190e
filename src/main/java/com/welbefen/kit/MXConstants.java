/*
 * Gathers the SDK's shared constants into static nested classes grouped by use: extra keys,
 * broadcast actions, app-center folder names, app, plugin and chat types, file origins, share
 * actions, preference names and chat plugin keys. Nothing here holds state or runs logic; other
 * code refers to the fields by name. Each field is a compile-time constant, so its value is copied
 * into every class that reads it, and changing a value requires recompiling those classes too.
 */
package com.welbefen.kit;

/**
 * SDK的静态常量类
 */
public class MXConstants {

    /**
     * Startup with parameters key list;
     */
    public static class IntentKey {
        /**
         * External search key for MXContactSelectActivity
         */
        public static final String MXKIT_CONTACT_PARAMS = "mxkit_contact_params";
        /**
         * The search value corresponding to the external search key MXKIT_CONTACT_PARAMS
         */
        public static final String MXKIT_CONTACT_CUSTOM_DEPAET = "mxkit_contact_custom_depart"; // 设置查询的部门，默认为空
        /**
         * The search value corresponding to the external search key MXKIT_CONTACT_PARAMS
         */
        public static final String MXKIT_CONTACT_MODEL = "mxkit_contact_model";
        /**
         * The search value corresponding to the external search key MXKIT_CONTACT_PARAMS
         */
        public static final String MXKIT_CONTACT_CUSTOM_DEPART_ID = "mxkit_contact_custom_depart_id"; // 设置查询根部门的ID，默认为空
        /**
         * The search value corresponding to the external search key MXKIT_CONTACT_PARAMS
         */
        public static final String MXKIT_CONTACT_CUSTOM_CONTAIN_COMMON = "mxkit_contact_custom_cotain_common"; // 是否在好友列表里添加公共号
        /**
         * The search value corresponding to the external search key MXKIT_CONTACT_PARAMS
         */
        public static final String MXKIT_CONTACT_DEPART_ID = "mxkit_contact_depart_id"; // 指定部门id
        /**
         * These keys, like the ones above, are matched by exact string value, so the sending side
         * and the reading side must use the same constant rather than retyping the literal.
         */
        public static final String MXKIT_CONTACT_JUDGE_PERMISSION = "mxkit_contact_judge_permission"; // 选人时候是否需要去判断权限. 如果是同一个网络，跳过检测权限
        public static final String MXKIT_CONTACT_HAD_SELECTED = "mxkit_contact_had_selected"; // 不允许被选择的人员
        public static final String MXKIT_CONTACT_ISALLDEPT = "mxkit_contact_isAllDept"; // 是否展示所有的部门人员
        public static final String MXKIT_CONTACT_NEED_SEARCH = "mxkit_contact_need_search"; // 导航栏是否需要搜索框

        public static final String MXKIT_CONTACT_DEPART_SELECTABLE = "mxkit_contact_depart_selectable";

        public static final String MXKIT_CONTACT_PERSON_INFO = "mxkit_contact_person_info";
        /**
         * The web-launch keys switch to upper-case values equal to their field names, unlike the
         * lowercase contact keys above.
         */
        public static final String MXKIT_WEB_LAUNCH_TITLE = "MXKIT_WEB_LAUNCH_TITLE";
        public static final String MXKIT_WEB_LAUNCH_URL = "MXKIT_WEB_LAUNCH_URL";

        public static final String MXKIT_WEB_LAUNCH_PLUGIN_CONFIG = "MXKIT_WEB_LAUNCH_PLUGIN_CONFIG";
        /**
         * Here the value, MXKIT_WEB_LAUNCH_CUSTOM_TITLE_FLAG, differs from the field name, so
         * anything matching on the raw string must use the value and not the field's name.
         */
        public static final String MXKIT_WEB_VIEW_CUSTOM_TITLE_FLAG = "MXKIT_WEB_LAUNCH_CUSTOM_TITLE_FLAG";
        public static final String MXKIT_WEB_APP_LAUNCH_NAME = "MXKIT_WEB_APP_LAUNCH_NAME";//用于私有api与水印使用
        public static final String MXKIT_WEB_APP_LAUNCH_HOME_PATH = "MXKIT_WEB_APP_LAUNCH_HOME_PATH";

        public static final String MXKIT_PLUGIN_MESSAGE = "MXKIT_PLUGIN_MESSAGE";
        /**
         * Unlike its neighbours, this value starts with a slash and has the shape of a path
         * segment rather than a key name.
         */
        public static final String MXKIT_WEB_LAUNCH_OWA_FLAG = "/mx_owa_url";
        public static final String MXKIT_WEB_LAUNCH_EXT_PARAMS = "MXKIT_WEB_LAUNCH_EXT_PARAMS";
        public static final String MXKIT_WEB_LAUNCH_LOCAL_H5_PARAMS = "MXKIT_WEB_LAUNCH_LOCAL_H5_PARAMS";

        /**
         * The value drops the mxkit_ prefix that the field name carries.
         */
        public static final String MXKIT_OUTSIDE_PUSH_MESSAGE_KEY = "outside_push_message_key";

        public static final String MXKIT_WEB_IS_POPUP = "MXKIT_WEB_IS_POPUP";

        // 是否显示右边的选项
        public static final String INTENT_TAB_MENU_INFO = "INTENT_TAB_MENU_INFO";

        /**
         * Name and value differ: the field is MXKIT_SHARE_GRAPH but the string is
         * MXKIT_WEB_SHARE_GRAPH.
         */
        public static final String MXKIT_SHARE_GRAPH = "MXKIT_WEB_SHARE_GRAPH";

        /**
         * 标题
         */
        public static final String SELECT_USER_TITLE = "select_user_title";

        /*
         * 显示当前聊天记录
         * */
        public static final String SHOW_CURRENT_CHAT_ID = "chat_id";

        /*
         * 显示当前群的工作圈消息
         * */
        public static final String SHOW_CURRENT_GROUP_WORK_CIRCLE = "group_id";

        public static final String MX_CONVERSAION_SHOW_DETAIL_MSG = "mx_conversation_show_detail_msg";

    }

    /**
     * Broadcast actions
     */
    public static final class BroadcastAction {

        /**
         * Action strings share the com.welbefen. prefix; the two app-store actions differ only by
         * the trailing .isNeedReoload, so a match on the shorter string as a prefix would catch
         * both.
         */
        public static final String MXKIT_APPSTORE_REFRESH = "com.welbefen.appstore.refresh";

        public static final String MXKIT_APPSTORE_REFRESH_ISNEED_RELOAD = "com.welbefen.appstore.refresh.isNeedReoload";

        public static final String MXKIT_AUTO_ENTER_CHAT = "com.welbefen.conversation.autoenter";

        public static final String MXKIT_OUTSIDE_PUSH_MESSAGE = "com.welbefen.kit.outside.push.message";

        public static final String MXKIT_REVOKE_DISPATCH_UNSEEN = "com.welbefen.kit.dispatch.unread";

    }

    /**
     * Bare folder names with no separators; code that builds paths from them must add its own
     * slashes.
     */
    public static final class APP {
        /**
         * Welbefen App center plugin folder information
         */
        public static final String MXKIT_APPCENTER_FOLDER_NAME = "appstore";
        public static final String MXKIT_APPCENTER_PLUGIN_FOLDER_NAME = "plugin";
        public static final String MXKIT_APPCENTER_DOWNLOAD_TEMP_FOLDER_NAME = "tmp";
    }

    // public definition of the App Type;
    public static final class APPType {
        /**
         * The codes 1 to 3 are distinct, so a type can be compared with ==; a new type needs a
         * number not already used here.
         */
        public static final int MXKIT_APP_TYPE_ANDROID = 1;
        public static final int MXKIT_APP_TYPE_REMOTE_WEB = 2;
        public static final int MXKIT_APP_TYPE_PLUGIN = 3;
    }

    /**
     * Welbefen App center plugin type
     */
    public static final class PluginType {
        /**
         * The two plugin types here and the two folders in PluginFolder use matching field
         * suffixes, LOCAL_WEB and NATIVE.
         */
        public static final String MXKIT_APPSTORE_PLUGIN_TYPE_LOCAL_WEB = "html5";
        public static final String MXKIT_APPSTORE_PLUGIN_TYPE_NATIVE = "native";
    }

    /**
     * Welbefen App center plugin folder
     */
    public static final class PluginFolder {
        public static final String MXKIT_APPSTORE_PLUGIN_FOLDER_LOCAL_WEB = "www";
        public static final String MXKIT_APPSTORE_PLUGIN_FOLDER_NATIVE = "android";
    }

    /**
     * Welbefen App center chat type
     */
    // public definition of the chat Type;
    public static final class ChatType {
        /**
         * Comparisons go by value: the field MXKIT_CHAT_TYPE_MUTI holds the string multi.
         */
        public static final String MXKIT_CHAT_TYPE_SINGLE = "single";
        public static final String MXKIT_CHAT_TYPE_MUTI = "multi";
        public static final String MXKIT_CHAT_TYPE_APP = "app";
        public static final String MXKIT_CHAT_TYPE_NOTIFICATION = "notification";
        public static final String MXKIT_CHAT_TYPE_CUSTOM = "custom";
        public static final String MXKIT_CHAT_TYPE_EMAIL = "email";
        public static final String MXKIT_CHAT_TYPE_OCU = "ocu";
    }

    /**
     * File origin
     */
    public static final class FileOrigin {
        /**
         * The value email also appears in ChatType, so strings from the two sets must not be
         * compared against each other.
         */
        public static final String MXKIT_FILE_ORIGIN_CONVERSATION = "conversation";
        public static final String MXKIT_FILE_ORIGIN_EMAIL = "email";
        public static final String MXKIT_FILE_ORIGIN_CIRCLE = "circle";
    }

    /**
     * Welbefen App center shared file type
     */
    public static final class Share {
        /**
         * The four data keys share the prefix com.welbefen.intent.action.data.share. and differ
         * only in the upper-case suffix; the three action strings below form a separate set.
         */
        public static final String MXKIT_INTENT_ACTION_DATA_SHARE_URL = "com.welbefen.intent.action.data.share.URL";
        public static final String MXKIT_INTENT_ACTION_DATA_SHARE_TITLE = "com.welbefen.intent.action.data.share.TITLE";
        public static final String MXKIT_INTENT_ACTION_DATA_SHARE_DESCRIPTION = "com.welbefen.intent.action.data.share.DESCRIPTION";
        public static final String MXKIT_INTENT_ACTION_DATA_SHARE_THUMBNAIL_URL = "com.welbefen.intent.action.data.share.THUMBNAIL_URL";
        public static final String MXKIT_INTENT_SHARE_APP_NAME = "com.welbefen.intent.share.APP_NAME";
        public static final String MXKIT_INTENT_ACTION_SHARE = "com.welbefen.intent.action.SHARE";
        public static final String MXKIT_INTENT_ACTION_SHARE_CIRCLE = "com.welbefen.intent.action.share.CIRCLE";
        public static final String MXKIT_INTENT_ACTION_SHARE_CHAT = "com.welbefen.intent.action.share.CHAT";
    }

    /**
     * Shared preference key
     */
    public static final class MXSharePreferenceKey {
        /**
         * The first value names the preference store; the other two are a key and a default string
         * kept together so every reader passes the same default.
         */
        public static final String MXKIT_SHARE_PREFERENCE_NAME = "MX_SHARE_PREFERENCE_COMMON";
        public static final String MXKIT_SHARE_PREFERENCE_UNIQUE_IDENTIFIER_KEY = "UNIQUE_IDENTIFIER";
        public static final String MXKIT_SHARE_PREFERENCE_UNIQUE_IDENTIFIER_DEFAULT = "NO_UNIQUE_IDENTIFIER";
    }

    /**
     * Chat btn plugin key
     */
    public static final class MXChatPluginKey {
        /**
         * Each value is a lowercase snake_case word, and only the video one carries a chat_
         * prefix.
         */
        public static final String MXKIT_CHAT_PLUGIN_KEY_CONTACT_CARD = "contact_card";
        public static final String MXKIT_CHAT_PLUGIN_KEY_HEALTH_WALK = "walking";
        public static final String MXKIT_CHAT_PLUGIN_KEY_RED_PACKET = "red_packet";
        public static final String MXKIT_CHAT_PLUGIN_KEY_VIDEO_STATUS = "chat_video_status";
    }
}
