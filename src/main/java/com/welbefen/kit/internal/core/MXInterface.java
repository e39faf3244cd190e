package com.welbefen.kit.internal.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Catalogue of the IM server's endpoints. Each one is a path relative to the configured server
 * host; "%s" marks where insertParam puts its values, in order. insertParam gives a new interface
 * with the filled path and leaves the catalogue entry unchanged, so requests on the same endpoint
 * never share their parameters. getInsType is the path as catalogued (used as a log tag and as a
 * base that callers extend); getFormatFace is the path to request; getClazz is what the response
 * body is parsed into.
 */
public final class MXInterface {

    // account and session
    public static final MXInterface OAUTH2 = new MXInterface("/api/v1/oauth2/token");
    public static final MXInterface USER_IDENTIFY = new MXInterface("/api/v1/users/me");
    public static final MXInterface SIGNOUT = new MXInterface("/api/v1/oauth2/devices/%s");
    public static final MXInterface SAVE_ACCOUNT_INFO = new MXInterface("/api/v1/users/%s");
    public static final MXInterface UPLOAD_HEADER = new MXInterface("/api/v1/users/me/avatar");
    public static final MXInterface RESET_PASSWORD = new MXInterface("/api/v1/users/me/password");
    public static final MXInterface SMS_REQUEST = new MXInterface("/api/v1/sms/%s");
    public static final MXInterface SMS_CODE_VERIFY = new MXInterface("/api/v1/sms/verify");
    public static final MXInterface PING = new MXInterface("/api/v1/ping");
    public static final MXInterface SYNC_ALL_DATA_FROM_SERVER = new MXInterface("/api/v1/sync/all");
    public static final MXInterface MAIL_SERVER_CONFIG = new MXInterface("/api/v1/mail/providers/%s");
    public static final MXInterface COMMON_SERVER_REQUEST = new MXInterface("%s");

    // favourites
    public static final MXInterface COLLECTIONS = new MXInterface("/api/v1/collections");
    public static final MXInterface COLLECTION = new MXInterface("/api/v1/collections/%s");
    public static final MXInterface COLLECTIONS_SEARCH = new MXInterface("/api/v1/collections/search");

    // notifications
    public static final MXInterface REGIST_NOTIFICATION = new MXInterface("/api/v1/notifications/register");
    public static final MXInterface GET_UNREAD_COUNT = new MXInterface("/api/v1/notifications/unread");
    public static final MXInterface CLEAR_UNREAD_MESSAGE = new MXInterface("/api/v1/notifications/clear");
    public static final MXInterface APPLY_REQUEST = new MXInterface("/api/v1/requests/%s/accept");
    public static final MXInterface REJECT_REQUEST = new MXInterface("/api/v1/requests/%s/reject");

    // networks
    public static final MXInterface OUR_NETWORKS = new MXInterface("/api/v1/networks/ours", ArrayList.class);
    public static final MXInterface MY_NETWORKS = new MXInterface("/api/v1/networks/mine", ArrayList.class);
    public static final MXInterface RELATED_NETWORKS = new MXInterface("/api/v1/networks/related", ArrayList.class);
    public static final MXInterface OPERATE_NETWORKS = new MXInterface("/api/v1/networks/%s/members", HashMap.class);

    // contacts
    public static final MXInterface CONTACT_LIST = new MXInterface("/api/v1/contacts");
    public static final MXInterface CONTACT_LIST_CUSTOM = new MXInterface("/api/v1/contacts/custom");
    public static final MXInterface CONTACT_SEARCH = new MXInterface("/api/v1/contacts/search");
    public static final MXInterface CONTACT_AUTOCOMPLETE = new MXInterface("/api/v1/contacts/autocomplete");
    public static final MXInterface SQLITE_CONTACTS = new MXInterface("/api/v1/contacts/database");
    public static final MXInterface GET_PERSONAL_INFO = new MXInterface("/api/v1/people/%s/viewers/%s", HashMap.class);
    public static final MXInterface GET_USER_IDS_BY_LOGINNAMES = new MXInterface("/api/v1/users/ids");
    public static final MXInterface REQUEST_DIAL_BACK = new MXInterface("/api/v1/calls/dial_back");
    public static final MXInterface SYNC_PERSONAL_CONTACT_FROM_SERVER = new MXInterface("/api/v1/personal_contacts");
    public static final MXInterface SYNC_PERSONAL_CONTACT_ALL_FROM_SERVER = new MXInterface("/api/v1/personal_contacts/all");
    public static final MXInterface SYNC_PERSONAL_CONTACT_TO_SERVER = new MXInterface("/api/v1/personal_contacts/%s");
    public static final MXInterface SYNC_PERSONAL_CONTACT_DEPT_TO_SERVER = new MXInterface("/api/v1/personal_contacts/%s/depts");
    public static final MXInterface SYNC_VIP_CONTACT_FROM_SERVER = new MXInterface("/api/v1/vip_contacts");
    public static final MXInterface SYNC_VIP_CONTACT_TO_SERVER_POST = new MXInterface("/api/v1/vip_contacts");
    public static final MXInterface SYNC_VIP_CONTACT_TO_SERVER_DELETE = new MXInterface("/api/v1/vip_contacts/%s");

