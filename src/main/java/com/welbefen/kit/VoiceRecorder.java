/*
 * Records microphone audio to an AMR-NB file and drives a recording UI through uiHandler.
 * startRecording prepares and starts MediaRecorder, then starts a once-per-second TimerHandler
 * that posts countdown messages during the last ten seconds, and an AmplitudeThread that every 200
 * ms turns the recorder's peak amplitude into a level from 0 to 6. stopRecording ends both and
 * releases the recorder. finishRecording then hands the file to the callback or deletes it, and
 * discardRecording deletes it.
 */
package com.welbefen.kit;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

public class VoiceRecorder {

    /**
     * finishRecording rejects a recording that started less than this many milliseconds earlier.
     */
    private static final int MIN_RECORD_MS   = 2000;
    /**
     * Passed to MediaRecorder as 60000 ms, and also the tick count at which the countdown reaches
     * zero.
     */
    private static final int MAX_RECORD_SECONDS = 60;

    private Context          context;
    private MediaRecorder    recorder        = null;
    private String           outputPath      = null;
    private long             startTime;
    private int              elapsedSeconds  = 0;
    /**
     * Gates TimerHandler ticks; cleared by stopRecording or when the recorder fails to start.
     */
    private boolean          recording       = true;
    private RecordingCallback callback;
    private Handler           uiHandler;
    private AmplitudeThread   amplitudeThread;
    private Handler           handler         = null;
    /**
     * Becomes true only after recorder.start succeeds, which lets finishRecording tell a failed
     * start from a short recording.
     */
    private boolean           started         = false;

    public interface RecordingCallback {
        void onRecordingFinished(String outputPath);
    }

    public VoiceRecorder(Context context, RecordingCallback callback, Handler uiHandler) {
        this.context   = context;
        this.callback  = callback;
        this.uiHandler = uiHandler;
    }

    private void deleteFile(String path) {
        new File(path).delete();
    }

    private void updateCountdown() {
        // remaining is 60 minus the ticks so far: at 50 ticks uiHandler gets message 98 carrying
        // "10", at 60 it gets 99, and past 60 nothing is sent.
        int remaining = MAX_RECORD_SECONDS - elapsedSeconds;
        if (remaining < 0) {
            return;
        }
        if (remaining == 0) {
            uiHandler.sendEmptyMessage(99);
        } else if (remaining <= 10) {
            Message msg = uiHandler.obtainMessage(98, String.valueOf(remaining));
            uiHandler.sendMessage(msg);
        }
    }

    public void discardRecording(Boolean showToast) {
        if (showToast) {
            CommonUtils.showToast(context, context.getString(R.string.mx_toast_record_cancel), Toast.LENGTH_SHORT);
        }
        deleteFile(outputPath);
    }

    public void finishRecording() {
        // Checks run in order: a recorder that never started deletes the file silently, and one
        // that ran for 1500 ms shows the too-short toast and deletes it.
        if (!started) {
            deleteFile(outputPath);
        } else if (System.currentTimeMillis() - startTime < MIN_RECORD_MS) {
            CommonUtils.showToast(context, context.getString(R.string.mx_toast_msg_too_short), Toast.LENGTH_SHORT);
            deleteFile(outputPath);
        } else if (callback != null) {
            callback.onRecordingFinished(outputPath);
        }
    }

    public void startRecording(String outputDir) {
        recording      = true;
        started        = false;
        elapsedSeconds = 0;
        handler        = new TimerHandler();
        // outputDir must end with a separator, because the millisecond timestamp and ".amr" are
        // appended directly to it.
        outputPath     = outputDir + System.currentTimeMillis() + ".amr";
        deleteFile(outputPath);
        recorder = new MediaRecorder();

        // Configuration errors are ignored here; prepare or start below then fails and takes the
        // failure path.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setMaxDuration(MAX_RECORD_SECONDS * 1000);
        } catch (Exception e) {
            // ignore
        } catch (Throwable t) {
            // ignore
        }

        try {
            new File(outputPath).createNewFile();
            recorder.setOutputFile(outputPath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            started = true;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the recorder is released, no timer or amplitude thread starts, and
            // started stays false, so finishRecording deletes the file.
            recorder.release();
            recorder = null;
            recording = false;
            return;
        }

        amplitudeThread = new AmplitudeThread();
        amplitudeThread.start();
        // The first tick is handled immediately and counts as 1, so remaining reaches 0 at about
        // 59 seconds of recording.
        handler.sendEmptyMessage(0);
    }

    public void stopRecording() {
        if (amplitudeThread != null) {
            // The amplitude thread is stopped first, and its lock on this object matches the block
            // below, so getMaxAmplitude never runs on a released recorder.
            amplitudeThread.exit();
            amplitudeThread = null;
        }

        synchronized (this) {
            if (recorder != null) {
                try {
                    // MediaRecorder.stop can throw RuntimeException; catching it ensures release
                    // still runs.
                    recorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                recorder.release();
                recorder = null;
            }
        }

        recording      = false;
        elapsedSeconds = 0;
        // Clearing handler stops the rescheduling, and a tick already queued is ignored because
        // recording is false.
        handler        = null;
    }

    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so startRecording
     * must run on a thread that has one.
     */
    class TimerHandler extends Handler {
        private TimerHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && recording) {
                elapsedSeconds++;
                updateCountdown();
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, 1000L);
                }
            }
        }
    }

    class AmplitudeThread extends Thread {
        private volatile boolean running = true;

        private AmplitudeThread() {
        }

        public void exit() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                int maxAmplitude;
                synchronized (VoiceRecorder.this) {
                    // Re-checks under the lock, because stopRecording may have released the
                    // recorder during the sleep.
                    if (recorder == null || !running) {
                        break;
                    }

                    maxAmplitude = recorder.getMaxAmplitude();
                }
                // Skipped because the logarithm of 0 is negative infinity.
                if (maxAmplitude == 0) {
                    continue;
                }

                // This is 10·log10 of the amplitude: 1000 gives 30, which is level 2, and the
                // 16-bit maximum of 32767 gives 45, which is level 6.
                int db = (int) (10.0 * Math.log(maxAmplitude) / Math.log(10.0));

                if (db < 28) {
                    uiHandler.sendEmptyMessage(0);
                } else if (db < 30) {
                    uiHandler.sendEmptyMessage(1);
                } else if (db < 32) {
                    uiHandler.sendEmptyMessage(2);
                } else if (db < 34) {
                    uiHandler.sendEmptyMessage(3);
                } else if (db < 36) {
                    uiHandler.sendEmptyMessage(4);
                } else if (db < 40) {
                    uiHandler.sendEmptyMessage(5);
                } else {
                    uiHandler.sendEmptyMessage(6);
                }
            }
        }
    }
}
