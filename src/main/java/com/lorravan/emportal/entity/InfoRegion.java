/*
 * Describes one region of a document form: its id, table flag and ids, split settings, parent
 * region, colours, display order, scroll behaviour, and the tables and field items it contains. It
 * is Serializable, and each field is private with a getter and setter, declared in mixed order
 * with its accessors. getstr turns the placeholder text anyType{} into an empty string and passes
 * any other value through.
 */
package com.lorravan.emportal.entity;

import com.lorravan.photoselector.model.workflow.FieldItem;

import lorravan.com.componentlibrary.entity.TableInfo;

import java.io.Serializable;

/**
 * 文档区域实体
 * 
 * @name InfoRegion
 * 
 */
public class InfoRegion implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 区域的ID
	 */
	private String RegionID;

	public String getRegionID() {
		return RegionID;
	}

	public void setRegionID(String regionID) {
		RegionID = regionID;
	}

	/**
	 * 是否为表格
	 */
	private boolean IsTable;

	/**
	 * 表格的ID
	 */
	private String TableID;

	/**
	 * Boolean getters use the is prefix while setters keep the field name, as in setIsTable.
	 */
	public boolean isTable() {
		return IsTable;
	}

	public void setIsTable(boolean isTable) {
		IsTable = isTable;
	}

	public String getTableID() {
		return TableID;
	}

	public void setTableID(String tableID) {
		TableID = tableID;
	}

	public String getParentTableID() {
		return ParentTableID;
	}

	public void setParentTableID(String parentTableID) {
		ParentTableID = parentTableID;
	}

	public boolean isSplitRegion() {
		return IsSplitRegion;
	}

	public void setIsSplitRegion(boolean isSplitRegion) {
		IsSplitRegion = isSplitRegion;
	}

	public int getSplitAction() {
		return SplitAction;
	}

	public void setSplitAction(int splitAction) {
		SplitAction = splitAction;
	}

	public String getParentRegionID() {
		return ParentRegionID;
	}

	public void setParentRegionID(String parentRegionID) {
		ParentRegionID = parentRegionID;
	}

	/**
	 * 父表格的ID，可为空
	 */
	private String ParentTableID;

	/**
	 * 是否为分拆区域
	 */
	private boolean IsSplitRegion;

	/**
	 * 分拆动作
	 */
	private int SplitAction;

	/**
	 * 父区域ID
	 */
	private String ParentRegionID;

	/**
	 * 背景颜色
	 */
	private int BackColor;

	/**
	 * 显示顺序
	 */
	private int DisplayOrder;

	/**
	 * 显示纵向线
	 */
	private String VlineVisible;

	/**
	 * 自定义滚动标志 0 后台自动滚动。 1 开启外围自定义滚动区域 , 支持换行。
	 * 2 开启外围自定义滚动区域，字段一行显示支持左右滚动。
	 */
	private int ScrollFlag;

	/**
	 * Returns the flag without checking it; the note on the field lists 0, 1 and 2.
	 */
	public int getScrollFlag() {
		return ScrollFlag;
	}

	public void setScrollFlag(int scrollFlag) {
		ScrollFlag = scrollFlag;
	}

	public int getScrollFixColCount() {
		return ScrollFixColCount;
	}

	public void setScrollFixColCount(int scrollFixColCount) {
		ScrollFixColCount = scrollFixColCount;
	}

	/**
	 * 固定列数
	 */
	private int ScrollFixColCount;

	private TableInfo[] tableInfos;

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public TableInfo[] getTableInfos() {
		return tableInfos;
	}

	public void setTableInfos(TableInfo[] tableInfos) {
		this.tableInfos = tableInfos;
	}

	public int getBackColor() {
		return BackColor;
	}

	public void setBackColor(int backColor) {
		BackColor = backColor;
	}

	public int getDisplayOrder() {
		return DisplayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		DisplayOrder = displayOrder;
	}

	public String getVlineVisible() {
		return VlineVisible;
	}

	public void setVlineVisible(String vlineVisible) {
		VlineVisible = vlineVisible;
	}

	private FieldItem[] fieldItems;

	public FieldItem[] getFieldItems() {
		return fieldItems;
	}

	public void setFieldItems(FieldItem[] fieldItems) {
		this.fieldItems = fieldItems;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getstr(String Str) {
		// Because the input is trimmed first, padded forms such as " anyType{} " also map to
		// empty, and a null Str throws NullPointerException before the comparison.
		if (Str.trim().equals("anyType{}")) {
			return "";
		} else {
			// Returns the untrimmed input, so any other value keeps its surrounding spaces.
			return Str;
		}
	}

}