    // circle groups
    public static final MXInterface GET_ALL_GROUPS = new MXInterface("/api/v1/groups", HashMap.class);
    public static final MXInterface NEW_GROUP = new MXInterface("/api/v1/groups");
    public static final MXInterface OPERATE_GROUPS = new MXInterface("/api/v1/groups/%s/membership");
    public static final MXInterface CHANGE_GROUP_NAME = new MXInterface("/api/v1/groups/%s");
    public static final MXInterface DELETE_GROUP = new MXInterface("/api/v1/groups/%s");
    public static final MXInterface GET_GROUP_MEMBERS = new MXInterface("/api/v1/groups/%s/members");
    public static final MXInterface DELETE_GROUP_MEMBER = new MXInterface("/api/v1/groups/%s/members/%s", HashMap.class);

    // circle messages
    public static final MXInterface NEW_MESSAGE = new MXInterface("/api/v1/messages", HashMap.class);
    public static final MXInterface DEFAULT_MESSAGE_LIST = new MXInterface("/api/v1/messages/all", HashMap.class);
    public static final MXInterface ATTENTION_MESSAGE_LIST = new MXInterface("/api/v1/messages/following", HashMap.class);
    public static final MXInterface MY_MESSAGE_LIST = new MXInterface("/api/v1/messages/mine", HashMap.class);
    public static final MXInterface STORAGED_MESSAGE_LIST = new MXInterface("/api/v1/messages/liked", HashMap.class);
    public static final MXInterface QUERY_MESSAGE_LIST = new MXInterface("/api/v1/messages/search", HashMap.class);
    public static final MXInterface REPLY_MESSAGE_LIST = new MXInterface("/api/v1/messages/%s/replies", HashMap.class);
    public static final MXInterface USER_MESSAGE_LIST = new MXInterface("/api/v1/messages/users/%s", HashMap.class);
    public static final MXInterface GET_PRIVATE_MESSAGE_LIST = new MXInterface("/api/v1/messages/%s/private", HashMap.class);
    public static final MXInterface GROUP_MESSAGE_LIST = new MXInterface("/api/v1/messages/groups/%s", HashMap.class);
    public static final MXInterface GET_TOPICS = new MXInterface("/api/v1/messages/topics/%s", HashMap.class);
    public static final MXInterface LOAD_MESSAGE_THREAD = new MXInterface("/api/v1/threads/%s", HashMap.class);
    public static final MXInterface DELETE_MESSAGE = new MXInterface("/api/v1/messages/%s");
    public static final MXInterface LIKE_MESSAGE = new MXInterface("/api/v1/likes");
    public static final MXInterface UNLIKE_MESSAGE = new MXInterface("/api/v1/likes/%s");
    public static final MXInterface ADD_THREAD_TOPIC = new MXInterface("/api/v1/threads/%s/topic");
    public static final MXInterface ADD_THREAD_TOPICS = new MXInterface("/api/v1/threads/%s/topics");
    public static final MXInterface DELETE_THREAD_TOPIC = new MXInterface("/api/v1/threads/%s/topics/%s");
    public static final MXInterface TOPICS_LIST = new MXInterface("/api/v1/topics");
    public static final MXInterface CREATE_TOPIC = new MXInterface("/api/v1/topics");
    public static final MXInterface TOPIC_AUTOCOMPLETE = new MXInterface("/api/v1/topics/autocomplete");
    public static final MXInterface CIRCLE_ERROR_REASONS = new MXInterface("/api/v1/error_reasons");
    public static final MXInterface POST_CIRCLE_ERROR_REASON = new MXInterface("/api/v1/error_reports");
    public static final MXInterface NO_OPERATION = new MXInterface("%s");
    public static final MXInterface NO_OPERATION_MAP = new MXInterface("%s", HashMap.class);
    public static final MXInterface MODULES_OPERATOR = new MXInterface("/api/v1/plugins/%s/voters");
    public static final MXInterface TASK_OPERATION = new MXInterface("/api/v1/tasks/%s", HashMap.class);
    public static final MXInterface GET_ALL_TASK_LIST = new MXInterface("/api/v1/tasks/all");
    public static final MXInterface GET_CREATE_BY_ME_TASK_LIST = new MXInterface("/api/v1/tasks/created");
    public static final MXInterface GET_ASSIGNED_BY_ME_TASK_LIST = new MXInterface("/api/v1/tasks/assigned");
    public static final MXInterface GET_GROUP_TASK_LIST = new MXInterface("/api/v1/tasks/groups");

