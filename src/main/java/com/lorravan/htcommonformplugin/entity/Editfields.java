package com.lorravan.htcommonformplugin.entity;

import java.io.Serializable;

/**
 * An edited value of a common form: the field key and its new value.
 */
public class Editfields implements Serializable {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
