/*
 * Plays one audio file at a time through a single shared AudioPlayer reached via getInstance.
 * Callers set the source file, earpiece mode and a completion listener, then call play. play stops
 * any current playback, builds a fresh MediaPlayer, picks the stream type and hands off to
 * startPlayback, which opens, prepares, seeks and starts. The status field tracks idle versus
 * playing; stop and the internal completion listener reset it.
 */
package com.welbefen.kit;

import android.media.MediaPlayer;


import java.io.File;
import java.io.FileInputStream;

public class AudioPlayer {
    private static AudioPlayer instance;
    public static int STATUS_IDLE = 0;
    public static int STATUS_PLAYING = 1;
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private File source;
    private boolean earpieceMode = false;

    /**
     * prepare runs synchronously, so this blocks until the file is ready. Seeking happens only for
     * a positive position, in milliseconds as MediaPlayer expects, so 0 starts from the beginning.
     * Any failure is printed and swallowed, leaving status as play set it.
     */
    private void startPlayback(int position) {
        try {
            mediaPlayer.setDataSource(new FileInputStream(this.source).getFD());
            mediaPlayer.prepare();
            if (position > 0) {
                mediaPlayer.seekTo(position);
            }
            mediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets status to idle only when a caller listener is registered, then forwards the
     * completion event to that listener.
     */
    private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            if (completionListener != null) {
                AudioPlayer.this.status = STATUS_IDLE;
                completionListener.onCompletion(player);
            }
        }
    };
    private MediaPlayer.OnCompletionListener completionListener;
    private int status;

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void setSource(File f) {
        source = f;
    }

    public int getCurrentPosition() {
        return !isPlaying() ? -1 : mediaPlayer.getCurrentPosition();
    }

    /**
     * Does nothing when already idle. Otherwise it releases the current player, so play must build
     * a new MediaPlayer before the next playback.
     */
    public void stop() {
        if (mediaPlayer != null && status != STATUS_IDLE) {
            status = STATUS_IDLE;
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                return;
            } catch (Exception ex) {
                return;
            }
        }

    }

    public int getStatus() {
        return this.status;
    }

    public final boolean isPlaying() {
        return mediaPlayer == null || status == STATUS_PLAYING;

    }

    public void setEarpieceMode(boolean mode) {
        earpieceMode = mode;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void play(int streamType, int progress) {
        if (mediaPlayer != null && source != null) {
            try {
                stop();
                // A new player is needed because stop may have released the previous one.
                mediaPlayer = new MediaPlayer();
                status = STATUS_PLAYING;
                mediaPlayer.setOnCompletionListener(internalCompletionListener);
                // Earpiece mode forces the voice call stream
                if (earpieceMode) {
                    mediaPlayer.setAudioStreamType(0);
                } else {
                    mediaPlayer.setAudioStreamType(streamType);
                }


                startPlayback(progress);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
