/*
 * Describes one labelled chart entry: its id, chart colour, text font and colour, description,
 * value as a string, and an array of child value items. The fields are package-visible and each
 * has a plain getter and setter.
 */
package com.lorravan.emportal.entity;

public class DataItem {
	
	/**
	 * 标签ID
	 */
	String ID;
	
	/**
	 * 图标颜色
	 */
	int ChartColor;
	
	/**
	 * 文本字体
	 */
	String TextFont;
	
	/**
	 * 文本颜色
	 */
	int TextColor;
	
	/**
	 * 标签描述
	 */
	String Des;
	
	/**
	 * 标签值
	 */
	String DataValue;
	
	/**
	 * 标签子项
	 */
	ValueItems[] valueItems;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public int getChartColor() {
		return ChartColor;
	}

	public void setChartColor(int chartColor) {
		ChartColor = chartColor;
	}

	public String getTextFont() {
		return TextFont;
	}

	public void setTextFont(String textFont) {
		TextFont = textFont;
	}

	public int getTextColor() {
		return TextColor;
	}

	public void setTextColor(int textColor) {
		TextColor = textColor;
	}

	public String getDes() {
		return Des;
	}

	public void setDes(String des) {
		Des = des;
	}

	public String getDataValue() {
		return DataValue;
	}

	public void setDataValue(String dataValue) {
		DataValue = dataValue;
	}

	/**
	 * Returns the stored array itself, so changes made through it show up in this item.
	 */
	public ValueItems[] getValueItems() {
		return valueItems;
	}

	public void setValueItems(ValueItems[] valueItems) {
		this.valueItems = valueItems;
	}

}
