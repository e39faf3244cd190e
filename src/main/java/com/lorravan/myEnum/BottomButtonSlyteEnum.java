/*
 * Maps integer codes to bottom-button styles; the lookup scans the constants for a matching code
 * and falls back to BOTTOM.
 */
package com.lorravan.myEnum;

/**
 * <p>ClassName: BottomButtonSlyteEnum </p>
 * <p>Description: 底部风格枚举 </p>
 *
 */

public enum BottomButtonSlyteEnum {
	/**
	 * 拉动
	 */
	DRAG(1),
	/**
	 * 底部按钮
	 */
	BOTTOM(0);
	int code;
	private BottomButtonSlyteEnum(int code) {
		this.code = code;
	}
	public static BottomButtonSlyteEnum getBottomButtonSlyteEnum(int code){
		for (BottomButtonSlyteEnum bottomButtonSlyteEnum : values()) {
			if (code==bottomButtonSlyteEnum.code ) {
				return bottomButtonSlyteEnum;
			}
		}
		// An unmatched code, e.g. 5, yields BOTTOM rather than null.
		return BOTTOM;
		
	}
	
	
	
}
