package com.welbefen.kit;

/** Small string checks of the mail screens. */
public class StringUtil2 {

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
