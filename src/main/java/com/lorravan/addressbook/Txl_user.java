/*
 * Holds one user record shaped like Txl_org, except that tu_id and user_id take the places of
 * to_id and parent_org_id. All ten fields are set only by the constructor and read through
 * getters, so an instance cannot change after it is built.
 */
package com.lorravan.addressbook;

public class Txl_user {

	private int tu_id;
	private int templet_id;
	private int user_id;
	private int org_id;
	private int group_corp_id;
	private int status_flag;
	private int create_by;
	private String create_time;
	private int update_by;
	private String update_time;

	public int getTu_id() {
		return tu_id;
	}

	public int getTemplet_id() {
		return templet_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public int getOrg_id() {
		return org_id;
	}

	public int getGroup_corp_id() {
		return group_corp_id;
	}

	public int getStatus_flag() {
		return status_flag;
	}

	public int getCreate_by() {
		return create_by;
	}

	public String getCreate_time() {
		return create_time;
	}

	public int getUpdate_by() {
		return update_by;
	}

	public String getUpdate_time() {
		return update_time;
	}

	/**
	 * Argument order follows field declaration order, so user_id is third and org_id fourth.
	 */
	public Txl_user(int tu_id, int templet_id, int user_id, int org_id, int group_corp_id, int status_flag,
			int create_by, String create_time, int update_by, String update_time) {
		this.tu_id = tu_id;
		this.templet_id = templet_id;
		this.user_id = user_id;
		this.org_id = org_id;
		this.group_corp_id = group_corp_id;
		this.status_flag = status_flag;
		this.create_by = create_by;
		this.create_time = create_time;
		this.update_by = update_by;
		this.update_time = update_time;
	}
}
