package com.lorravan.myEnum;

/**
 * <p>ClassName: ChooseSystemBook </p>
 * <p>Description: 是否使用手机通讯录</p>
 *
 */

public enum ChooseSystemBook {
	/**
	 * 系统选择
	 */
	SYSTEM,
	/**
	 * 通讯录
	 */
	ADDRESSBOOK
}
