/*
 * Carries contact, app and user ids, with a user context created at construction so that it starts
 * out non-null.
 */
package com.lorravan.emportal.entity;

public class AddOrDeleteUser {
	
	public UserEntity context;

	public AddOrDeleteUser() {
		super();
		context  = new UserEntity();
	}

	public String contactId;
	public String contactName;
	
	public String appId;
	
	public String userId;
}
