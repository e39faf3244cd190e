package com.welbefen.kit;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hex digests of strings (UTF-8): digest is SHA-1 (device keys), hash is SHA-256 (checksums). */
public class DigestUtil {

	public static String digest(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return hex(MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8")));
	}

	public static String hash(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")));
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
