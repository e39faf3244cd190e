package lorravan.com.componentlibrary.media_unit;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records from the microphone into an AMR file under lorravan/record on the device storage. While
 * recording, the listener hears the sound level (dB) and the time so far every 100 ms; when the
 * recording stops it gets the file.
 */
public class AudioRecoderUtils {

    private static final String TAG = "AudioRecoderUtils";
    private static final int SPACE = 100;

    private final String folderPath;
    private String filePath;
    private MediaRecorder mMediaRecorder;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    public AudioRecoderUtils() {
        this.folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorravan/record/";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    /** Starts a new recording (a running one is stopped first). */
    public void startRecord() {
        if (mMediaRecorder != null) {
            stopRecord();
        }
        mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            filePath = folderPath + System.currentTimeMillis() + ".amr";
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            startTime = SystemClock.elapsedRealtime();
            updateMicStatus();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "recording could not start", e);
            mMediaRecorder.release();
            mMediaRecorder = null;
            filePath = null;
        }
    }

    /** Stops the recording and hands the file, if one was recorded, to the listener; returns its length in ms. */
    public long stopRecord() {
        if (mMediaRecorder == null) {
            return 0L;
        }
        long time = SystemClock.elapsedRealtime() - startTime;
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        boolean recorded = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "recording too short", e);
            recorded = false;
            new File(filePath).delete();
        }
        mMediaRecorder.reset();
        mMediaRecorder.release();
        mMediaRecorder = null;
        if (recorded && audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(filePath);
        }
        filePath = "";
        return time;
    }

    private void updateMicStatus() {
        if (mMediaRecorder == null) {
            return;
        }
        double ratio = mMediaRecorder.getMaxAmplitude();
        double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(db, SystemClock.elapsedRealtime() - startTime);
        }
        mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
    }

    public interface OnAudioStatusUpdateListener {
        /** db: sound level, time: recording time so far in ms. */
        void onUpdate(double db, long time);

        /** The recording stopped; filePath is its file. */
        void onStop(String filePath);
    }
}
