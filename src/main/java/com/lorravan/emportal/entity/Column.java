/*
 * Describes one column of a chart or table header: its id, title, width percentage, alignment
 * code, visibility, the data field that ties it to row values, and a type code. It is Serializable
 * so it can be passed whole, and each field has a plain getter and setter.
 */
package com.lorravan.emportal.entity;

import java.io.Serializable;

/**
 * 图表标题实体
 * @name Column
 *
 */
public class Column implements Serializable {
	/**
	 * 列ID
	 */
	String ID;
	/**
	 * 列标题
	 */
	String Text;
	/**
	 * 宽度百分比
	 */
	int With;
	/**
	 * 对齐方式：0：水平居左右，1：水平居右左，2：水平居中，3：垂直居中
	 */
	int TextAlign;
	/**
	 * 是否可见
	 */
	boolean Visible;
	/**
	 * 返回字段名，用于确定Columns里的数据与表Datas里行数据的匹配。
	 */
	String DataField;
	/**
	 * 对应表Datas里每列字段的类型，方便app客户端初始化数据显示，如整数、时间、小数等，有利于更好地显示。 string 0 int 1 time 2 float 3 date 4 time2 5
	 */
	int Type;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	/**
	 * The width percentage is stored under the name With, so callers use getWith and setWith.
	 */
	public int getWith() {
		return With;
	}

	public void setWith(int with) {
		With = with;
	}

	public int getTextAlign() {
		return TextAlign;
	}

	public void setTextAlign(int textAlign) {
		TextAlign = textAlign;
	}

	public boolean isVisible() {
		return Visible;
	}

	public void setVisible(boolean visible) {
		Visible = visible;
	}

	public String getDataField() {
		return DataField;
	}

	public void setDataField(String dataField) {
		DataField = dataField;
	}

	/**
	 * Returns the raw type code, and it is up to the caller to map it to a display format using
	 * the codes listed on the field.
	 */
	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}
}