    // files
    public static final MXInterface UPLOAD_FILE = new MXInterface("/api/v1/files");
    public static final MXInterface UPLOAD_FILE_BREAK_POINT_CIRCLE = new MXInterface("/api/v1/files/chunked");
    public static final MXInterface UPLOAD_FILE_BREAK_POINT_CONVERSATION = new MXInterface("/api/v1/conversations/files/chunked");
    public static final MXInterface GET_FOLLOWED_FILE_LIST = new MXInterface("/api/v1/files/following", HashMap.class);
    public static final MXInterface GET_UPLOADED_FILE_LIST = new MXInterface("/api/v1/files/uploaded", HashMap.class);
    public static final MXInterface GET_GROUP_FILE_LIST = new MXInterface("/api/v1/files/groups/%s", HashMap.class);
    public static final MXInterface GET_USER_FILE_LIST = new MXInterface("/api/v1/files/users/%s", HashMap.class);
    public static final MXInterface GET_TOPIC_FILE_LIST = new MXInterface("/api/v1/files/topics/%s", HashMap.class);
    public static final MXInterface FOLLOW_FILE = new MXInterface("/api/v1/files/%s/follow");
    public static final MXInterface DELETE_UPLOAD_FILE = new MXInterface("/api/v1/files/%s");

    // conversations
    public static final MXInterface CONVERSATION_MESSAGE_SYNC = new MXInterface("/api/v1/conversations/sync");
    public static final MXInterface CONVERSATION_SYNC_MULTI = new MXInterface("/api/v1/conversations/sync_multi");
    public static final MXInterface CONVERSATION_SYNC_NOTIFY = new MXInterface("/api/v1/conversations/%s/notify");
    public static final MXInterface CONVERSATION_SYNC_INVITE = new MXInterface("/api/v1/conversations/%s/invite_confirm");
    public static final MXInterface CONVERSATION_NEW_SINGLE = new MXInterface("/api/v1/conversations/users/%s");
    public static final MXInterface CONVERSATION_NEW_MULTI = new MXInterface("/api/v1/conversations");
    public static final MXInterface CONVERSATION_ADD_MULTI = new MXInterface("/api/v1/conversations/multi");
    public static final MXInterface CONVERSATION_INFO = new MXInterface("/api/v1/conversations/%s");
    public static final MXInterface CONVERSATION_INFO_LIST = new MXInterface("/api/v1/conversations/list/%s");
    public static final MXInterface CONVERSATION_DELETE = new MXInterface("/api/v1/conversations/%s");
    public static final MXInterface CONVERSATION_DELETE_MULTI = new MXInterface("/api/v1/conversations/multi/%s");
    public static final MXInterface CONVERSATION_INVITE = new MXInterface("/api/v1/conversations/%s/members");
    public static final MXInterface CONVERSATION_DELETE_PEOPLE = new MXInterface("/api/v1/conversations/%s/members/%s");
    public static final MXInterface CONVERSATION_ADD_VIP = new MXInterface("/api/v1/conversations/%s/vips");
    public static final MXInterface CONVERSATION_DELETE_VIP = new MXInterface("/api/v1/conversations/%s/vips/%s");
    public static final MXInterface CONVERSATION_CHANGE_NAME = new MXInterface("/api/v1/conversations/%s/name");
    public static final MXInterface CONVERSATION_ANNOUNCE = new MXInterface("/api/v1/conversations/%s/announcement");
    public static final MXInterface CONVERSATION_SET_NEW_ADMIN = new MXInterface("/api/v1/conversations/%s/admin");
    public static final MXInterface CONVERSATION_MARK_READ = new MXInterface("/api/v1/conversations/messages/%s/read");
    public static final MXInterface CONVERSATION_MARK_SEEN = new MXInterface("/api/v1/conversations/seen");
    public static final MXInterface CONVERSATION_REPLY = new MXInterface("/api/v1/conversations/%s/messages");
    public static final MXInterface CONVERSATION_REVOKE_MESSAGE = new MXInterface("/api/v1/conversations/%s/messages/%s/revoke");
    public static final MXInterface CONVERSATION_MESSAGE_SIGN_DATA = new MXInterface("/api/v1/conversations/%s/sign_data");
    public static final MXInterface CONVERSATION_API_EVENT = new MXInterface("/api/v1/conversations/%s/events/%s");
    public static final MXInterface CONVERSATION_GRAPH_CREATE = new MXInterface("/api/v1/conversations/graphs");
    public static final MXInterface CONVERSATION_GRAPH_MULTI = new MXInterface("/api/v1/conversations/%s/graphs");
    public static final MXInterface CONVERSATION_QUERY_BY_OCU = new MXInterface("/api/v1/conversations/ocus/%s");

