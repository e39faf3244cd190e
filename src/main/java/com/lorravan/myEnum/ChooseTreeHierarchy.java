package com.lorravan.myEnum;

/**
 * <p>ClassName: ChooseTreeHierarchy </p>
 * <p>Description: 部门多选选择树状结构枚举</p>
 *
 */

public enum ChooseTreeHierarchy {
	/**
	 * 树状结构
	 */
	TREE,
	/**
	 * 层级结构
	 */
	HIERARCHY
}
