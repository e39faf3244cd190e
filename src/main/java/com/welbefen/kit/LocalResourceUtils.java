package com.welbefen.kit;

import java.io.UnsupportedEncodingException;

/**
 * Ids of local files handed to web pages ("mxLocalResources://<id>"): the id is the file's path
 * as hex of its UTF-8 bytes, so it survives a page writing the url in lower case, and the path is
 * had back from it.
 */
public class LocalResourceUtils {

	public static String getResourceId(String path) throws UnsupportedEncodingException {
		return DigestUtil.hex(path.getBytes("UTF-8"));
	}

	public static String getLocalPath(String resourceId) throws UnsupportedEncodingException {
		if (resourceId == null || resourceId.length() % 2 != 0) {
			return null;
		}
		byte[] bytes = new byte[resourceId.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int hi = Character.digit(resourceId.charAt(2 * i), 16);
			int lo = Character.digit(resourceId.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				return null;
			}
			bytes[i] = (byte) ((hi << 4) | lo);
		}
		return new String(bytes, "UTF-8");
	}
}
