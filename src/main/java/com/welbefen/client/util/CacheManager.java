package com.welbefen.client.util;

/**
 * Holds what another app shared to this one (text, an image Uri, a list of image Uris or a mail
 * attachment Uri) while the user signs in; the login screen hands it on afterwards.
 */
public class CacheManager {

	private static CacheManager instance;

	private Object holdedShareContent;

	private CacheManager() {
	}

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	public void holdShareContent(Object content) {
		this.holdedShareContent = content;
	}

	public Object getHoldedShareContent() {
		return holdedShareContent;
	}
}
