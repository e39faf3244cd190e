/*
 * OnVideoControlListener that does nothing; extend it to override only the callbacks you need.
 */
package com.lorravan.video.listener;

public class SimpleOnVideoControlListener implements OnVideoControlListener {
    @Override
    public void onBack() {

    }

    @Override
    public void onFullScreen() {

    }

    @Override
    public void onRetry(int errorStatus) {

    }
}
