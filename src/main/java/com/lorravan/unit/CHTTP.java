/*
 * Holds shared HTTP constants: two int request-method codes, the address-book sync endpoint and
 * two JSON content-type strings.
 */
package com.lorravan.unit;

public class CHTTP {
	
	public static final int GET = 0x1001;//get 请求
	
	public static final int POST = 0x1002;//post 请求
	
	public static final String REQUEST_ADDRESS_BOOK = "http://203.0.113.10:8081/CZTCloudApi/api/GetMobileData/GetSyncData";//全局通讯录全部更新
	
	public static final String CONTENT_TYPE_TEXT_JSON = "text/json";
	
	public static final String APPLICATION_JSON = "application/json";
}
