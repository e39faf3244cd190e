package com.welbefen.kit;

import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** MIME helpers of mail and files: mime type of a file name, decoding of header values. */
public class HtmlFormatter {

	private static final Pattern ENCODED_WORD = Pattern.compile("=\\?([^?]+)\\?([bBqQ])\\?([^?]*)\\?=");

	/** Mime type from the extension of a file name; "application/octet-stream" when unknown. */
	public static String getMimeTypeFromName(String fileName) {
		String type = null;
		if (fileName != null) {
			int dot = fileName.lastIndexOf('.');
			if (dot >= 0 && dot < fileName.length() - 1) {
				String ext = fileName.substring(dot + 1).toLowerCase(Locale.US);
				type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			}
		}
		return type == null ? "application/octet-stream" : type;
	}

	/**
	 * Decodes a header value that may hold RFC 2047 encoded words ("=?UTF-8?B?...?="); white
	 * space between two encoded words is dropped.
	 */
	public static String decode(String value) {
		if (value == null || value.indexOf("=?") < 0) {
			return value;
		}
		StringBuilder sb = new StringBuilder();
		Matcher m = ENCODED_WORD.matcher(value);
		int last = 0;
		boolean previousEncoded = false;
		while (m.find()) {
			String between = value.substring(last, m.start());
			if (!(previousEncoded && between.trim().length() == 0)) {
				sb.append(between);
			}
			sb.append(decodeWord(m.group(1), m.group(2), m.group(3), m.group()));
			last = m.end();
			previousEncoded = true;
		}
		sb.append(value.substring(last));
		return sb.toString();
	}

	/** A header value for display: folded lines joined, encoded words decoded. */
	public static String format(String value) {
		if (value == null) {
			return null;
		}
		return decode(value.replaceAll("\\r?\\n[ \\t]", " "));
	}

	private static String decodeWord(String charset, String encoding, String text, String original) {
		try {
			byte[] bytes;
			if ("B".equalsIgnoreCase(encoding)) {
				bytes = Base64.decode(text, Base64.DEFAULT);
			} else {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (int i = 0; i < text.length(); i++) {
					char c = text.charAt(i);
					if (c == '_') {
						out.write(' ');
					} else if (c == '=' && i + 2 < text.length()) {
						out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
						i += 2;
					} else {
						out.write(c);
					}
				}
				bytes = out.toByteArray();
			}
			return new String(bytes, charset);
		} catch (Exception e) {
			return original;
		}
	}
}
