/*
 * Describes one tab of a document: its ids, name, purpose, type, content, style, display order,
 * tab event and the regions shown in it, all held as public fields.
 */
package com.lorravan.emportal.entity;

import com.lorravan.photoselector.model.workflow.TabEvent;

/**
 * 文档页签实体
 * @name InfoTab
 *
 */
public class InfoTab {
	
	public String dataId;
	
	public String FormKey;
	
	public String FlowID;
	
	public String TabID;
	
	public String TabName;
	
	public int TabPurpose;
	
	public int TabType;
	
	public String TabContent;
	
	public int TabStyle;
	
	public int DisplayOrder;
	
	public TabEvent TabEvent;
	
	public InfoRegion[] Regions;
}
