/*
 * Holds string codes for app lifecycle log events, shared as constants so every caller uses the
 * same values.
 */
package com.lorravan.proxy.util;

public class LogAppCodeUtil {
	// 第一次打开app
			public static final String APP_FIRST_START = "apponfirststart";
			// app重启
			public static final String APP_RESTART = "apponrestart";
			// app重新从后台进入activity
			public static final String APP_RESUME = "apponresume";
			// app从activity进入后台
			public static final String APP_PAUSE_TOBACK = "apponpausetoback";
}
