package com.lorravan.myEnum;

/**
 * <p>ClassName: CheckStatus </p>
 * 
 */

public enum CheckStatus {
	/** 系统选择情况*/
	SYSTEM_CHOOSE_STATUS, 
	/** 本地选择情况*/
	LOCALHOST_CHOOSE_STATUS
}