    // service accounts (ocu)
    public static final MXInterface OCUS_SUBSCRIBED = new MXInterface("/api/v1/ocus/subscribed");
    public static final MXInterface OCUS_UNSUBSCRIBED = new MXInterface("/api/v1/ocus/unsubscribed");
    public static final MXInterface OCUS_SUBSCRIBED_SYNC = new MXInterface("/api/v1/ocus/subscribed/%s");
    public static final MXInterface OCUS_DETAIL_BY_OCU_ID = new MXInterface("/api/v1/ocus/%s");
    public static final MXInterface OCUS_DETAIL_BY_OCU_USER_ID = new MXInterface("/api/v1/ocus/users/%s");
    public static final MXInterface OCU_SSO_TOKEN = new MXInterface("/api/v1/ocus/%s/sso_token");

    // app centre
    public static final MXInterface APPSTORE_APPS_MINE = new MXInterface("/api/v1/apps/mine");
    public static final MXInterface APPSTORE_APPS_MINE_ADD = new MXInterface("/api/v1/apps/mine");
    public static final MXInterface APPSTORE_APPS_MINE_DELETE = new MXInterface("/api/v1/apps/mine/%s");
    public static final MXInterface APPSTORE_APPS_NOT_INSTALLED = new MXInterface("/api/v1/apps/not_installed");
    public static final MXInterface APPSTORE_APPS_CATEGORY_APPS = new MXInterface("/api/v1/apps/categories/%s");
    public static final MXInterface APPSTORE_APPS_INFO = new MXInterface("/api/v1/apps/%s/info");
    public static final MXInterface APP_SSO_TOKEN = new MXInterface("/api/v1/apps/sso_token");
    public static final MXInterface APPCENTER_OCU_BANNER = new MXInterface("/api/v1/apps/banners");
    public static final MXInterface GET_MINI_APPS = new MXInterface("/api/v1/apps/mini");
    public static final MXInterface ANALYSIS = new MXInterface("/api/v1/analysis/%s/apps/%s");

    // health
    public static final MXInterface HEALTH_MAIN_PAGE = new MXInterface("/api/v1/health/users/%s");
    public static final MXInterface HEALTH_MAIN_PAGE_AVATAR = new MXInterface("/api/v1/health/avatar");
    public static final MXInterface HEALTH_GET_SETTING_INFO = new MXInterface("/api/v1/health/settings");
    public static final MXInterface HEALTH_GET_RANKING_POLY = new MXInterface("/api/v1/health/rankings/%s");
    public static final MXInterface HEALTH_JOIN_RANKING = new MXInterface("/api/v1/health/settings/join_ranking/%s");
    public static final MXInterface HEALTH_REV_RANKING = new MXInterface("/api/v1/health/settings/rev_ranking/%s");
    public static final MXInterface HEALTH_REV_LIKE = new MXInterface("/api/v1/health/settings/rev_like/%s");
    public static final MXInterface HEALTH_GET_PRAISE_ME = new MXInterface("/api/v1/health/praises/%s");
    public static final MXInterface HEALTH_POST_PRAISE = new MXInterface("/api/v1/health/praises/%s/%s");

    private final String insType;
    private final String formatFace;
    private final Class<?> clazz;

    private MXInterface(String insType) {
        this(insType, Object.class);
    }

    private MXInterface(String insType, Class<?> clazz) {
        this(insType, insType, clazz);
    }

    private MXInterface(String insType, String formatFace, Class<?> clazz) {
        this.insType = insType;
        this.formatFace = formatFace;
        this.clazz = clazz;
    }

    /**
     * The same endpoint with its "%s" marks filled by the given values, in order.
     */
    public MXInterface insertParam(Object... params) {
        return new MXInterface(insType, String.format(insType, params), clazz);
    }

    /**
     * The type the response body is parsed into: HashMap or ArrayList where the endpoint's
     * callers take the result as one, otherwise Object (a JSON object, a JSON array, or a plain
     * value).
     */
    public Class<?> getClazz() {
        return clazz;
    }

    public String getInsType() {
        return insType;
    }

    public String getFormatFace() {
        return formatFace;
    }
}
