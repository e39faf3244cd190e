package com.lorravan.emportal.entity;

import com.lorravan.commonx.base.db.table.KeyValue;

import java.util.List;

/**
 * Same id, timing, status and user fields as Logfunction, plus request URL, request parameters and
 * result text.
 */
public class LogfunctionAddMes {
	
	/**
	 * logfunction 类
	 */

	// 返回值
	public long functionLogId;
	// 行为标识
	public String behaviorCode;
	// 消费时间
	public long consumeMillis;
	//执行请求URL
	public String reqUrl;
	//请求参数
	public String reqParam;
	//消息结果状态
	public int resultStatus;
	//消息描述
	public String resultText;
	//用户ID
	public long userId;
	//上报多余数据
	public List<KeyValue> keyvalue;// 上报的多条数据

}
