package com.welbefen.kit;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Building urls and url parameters. */
public class UrlBuilder {

	private static final Pattern WEB_ADDRESS = Pattern.compile("(?i)\\b(?:https?|ftp)://[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");

	/**
	 * Appends a query ("a=1&b=2") to the url, after '?' or '&' as the url already has a query.
	 * With encode the values of the query are url-encoded.
	 */
	public static String build(String url, String query, boolean encode) {
		if (TextUtils.isEmpty(query)) {
			return url;
		}
		if (url == null) {
			url = "";
		}
		if (encode) {
			StringBuilder sb = new StringBuilder();
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (sb.length() > 0) {
					sb.append('&');
				}
				if (eq < 0) {
					sb.append(pair);
				} else {
					try {
						sb.append(pair.substring(0, eq + 1)).append(URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						sb.append(pair);
					}
				}
			}
			query = sb.toString();
		}
		String separator = url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
		return url + separator + query;
	}

	/** The first web address in a text, or the text itself when it holds none. */
	public static String buildUrl(String text) {
		if (text == null) {
			return null;
		}
		Matcher m = WEB_ADDRESS.matcher(text);
		if (m.find()) {
			return m.group();
		}
		return text;
	}

	/**
	 * True when the value is no JSON value by itself (array, object, string, number, true,
	 * false, null) and must be quoted to be read as a JSON string.
	 */
	public static boolean needsQuotes(String value) {
		if (value == null) {
			return false;
		}
		String v = value.trim();
		if (v.length() == 0) {
			return true;
		}
		char c = v.charAt(0);
		if (c == '[' || c == '{' || c == '"') {
			// Only when the whole value reads as JSON: "[微笑]你好" is text.
			try {
				JSON.parse(v);
				return false;
			} catch (Exception e) {
				return true;
			}
		}
		if ("true".equals(v) || "false".equals(v) || "null".equals(v)) {
			return false;
		}
		try {
			Double.parseDouble(v);
			return false;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/** android.resource uri of a drawable of this app. */
	public static Uri getDrawableUri(Context context, int resId) {
		return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
	}
}
