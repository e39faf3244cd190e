package com.welbefen.kit.api.bean;

import java.io.Serializable;

/**
 * A contact picked from the phone's address book.
 */
public class AddressContact implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String phoneNumber;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
