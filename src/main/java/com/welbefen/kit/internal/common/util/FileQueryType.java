package com.welbefen.kit.internal.common.util;

import android.content.Context;

import com.welbefen.kit.R;

/**
 * Which file list to load from the server; each kind has a label for the list's title and menu.
 */
public enum FileQueryType {

    FILE_FOLLOW_BY_ME(R.string.mx_file_query_follow_by_me),
    FILE_UPLOAD_BY_ME(R.string.mx_file_query_upload_by_me),
    FILE_GROUP(R.string.mx_file_query_group),
    FILE_OWN_BY_USERS(R.string.mx_file_query_own_by_users),
    FILE_ABOUT_TOPIC(R.string.mx_file_query_about_topic);

    private final int resourceId;

    FileQueryType(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getDesc(Context context) {
        return context.getResources().getString(resourceId);
    }
}
