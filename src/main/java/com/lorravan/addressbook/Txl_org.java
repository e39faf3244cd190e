/*
 * Holds one organisation record of ten values: ids, a status flag, and who created and last
 * updated it and when, with both times kept as strings. The constructor fills every field and the
 * class has only getters, so an instance cannot change after it is built.
 */
package com.lorravan.addressbook;

public class Txl_org {

	private int to_id;// 对象ID,主键
	private int templet_id;// 模板ID
	private int org_id;// 组织机构ID
	private int parent_org_id;// 父级组织机构ID
	private int group_corp_id;// 集团公司ID
	private int status_flag;// 状态标识
	private int create_by;// 创建人ID
	private String create_time;// 创建时间
	private int update_by;// 更新人ID
	private String update_time;// 更新时间

	public int getTo_id() {
		return to_id;
	}

	public int getTemplet_id() {
		return templet_id;
	}

	public int getOrg_id() {
		return org_id;
	}

	public int getParent_org_id() {
		return parent_org_id;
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
	 * Arguments are assigned in field declaration order, so the parent organisation id comes
	 * fourth and the time strings come eighth and last.
	 */
	public Txl_org(int to_id, int templet_id, int org_id, int parent_org_id, int group_corp_id, int status_flag,
			int create_by, String create_time, int update_by, String update_time) {
		this.to_id = to_id;
		this.templet_id = templet_id;
		this.org_id = org_id;
		this.parent_org_id = parent_org_id;
		this.group_corp_id = group_corp_id;
		this.status_flag = status_flag;
		this.create_by = create_by;
		this.create_time = create_time;
		this.update_by = update_by;
		this.update_time = update_time;
	}
}
