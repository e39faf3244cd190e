/*
 * Contract for playing voice messages in a list by position. An engine records which position is
 * playing, whether playback is active and whether to loop, and it receives the list's BaseAdapter
 * and a Handler from its caller.
 */
package com.welbefen.kit.ui.chat;

import android.os.Handler;
import android.widget.BaseAdapter;

/**
 * 语音播放接口对象
 */
public interface PlayVoiceEngine {

    public int getPlayingVoicePosition();

    public abstract boolean isNeedLoop();

    public abstract boolean isPlaying();

    public abstract void playVoice(int position);

    public abstract void setAdapter(BaseAdapter adapter);

    public abstract void setHandler(Handler handler);

    public abstract void setNeedLoop(boolean isNeedLoop);

    public void setPlaying(boolean isPlaying);

    public void setPlayingVoicePosition(int position);

    public abstract void stopPlayVoice();

}
