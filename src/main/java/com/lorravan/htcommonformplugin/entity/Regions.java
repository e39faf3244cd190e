package com.lorravan.htcommonformplugin.entity;

import java.io.Serializable;
import java.util.List;

import lorravan.com.componentlibrary.entity.Fielditems;

/**
 * A region (block of rows) of a common form. A split region with split_action 1 is a collapsible
 * header for the regions whose parent_region_id is its region_id; scroll_flag 1 makes the region
 * a horizontally scrolled table.
 */
public class Regions implements Serializable {
	private String region_id;
	private String parent_region_id;
	private String table_id;
	private int region_backcolor;
	private int scroll_flag;
	private int split_action;
	private boolean is_split_region;
	private List<Fielditems> fielditems;

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getParent_region_id() {
		return parent_region_id;
	}

	public void setParent_region_id(String parent_region_id) {
		this.parent_region_id = parent_region_id;
	}

	public String getTable_id() {
		return table_id;
	}

	public void setTable_id(String table_id) {
		this.table_id = table_id;
	}

	public int getRegion_backcolor() {
		return region_backcolor;
	}

	public void setRegion_backcolor(int region_backcolor) {
		this.region_backcolor = region_backcolor;
	}

	public int getScroll_flag() {
		return scroll_flag;
	}

	public void setScroll_flag(int scroll_flag) {
		this.scroll_flag = scroll_flag;
	}

	public int getSplit_action() {
		return split_action;
	}

	public void setSplit_action(int split_action) {
		this.split_action = split_action;
	}

	public boolean is_split_region() {
		return is_split_region;
	}

	public void setIs_split_region(boolean is_split_region) {
		this.is_split_region = is_split_region;
	}

	public List<Fielditems> getFielditems() {
		return fielditems;
	}

	public void setFielditems(List<Fielditems> fielditems) {
		this.fielditems = fielditems;
	}
}
