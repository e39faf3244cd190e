/*
 * Holds playback state for a voice message list: the playing position, a playing flag and a loop
 * flag. playVoice asks the Handler to play and redraws the list through the adapter. stopPlayVoice
 * stops AudioPlayer and clears the state. setAdapter and setHandler must both be called first, or
 * playVoice does nothing.
 */
package com.welbefen.kit;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.welbefen.kit.ui.chat.PlayVoiceEngine;

public class PlayVoiceEngineImpl implements PlayVoiceEngine {
    private BaseAdapter listAdapter = null;
    private Handler handler = null;
    /**
     * -1 means no item is playing, and stopPlayVoice restores it.
     */
    private int playingPosition = -1;
    private boolean isPlaying = false;
    private boolean needLoop = false;

    @Override public int getPlayingVoicePosition() {
        return playingPosition;
    }

    @Override public boolean isNeedLoop() {
        return needLoop;
    }

    @Override public boolean isPlaying() {
        return isPlaying;
    }

    @Override public void playVoice(int position) {
        if (handler != null && listAdapter != null) {
            // Sends what 1 with the position as a String; for example, position 3 gives "3".
            // isPlaying is not set here and is left to setPlaying.
            Message m = handler.obtainMessage(1, String.valueOf(position));
            playingPosition = position;
            handler.sendMessage(m);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override public void setAdapter(BaseAdapter adapter) {
        this.listAdapter = adapter;
    }

    @Override public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override public void setNeedLoop(boolean needLoop) {
        this.needLoop = needLoop;
    }

    @Override public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    @Override public void setPlayingVoicePosition(int position) {
        this.playingPosition = position;
    }

    @Override public void stopPlayVoice() {
        // Nothing changes unless AudioPlayer reports playing. Position and flag are only cleared
        // when an adapter is set to be redrawn.
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
            if (listAdapter != null) {
                playingPosition = -1;
                isPlaying = false;
                listAdapter.notifyDataSetChanged();
            }
        }
    }
}
