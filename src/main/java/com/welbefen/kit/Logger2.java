package com.welbefen.kit;

import android.util.Log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;

/**
 * The kit's logger. The tag names the logback logger ("mxpush", "mxmessage", "web", "pedometer",
 * "error", "mxmail" get file appenders from {@link LogConfigurator}); messages use slf4j's "{}"
 * placeholders. Before {@link #init()} (called once the appenders exist) messages go to logcat.
 */
public class Logger2 {

	private static volatile boolean initialized = false;

	/**
	 * Called by LogConfigurator after the appenders are attached: from now on every tag logs
	 * through its logback logger.
	 */
	public static void init() {
		initialized = true;
	}

	public static void log(String tag, String msg) {
		if (initialized) {
			Logger logger = LoggerFactory.getLogger(tag);
			logger.info(msg);
		} else {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void log(String tag, String format, Object... args) {
		logFormat(tag, format, args);
	}

	public static void logFormat(String tag, String format, Object... args) {
		if (initialized) {
			Logger logger = LoggerFactory.getLogger(tag);
			logger.info(format, args);
		} else {
			Log.i(tag, String.valueOf(MessageFormatter.arrayFormat(format, args).getMessage()));
		}
	}

	public static void logf(String tag, String format, Object... args) {
		logFormat(tag, format, args);
	}

	public static void logWithArgs(String tag, String format, Object... args) {
		logFormat(tag, format, args);
	}

	public static void logMessage(String tag, String msg) {
		log(tag, msg);
	}
}
