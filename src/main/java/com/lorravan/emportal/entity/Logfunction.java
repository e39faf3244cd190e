/*
 * Parameter object for a function log entry: timing, app and portal ids, a result status and user
 * id, plus a list of KeyValue records to report.
 */
package com.lorravan.emportal.entity;

import com.lorravan.commonx.base.db.table.KeyValue;
import com.lorravan.commonx.util.DeviceUtils;
import com.lorravan.emportal.LorravanApplication;

import java.util.List;

/**
 * Every construction fills deviceInfo by calling DeviceUtils.getDeviceId with
 * LorravanApplication.getApplication(), so that call runs each time an instance is created.
 */
public class Logfunction {

	/**
	 * 开始日志的参数类
	 */

	// 设备id
	public String deviceInfo = DeviceUtils
			.getDeviceId(LorravanApplication.getApplication());

	// 返回值
	public long functionLogId;
	public String functionCode;
	// 消费时间
	public long consumeMillis;
	// 单据监控id
	public String appId;
	// 单据监控版本号
	public String appVersionId;
	// 单据监控描述
	public String appInfo;
	// 消耗结果数据
	public String resultInfo;
	// 门户id
	public String portalId;
	// 消息结果状态
	public int resultStatus;
	
	public long userId;
	/**
	 * Starts null; callers assign the list themselves.
	 */
	public List<KeyValue> keyvalue;// 上报的多条数据

}
