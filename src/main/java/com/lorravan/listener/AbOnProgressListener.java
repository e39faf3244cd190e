/*
 * Callback contract reporting integer progress and a final completion value.
 */
package com.lorravan.listener;

public interface AbOnProgressListener {
	void onProgress(final int progress);
	void onComplete(final int progress);
}
