package com.welbefen.kit.internal.core.downloader;

/**
 * A download that cannot go on (an HTTP error status, no storage); the message says why and is
 * shown to the user.
 */
public class DownloadException extends Exception {

    private static final long serialVersionUID = 1L;

    public DownloadException(String message) {
        super(message);
    }
}
