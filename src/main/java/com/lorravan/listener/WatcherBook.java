/*
 * Callback that receives an outcome flag and message, plus a download-failure signal.
 */
package com.lorravan.listener;

public interface WatcherBook {
    public void update(boolean isSuccess, String message);

    void DownLoadFail();
}
