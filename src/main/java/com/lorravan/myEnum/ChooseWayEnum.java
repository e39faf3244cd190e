package com.lorravan.myEnum;

/**
 * <p>ClassName: ChooseWayEnum </p>
 * <p>Description: 判断选择人员或部门 </p>
 *
 */

public enum ChooseWayEnum {
	/**
	 * 选择部门
	 */
	DEPARTMENTCHOOSE,
	/**
	 * 选择人员
	 */
	PEOPLECHOOSE,
	/**
	 * 选着部门或人员
	 */
	FREECHOOSE
}
