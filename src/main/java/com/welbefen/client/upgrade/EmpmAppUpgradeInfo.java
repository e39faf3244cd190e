package com.welbefen.client.upgrade;

/**
 * Reply of EMP's new-version check: code and message, and the newer client version in result
 * (null when the installed one is current).
 */
public class EmpmAppUpgradeInfo {

	public int code;
	public String message;
	public AppUpgradeInfo result;
}
