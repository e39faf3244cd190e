/*
 * Carries the group corp, corp and user ids plus the last sync time as one serializable request
 * parameter.
 */
package com.lorravan.emportal.entity;

import java.io.Serializable;

/**
 * 用来存储传递参数的实体
 * 
 */

public class DataCrabSyncDataParameter implements Serializable{

	public String groupCorpId;
	public String corpId;
	public String userId;
	public String lastSyncTime;

}
