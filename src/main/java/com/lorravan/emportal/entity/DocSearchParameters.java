package com.lorravan.emportal.entity;

import java.io.Serializable;

/**
 * 文档查询
 * @name DocSearchParameters
 *
 */
public class DocSearchParameters implements Serializable{
	
	/**
	 * 应用唯一标识
	 */
	public String app_id;
	
	/**
	 * 环境变量
	 */
	public OAConText context;
	
	/**
	 * 流程Id标识(没有传空)
	 */
	public String ModelName ="";
	
	/**
	 * 文档查询的开始时间
	 */
	public String StartTime;
	
	/**
	 * 文档查询的结束时间
	 */
	public String EndTime;
	
	/**
	 * 标题
	 */
	public String Title;
	
	/**
	 * 标识来自待办/已办/本地 多选  0-已办 1-待办 2-本地
	 */
	public String TodoFlag;
	
	/**
	 * 等级
	 */
	public String Importance;
	
	/**
	 * 查询的开始索引
	 */
	public int RecordStartIndex = 0;
	
	/**
	 * 查询的结束索引
	 */
	public int RecordEndIndex = 15;
	
	/**
	 * 超时设置 0-不限 1-1天以内 2-2天以内 3-3天以内 4-4天以内 5-5天以内 6-超过5天
	 */
	public String TimeoutValue;
	
	/**
	 * 数据库的唯一标识 默认为空 主要指待办/已办/本地
	 */
	public String DbIdentifie;
	
	
	
	/**
	 * Fixed, so serialized copies still load after compatible changes. By default, records 0 to 15
	 * are requested and ModelName is sent empty, not null.
	 */
	private static final long serialVersionUID = -8592118312872488357L;
}
