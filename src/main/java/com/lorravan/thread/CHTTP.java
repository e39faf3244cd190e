/*
 * Constants for HTTP work: the JSON content type, one fixed sync-data endpoint, and distinct
 * integer request-type codes from 0x1001 to 0x1006.
 */
package com.lorravan.thread;

public class CHTTP {

    public final static String APPLICATION_JSON = "application/json";


    /**
     * 提交方式 get
     */
    public static final int GET = 0X1001;

    /**
     * 提交方式 post
     */
    public static final int POST = 0X1002;

    /**
     * A full endpoint fixed at compile time; changing the host or port means editing this string.
     */
    public static final String REQUEST_ADDRESS_BOOK = "http://203.0.113.10:8081/CZTCloudApi/api/GetMobileData/GetSyncData";


    /**
     * 提交方式 post，带请求头
     */
    public static final int POSTWITHHEADER = 0X1003;

    /**
     * 提交方式 post，带token
     */
    public static final int POSTWITHTOKEN = 0X1004;

	/**
	 * 提交方式 post，日志
	 */
	public static final int POST_LOG = 0X1005;

    /**
     * 提交方式 post，带token上传
     */
    public static final int POSTWITHTOKEN_UPLOAD = 0X1006;
}
