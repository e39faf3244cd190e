/*
 * Lifecycle hooks that a DownloadTask calls as it starts, progresses, completes, fails or is
 * cancelled.
 */
package com.welbefen.kit;

public interface DownloadCallback {
    public void onStart(DownloadTask task);

    public void onComplete(DownloadTask task);

    public void onError(DownloadTask task, Throwable error);

    public void onProgress(DownloadTask task);

    public void onCancel(DownloadTask task);

}
