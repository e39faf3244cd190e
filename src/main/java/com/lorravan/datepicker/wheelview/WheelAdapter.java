package com.lorravan.datepicker.wheelview;

/**
 * Supplies items as plain strings, unlike WheelViewAdapter, which supplies views.
 */
public interface WheelAdapter {

	/**
	 * @return 自定义指定的滚轮中滚动元素的数目。
	 */
	int getItemsCount();
	/**
	 * 
	 * @return 自定义滚轮的宽度
	 */
	int getMaximumLength();
	/**
	 * 获取指定位置的滚动元素 0..(getItemsCount() - 1)
	 * @param index 元素的位置
	 * @return 滚动元素的的文本信息
	 */
	String getItem(int index);
}
