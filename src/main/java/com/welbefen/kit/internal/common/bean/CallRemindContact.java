package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;

/**
 * Plain serializable holder for a contact's name, department, title, preferred mobile and two
 * voice fields, with one getter and setter per field. Its setter names keep the snake_case keys,
 * so mapToBean given this class fills dept_id through setDept_id.
 */
public class CallRemindContact implements Serializable{
	
	private static final long serialVersionUID = -4706857672706962526L;

	private String cellvoice;
	
	private int dept_id;
	
	private String dept_name;
	
	private String name;
	
	private String preferred_mobile;
	
	private String title;
	
	private String workvoice;

	public String getCellvoice() {
		return cellvoice;
	}

	public int getDept_id() {
		return dept_id;
	}

	public String getDept_name() {
		return dept_name;
	}

	public String getName() {
		return name;
	}

	public String getPreferred_mobile() {
		return preferred_mobile;
	}

	public String getTitle() {
		return title;
	}

	public String getWorkvoice() {
		return workvoice;
	}

	public void setCellvoice(String cellvoice) {
		this.cellvoice = cellvoice;
	}

	public void setDept_id(int dept_id) {
		this.dept_id = dept_id;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPreferred_mobile(String preferred_mobile) {
		this.preferred_mobile = preferred_mobile;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWorkvoice(String workvoice) {
		this.workvoice = workvoice;
	}
}
