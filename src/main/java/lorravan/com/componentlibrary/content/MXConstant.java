/*
 * Groups string constants used as intent actions, broadcast actions and intent extra keys, so that
 * senders and receivers share one spelling. Share holds the actions and extras for sharing a link
 * (title, description, thumbnail, URL, app name); BroadcastAction holds broadcast action strings;
 * IntentKey holds extra keys for web launch, contact picking, chat and push. Matching is by exact
 * string value, so changing any value breaks every place that still reads it with the old text.
 */
package lorravan.com.componentlibrary.content;

public class MXConstant {

    /**
     * data share
     */
    public static final class Share {
        /**
         * The four DATA_SHARE values name the extras of one shared link, in the same
         * reverse-domain style as the action strings below.
         */
        public static final String MXKIT_INTENT_ACTION_DATA_SHARE_TITLE =
                "com.welbefen.intent.action.data.share.TITLE";
        public static final String MXKIT_INTENT_ACTION_DATA_SHARE_DESCRIPTION =
                "com.welbefen.intent.action.data.share.DESCRIPTION";
        public static final String MXKIT_INTENT_ACTION_DATA_SHARE_THUMBNAIL_URL =
                "com.welbefen.intent.action.data.share.THUMBNAIL_URL";
        public static final String MXKIT_INTENT_ACTION_DATA_SHARE_URL =
                "com.welbefen.intent.action.data.share.URL";

        public static final String MXKIT_INTENT_ACTION_SHARE =
                "com.welbefen.intent.action.SHARE";

        public static final String MXKIT_INTENT_ACTION_SHARE_CIRCLE =
                "com.welbefen.intent.action.share.CIRCLE";

        public static final String MXKIT_INTENT_ACTION_SHARE_CHAT = "com.welbefen.intent.action.share.CHAT";

        public static final String MXKIT_INTENT_SHARE_APP_NAME =
                "com.welbefen.intent.share.APP_NAME";
    }

    /**
     * 广播的action
     *
     */
    public static final class BroadcastAction {

        /**
         * Action strings for broadcasts. A receiver must register for the exact value to get the
         * broadcast.
         */
        public static final String MXKIT_OUTSIDE_PUSH_MESSAGE = "com.welbefen.kit.outside.push.message";
        public static final String MXKIT_APPSTORE_REFRESH = "com.welbefen.appstore.refresh";
        public final static String MXKIT_APPSTORE_REFRESH_ISNEED_RELOAD="com.welbefen.appstore.refresh.isNeedReoload";
        // 自动进入会话action
        public static final String MXKIT_AUTO_ENTER_CHAT = "com.welbefen.conversation.autoenter";

        //移除紧急消息
        public static final String MXKIT_REVOKE_DISPATCH_UNSEEN = "com.welbefen.kit.dispatch.unread";

    }
    /**
     * Keys for intent extras. Unlike the other groups, the values here range from upper-case names
     * to short lower-case words and one path-like string.
     */
    public static class IntentKey{
        public static final String MXKIT_WEB_IS_POPUP = "MXKIT_WEB_IS_POPUP";
        public static final String MXKIT_WEB_APP_LAUNCH_NAME = "MXKIT_WEB_APP_LAUNCH_NAME";
        public static final String MXKIT_WEB_APP_LAUNCH_HOME_PATH = "MXKIT_WEB_APP_LAUNCH_HOME_PATH";
        public static final String MXKIT_WEB_LAUNCH_LOCAL_H5_PARAMS = "MXKIT_WEB_LAUNCH_LOCAL_H5_PARAMS";
        public static final String MXKIT_PLUGIN_MESSAGE = "MXKIT_PLUGIN_MESSAGE";
        public static final String MXKIT_WEB_LAUNCH_TITLE = "MXKIT_WEB_LAUNCH_TITLE";
        public static final String MXKIT_WEB_LAUNCH_URL = "MXKIT_WEB_LAUNCH_URL";
        public static final String MX_CONVERSAION_SHOW_DETAIL_MSG = "mx_conversation_show_detail_msg";

        /**
         * These two values are short, generic words, so another extra put on the same intent under
         * the same key would overwrite them.
         */
        public static final String SHOW_CURRENT_CHAT_ID = "chat_id";
        public static final String SHOW_CURRENT_GROUP_WORK_CIRCLE="group_id";

        public static final String MXKIT_CONTACT_MODEL = "mxkit_contact_model";//用来区分何种筛选模式
        public static final String MXKIT_CONTACT_CUSTOM_CONTAIN_COMMON = "mxkit_contact_custom_cotain_common";// 是否包含常用联系人
        public static final String MXKIT_CONTACT_PERSON_INFO = "mxkit_contact_person_info";
        public static final String MXKIT_CONTACT_DEPART_ID = "mxkit_contact_depart_id";

        /**
         * java.lang.String is the same type as String; writing the full name changes nothing.
         */
        public static final java.lang.String MXKIT_CONTACT_CUSTOM_DEPAET = "mxkit_contact_custom_depart";
        public static final java.lang.String MXKIT_CONTACT_CUSTOM_DEPART_ID = "mxkit_contact_custom_depart_id";

        public static final String MXKIT_CONTACT_PARAMS = "mxkit_contact_params";//用来设置可以选择的部门最大深度、最大人数、默认部门id、以及是否自行创建组或发起多人聊天
        public static final  String MXKIT_CONTACT_HAD_SELECTED="mxkit_contact_had_selected";//用来缓存已经选择的人
        //用于区分是否是第三方和自建两种需要校验权限
        public static final String MXKIT_CONTACT_JUDGE_PERMISSION="mxkit_contact_judge_permission";

        //设置启动的配置
        public static final String MXKIT_WEB_LAUNCH_PLUGIN_CONFIG = "MXKIT_WEB_LAUNCH_PLUGIN_CONFIG";
        public static final String MXKIT_WEB_LAUNCH_EXT_PARAMS = "MXKIT_WEB_LAUNCH_EXT_PARAMS";
        /**
         * Name and value differ here: the value reads LAUNCH where the name reads VIEW, so code
         * that matches on the raw string must use the value.
         */
        public static final String MXKIT_WEB_VIEW_CUSTOM_TITLE_FLAG = "MXKIT_WEB_LAUNCH_CUSTOM_TITLE_FLAG";
        public static final java.lang.String INTENT_TAB_MENU_INFO="INTENT_TAB_MENU_INFO";
        public static final String MXKIT_OUTSIDE_PUSH_MESSAGE_KEY =
                "outside_push_message_key";
        public static final String MXKIT_CONTACT_NEED_SEARCH = "mxkit_contact_need_search";

        //选择标题字段
        public static final String SELECT_USER_TITLE="select_user_title";

        /**
         * Unlike the other keys, this value begins with a slash, the way a path segment would.
         */
        public static final String MXKIT_WEB_LAUNCH_OWA_FLAG="/mx_owa_url";
        /**
         * Name and value differ here too: the value includes WEB and the name does not.
         */
        public static final String MXKIT_SHARE_GRAPH = "MXKIT_WEB_SHARE_GRAPH";

        public static final String MXKIT_CONTACT_ISALLDEPT="mxkit_contact_isAllDept";
        public static final String MXKIT_CONTACT_DEPART_SELECTABLE="mxkit_contact_depart_selectable";
    }
}
