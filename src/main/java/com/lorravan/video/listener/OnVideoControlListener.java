/*
 * Callbacks for back, full-screen and retry actions; retry receives an error status.
 */
package com.lorravan.video.listener;

public interface OnVideoControlListener {
    void onBack();

    void onFullScreen();

    void onRetry(int errorStatus);
}
