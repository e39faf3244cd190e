package com.lorravan.myEnum;

/**
 * <p>ClassName:  TimeEnum</p>
 *
 */

public enum TimeEnum{
	/**
	 * 年
	 */
	YEAR,
	/**
	 * 月
	 */
	MONTH,
	/**
	 * 日期 天
	 */
	DAY,
	/**
	 * 时间 小时
	 */
	HOUR,
	/**
	 * 分
	 */
	SEX,
	/**
	 * 小时：分钟
	 */
	TIME,
	/**
	 * 上下午 
	 */
	AMPM,
	/**
	 * 星期
	 */
	WEEK,
	/**
	 * 输出日期，带星期
	 */
	Y_WEEK,
	/**
	 * 秒
	 */
	SECONDS
}
