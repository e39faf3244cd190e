package com.lorravan.myEnum;

/**
 * <p>ClassName: ChooseWay</p>
 *
 */

public enum ChooseWay {
	/**
	 * 不做选择
	 */
	NOT_CHECK,
	/**
	 * 单选
	 */
	SINGLE_CHOOSE,
	/**
	 * 多选
	 */
	MORE_CHOOSE;
	
}
