/*
 * Runs a background thread with its own Android Looper, and builds the ZXing decode hints for the
 * DecodeHandler created on that thread. The constructor fills the hint table. run() then prepares
 * the looper, creates the handler and releases the latch, so getHandler() blocks the caller until
 * the handler exists. The thread must be started before getHandler() is called, or that call waits
 * indefinitely.
 */
package com.welbefen.kit;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.welbefen.kit.internal.qr.CaptureActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

public final class DecodeThread extends Thread {

    public static final String BARCODE_BITMAP = "barcode_bitmap";
    private final CaptureActivity captureActivity;
    private final Hashtable<DecodeHintType, Object> decodeHints;
    private Handler handler;
    private final CountDownLatch handlerReadyLatch;

    public DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
                        ResultPointCallback resultPointCallback) {
        captureActivity = activity;
        handlerReadyLatch = new CountDownLatch(1);
        // Capacity 3 covers the most hints put below: formats, character set and result-point
        // callback.
        decodeHints = new Hashtable<DecodeHintType, Object>(3);

        // A null or empty format list falls back to the one-dimensional, QR and Data Matrix sets
        // combined, so the formats hint is never an empty list.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.addAll(BarcodeFormats.ONE_D_FORMATS);
            decodeFormats.addAll(BarcodeFormats.QR_CODE_FORMATS);
            decodeFormats.addAll(BarcodeFormats.DATA_MATRIX_FORMATS);
        }
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        if (characterSet != null) {
            decodeHints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeHints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    public Handler getHandler() {
        try {
            // Waits until run() counts the latch down; if the wait is interrupted, handler is
            // returned as it stands, which may still be null.
            handlerReadyLatch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    public void run() {
        // The looper must be prepared before the handler is built. countDown comes after the
        // assignment so released callers see the handler, and loop() then blocks this thread
        // handling messages.
        Looper.prepare();
        handler = new DecodeHandler(captureActivity, decodeHints);
        handlerReadyLatch.countDown();
        Looper.loop();
    }
}
