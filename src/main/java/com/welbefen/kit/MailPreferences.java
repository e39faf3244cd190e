/*
 * Keeps mail flags in one private SharedPreferences file. Per-account flags join a fixed prefix
 * and the account string into the key, while the first-run and back-from-draft flags use a single
 * key each. Every write uses commit, which saves synchronously, and its result is ignored.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.SharedPreferences;

public class MailPreferences {

	private static final String prefName = "app_mail_preference";
	private static final String forwardedFlagKey = "isForwardedFlag";
	private static final String draftBackFlagKey = "backFromDraftFlag";
	private static final String authFailedKey = "authFailedAccount";
	private static final String appMailFlagKey = "isAPPMAILFTT";

	public static void markForwarded(Context c, String accName) {
		SharedPreferences spf = c.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		// With accName "42" the key is "isForwardedFlag42"; isForwarded and clearForwarded must
		// receive the same string to reach it.
		spf.edit().putBoolean(forwardedFlagKey + accName, true).commit();
	}

	public static boolean isForwarded(Context c, String accId) {
		SharedPreferences spf = c.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return spf.getBoolean(forwardedFlagKey + accId, false);
	}

	public static void clearForwarded(Context c, String accId) {
		SharedPreferences spf = c.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		// Clearing writes false instead of removing the key, which reads the same as an absent key
		// because the default is false.
		spf.edit().putBoolean(forwardedFlagKey + accId, false).commit();
	}

	public static void markAuthFailed(Context c, String accId) {
		SharedPreferences spf = c.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		spf.edit().putBoolean(authFailedKey + accId, true).commit();
	}

	public static void clearAuthFailed(Context c, String key) {
		SharedPreferences spf = c.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		spf.edit().putBoolean(authFailedKey + key, false).commit();
	}

	public static boolean isAuthFailed(Context c, String key) {
		SharedPreferences spf = c.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return spf.getBoolean(authFailedKey + key, false);
	}

	public static void clearAppMailFirstRun(Context c) {
		SharedPreferences spf = c.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		// Here writing false matters: an absent key reads as true in isAppMailFirstRun, and
		// nothing in this class sets it back to true.
		spf.edit().putBoolean(appMailFlagKey, false).commit();
	}

	public static boolean isAppMailFirstRun(Context c) {
		SharedPreferences spf = c.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		// Defaults to true, so any call before clearAppMailFirstRun reports a first run.
		return spf.getBoolean(appMailFlagKey, true);
	}

	public static void clearBackFromDraft(Context c) {
		SharedPreferences spf = c.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		spf.edit().putBoolean(draftBackFlagKey, false).commit();
	}

	public static void markBackFromDraft(Context c) {
		SharedPreferences spf = c.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		spf.edit().putBoolean(draftBackFlagKey, true).commit();
	}

	public static boolean isBackFromDraft(Context c) {
		SharedPreferences spf = c.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return spf.getBoolean(draftBackFlagKey, false);
	}
}
