package com.welbefen.kit.internal.common.util;

/**
 * Local state of a file that can be downloaded.
 */
public enum FileStatus {
    UNDOWNLOAD, DOWNLOADING, DOWNLOADED
}
