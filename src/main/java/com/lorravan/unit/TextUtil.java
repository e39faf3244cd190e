/*
 * Compares two character sequences with null and empty treated as equal, so equals(null, "") is
 * true; any thrown exception yields false.
 */
package com.lorravan.unit;

import android.text.TextUtils;

public class TextUtil {

	public static boolean equals(CharSequence charSequence1,
			CharSequence charSequence2) {
		boolean result = false;
		try {
			if (TextUtils.isEmpty(charSequence1)) {
				charSequence1 = "";
			}
			if (TextUtils.isEmpty(charSequence2)) {
				charSequence2 = "";
			}
			result = TextUtils.equals(charSequence1, charSequence2);
		} catch (Exception e) {

		}
		return result;
	}
}
