/*
 * Integer codes for schedule edit (200) or add (100) mode, and for month (0) or day (1) view
 * state.
 */
package com.lorravan.emportal.ui.calendarwidget.calendar;

public class ConstantValues {

	public static final int EDIT_STATE = 200;// 编辑日程
	public static final int ADD_STATE = 100;// 添加日程

	public static final int Current_Month_State = 0;// 当月
	public static final int Current_Day_State = 1;// 当日
}
