package com.welbefen.kit.internal.circle;

import android.content.Context;

import com.welbefen.kit.R;

/**
 * Which list of work-circle messages (or tasks) to load; each has a label for the list's title and menu.
 */
public enum MessageQueryType {

    MESSAGE_QUERY_TYPE_ALL(R.string.mx_message_query_all),
    MESSAGE_QUERY_TYPE_MY_ATTENTION(R.string.mx_message_query_my_attention),
    MESSAGE_QUERY_TYPE_MYSELF(R.string.mx_message_query_myself),
    MESSAGE_QUERY_TYPE_MY_STORE(R.string.mx_message_query_my_store),
    MESSAGE_QUERY_TYPE_ABOUT_TOPIC(R.string.mx_message_query_about_topic),
    MESSAGE_QUERY_TYPE_USER_MESSAGE_LIST(R.string.mx_message_query_user_message_list),
    MESSAGE_QUERY_TYPE_GROUP_MESSAGE_LIST(R.string.mx_message_query_group_message_list),
    MESSAGE_QUERY_TYPE_REPLYLIST(R.string.mx_message_query_replylist),
    MESSAGE_QUERY_TYPE_PRIVATE_MESSAGE_LIST(R.string.mx_message_query_private_message_list),
    MESSAGE_QUERY_ALL_TASK(R.string.mx_message_query_all_task),
    MESSAGE_QUERY_CREATE_BY_ME_TASK(R.string.mx_message_query_create_by_me_task),
    MESSAGE_QUERY_OWNER_BY_ME_TASK(R.string.mx_message_query_owner_by_me_task);

    private final int resourceId;

    MessageQueryType(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getDesc(Context context) {
        return context.getResources().getString(resourceId);
    }
}
