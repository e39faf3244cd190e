/*
 * Serializable holder for a single integer handle type, read and written through one getter and
 * one setter.
 */
package com.lorravan.emportal.entity;

import java.io.Serializable;

/**
 * 流程转向实体
 * @name EventDefiniens
 *
 */
public class EventDefiniens implements Serializable{
	
	int HandleType;

	public int getHandleType() {
		return HandleType;
	}

	public void setHandleType(int handleType) {
		HandleType = handleType;
	}
}
