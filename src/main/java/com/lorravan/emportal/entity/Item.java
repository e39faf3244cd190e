/*
 * Plain tile-data holder: package-private fields reached through public getters and setters, with
 * chart color, item value and text color kept as ints and the data value, font, ID and description
 * kept as strings.
 */
package com.lorravan.emportal.entity;

//磁片属性
public class Item  {
	
	 /**
	  * The three int fields read 0 on a fresh instance, while the string fields read null until
	  * set.
	  */
	 int ChartColor;//饼状图颜色
	 int ItemValue;//色块值
	 String DataValue;//数值
	 String TextFont;//文本字体
	 String ID;//四个字母单位
     int TextColor;//字体颜色
	 String Des;//描述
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
	public int getItemValue() {
		return ItemValue;
	}
	public void setItemValue(int itemValue) {
		ItemValue = itemValue;
	}
	public String getDataValue() {
		return DataValue;
	}
	public void setDataValue(String dataValue) {
		DataValue = dataValue;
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
	
	
	
}
