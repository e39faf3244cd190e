/*
 * Collects string constants used across the app as storage keys; because the interface only
 * declares constants, any class can implement it and use them unqualified.
 */
package com.lorravan.emportal.common;

/**
 * sharepreference keys
 * @name PreferenceKeys
 *
 */
public interface PreferenceKeys {
	String FLAG_IS_FIRST_BOOT = "first_boot_";

	String KEY_CREATE_SHORTCUT_FIRST = "create_shortcut";
	//本地保存用户信息
	String TOKEN_USERBASEINFO_CACHE = "token_cache_userbaseInfo";
	
	String TOKEN_USEROTHERINFO_CACHE = "token_cache_userotherInfo";
	
	String TOKEN_ALL_CIRCLE_LIST_CACHE = "token_cache_circlelist";
	
	String TOKEN_COMMON_BASE_DATA = "token_cache_common_base_data";

	String KEY_OPINION_SAVE = "user_opinion_save";
}
