package com.welbefen.kit.api.internal;

import java.util.HashMap;
import java.util.Map;

import com.welbefen.kit.api.callback.MXApiCallback;

/**
 * Keeps the callbacks of MXAPI requests that go through a screen (App2AppBlankActivity) while the
 * screen runs: only a key travels in the intents, and the result is handed to the callback popped
 * under that key.
 */
public class MXCallbackHost {

	private static MXCallbackHost instance;

	private final Map<String, MXApiCallback> callbacks = new HashMap<String, MXApiCallback>();
	private int nextKey;

	private MXCallbackHost() {
	}

	public static synchronized MXCallbackHost getInstance() {
		if (instance == null) {
			instance = new MXCallbackHost();
		}
		return instance;
	}

	/**
	 * Parks the callback and returns its key; null when there is no callback.
	 */
	public synchronized String putCallback(MXApiCallback callback) {
		if (callback == null) {
			return null;
		}
		String key = "mxcallback_" + (nextKey++);
		callbacks.put(key, callback);
		return key;
	}

	/**
	 * Removes and returns the callback parked under the key, or null.
	 */
	public synchronized MXApiCallback popCallback(String key) {
		if (key == null) {
			return null;
		}
		return callbacks.remove(key);
	}
}
