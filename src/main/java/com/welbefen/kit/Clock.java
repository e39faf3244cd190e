/*
 * Wall-clock time in milliseconds; the protected constructor lets a subclass override getTime, and
 * INSTANCE is the shared default.
 */
package com.welbefen.kit;

public class Clock {

	protected Clock() {
	}

	public long getTime() {
		return System.currentTimeMillis();
	}

	public static final Clock INSTANCE = new Clock();
}
