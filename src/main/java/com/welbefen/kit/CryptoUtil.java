package com.welbefen.kit;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Secrets of the sign-in: the password or SMS code never goes to the server as such, but as
 * SHA-256 hex of nonce + ":" + secret, with a fresh random nonce sent beside it.
 */
public class CryptoUtil {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** 16 random bytes as 32 hex digits. */
	public static String generateNonce() {
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		return DigestUtil.hex(bytes);
	}

	public static String digest(String nonce, String secret) {
		try {
			return DigestUtil.hex(MessageDigest.getInstance("SHA-256").digest((nonce + ":" + secret).getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Input of the safe keyboard comes Base64-encoded; gives the typed text back. */
	public static String decrypt(String encoded) {
		if (encoded == null) {
			return null;
		}
		try {
			return new String(Base64.decode(encoded, Base64.NO_WRAP), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
