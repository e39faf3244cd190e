package com.welbefen.kit.api.callback;

/**
 * Progress of a download started by the kit.
 */
public interface MXDownLoaderCallback {

	void onStart();

	void onProgress(long progress, long total);

	void onCompelte();

	void onError(String message);
}
