package com.welbefen.kit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Fingerprints of downloaded packages: MD5 of the file as hex. */
public class FileHashUtils {

	/** The MD5 hex of the file. */
	public static String computeFileHash(File file) throws IOException {
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				md.update(buffer, 0, n);
			}
			return DigestUtil.hex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} finally {
			MXFileUtils.close(in);
		}
	}
}
