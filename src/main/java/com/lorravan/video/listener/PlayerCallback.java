/*
 * Callbacks that report MediaPlayer events to a listener: state and loading changes, errors with
 * what/extra codes, preparation, completion, video size changes and buffering percent.
 */
package com.lorravan.video.listener;

import android.media.MediaPlayer;

public interface PlayerCallback {
    void onStateChanged(int state);

    void onError(MediaPlayer mp, int what, int extra);

    void onCompletion(MediaPlayer mp);

    void onPrepared(MediaPlayer mp);

    void onLoadingChanged(boolean isLoading);

    void onVideoSizeChanged(MediaPlayer mp, int width, int height);

    void onBufferingUpdate(MediaPlayer mp, int percent);
}
