/*
 * Pairs an int value with a string data value, both reached through getters and setters.
 */
package com.lorravan.emportal.entity;

public class ValueItems {
	int Value;//色块值
	String DataValue;//数值
	public int getValue() {
		return Value;
	}
	public void setValue(int value) {
		Value = value;
	}
	public String getDataValue() {
		return DataValue;
	}
	public void setDataValue(String dataValue) {
		DataValue = dataValue;
	}
	
}
