package com.welbefen.kit.internal.common.util;

/**
 * Kind of an attachment, chosen from its content type.
 */
public enum FileType {
    IMAGE, VIDEO, AUDIO, DOC, UNKNOWN
}
