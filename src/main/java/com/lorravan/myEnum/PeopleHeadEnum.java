/*
 * Pairs each list-header style with an integer value; getHead finds the constant by a linear scan
 * over values().
 */
package com.lorravan.myEnum;

/**
 * <p>ClassName:  PeopleHeadEnum</p>
 * <p>描述: 人员列表可以是姓氏，也可以是名称</p>
 *
 */

public enum PeopleHeadEnum {
	SURNAME(1),
	THENAME(2),
	DEFAULT(3);
	
	
	
	private int value;
	private PeopleHeadEnum(int value) {
		this.value = value;
	}
	public static PeopleHeadEnum getHead(int code){
		for (PeopleHeadEnum peopleHeadEnum : values()) {
			if (peopleHeadEnum.value==code) {
				return peopleHeadEnum;
			}
		}
		// Codes outside 1 to 3 yield null, so callers must check.
		return null;
		
	}
	
	
}
