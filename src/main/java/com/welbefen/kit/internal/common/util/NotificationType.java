package com.welbefen.kit.internal.common.util;

/**
 * A circle notification either tells of messages or of something else (requests, joins).
 */
public enum NotificationType {
    NOTIFICATION_MESSAGE, NOTIFICATION_OTHERS
}
