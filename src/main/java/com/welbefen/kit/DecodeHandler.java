package com.welbefen.kit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.welbefen.kit.internal.qr.CaptureActivity;

import java.util.Hashtable;

/**
 * Handler of the decode thread: decodes a camera preview frame (NV21, arg1 width, arg2 height)
 * with the scanner's hints and answers the scan screen with DECODE_SUCCEEDED (the result) or
 * DECODE_FAILED; QUIT ends the thread's looper.
 */
public final class DecodeHandler extends Handler {

	private final CaptureActivity activity;
	private final MultiFormatReader reader;

	public DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
		this.activity = activity;
		this.reader = new MultiFormatReader();
		this.reader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == CaptureActivity.DECODE) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == CaptureActivity.QUIT) {
			Looper looper = Looper.myLooper();
			if (looper != null) {
				looper.quit();
			}
		}
	}

	private void decode(byte[] data, int width, int height) {
		Result result = null;
		if (data != null && width > 0 && height > 0) {
			try {
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
						width, height, false);
				result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			} catch (ReaderException e) {
				result = null;
			} catch (IllegalArgumentException e) {
				result = null;
			} finally {
				reader.reset();
			}
		}
		Handler answer = activity.getHandler();
		if (answer == null) {
			return;
		}
		if (result != null) {
			Message.obtain(answer, CaptureActivity.DECODE_SUCCEEDED, result).sendToTarget();
		} else {
			Message.obtain(answer, CaptureActivity.DECODE_FAILED).sendToTarget();
		}
	}
}
