package com.lorravan.myEnum;

/**
 * <p>ClassName: TransitEnum </p>
 * <p>Description: 查询条件与单选或多选 </p>
 *
 */

public enum TransitEnum {

	/**
	 * 通过ID查人员
	 */
	PEOPLE_REQUEST_ID(ChooseWay.MORE_CHOOSE, "611"),
	/**
	 * 通过名称查询人员
	 */
	PEOPLE_REQUEST_NAME(ChooseWay.MORE_CHOOSE, "612"),
	/**
	 * 通过登入用户名查询人员
	 */
	PEOPLE_REQUEST_LOGIN_NAME(ChooseWay.MORE_CHOOSE, "613"),
	/**
	 * 通过部门名称查询人员
	 */
	DEPARTMENT_REQUEST_NAME(ChooseWay.MORE_CHOOSE, "911"),
	/**
	 * 通过部门ID查询人员
	 */
	DEPARTMENT_REQUEST_ID(ChooseWay.MORE_CHOOSE, "912"),
	/**
	 * 通过机构ID查询人员
	 */
	ORGANIZATION(ChooseWay.SINGLE_CHOOSE, "1001");
	
	/**
	 * 枚举值
	 */
	private Enum value;
	/**
	 * 自定义编号
	 */
	private String code;

	/**
	 * 枚举和自定义编号一一对应
	 * @param value
	 * @param code
	 */
	private TransitEnum(Enum value, String code) {
		this.value = value;
		this.code = code;
	}

	/**
	 * 通过自定义的编号查找对应的枚举
	 * @param code
	 * @return
	 */
	public Enum getValue(String code) {
		// Searches every constant, not just this one; codes must stay unique or the first match
		// wins. A null or unknown code yields null.
		for (TransitEnum tranEnum : TransitEnum.values()) {
			if (tranEnum.code.equals(code)) {
				return tranEnum.value;
			}
		}
		return null;
	}

	/**
	 * 通过自定义编号查询枚举对象
	 * @param code
	 * @return
	 */
	public Enum getTransitEnum(String code) {
		// Returns the constant itself, e.g. "1001" gives ORGANIZATION where getValue gives
		// SINGLE_CHOOSE.
		for (TransitEnum tranEnum : TransitEnum.values()) {
			if (tranEnum.code.equals(code)) {
				return tranEnum;
			}
		}
		return null;
	}

}
