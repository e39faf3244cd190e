package com.welbefen.kit;

/**
 * progress gets the bytes received, including any resumed part, and the server-reported total.
 */
public interface FileDownloadListener {
    public void start();

    public void completed();

    public void error(String message);

    public void progress(long receivedBytes, long total);
}
