/*
 * Holds the short key names under which HttpRequestEntity.buildCommonParams sends the common
 * client fields in each JSON body. Changing a value here changes the key the server receives, for
 * every request that carries common parameters.
 */
package com.lorravan.emportal.net;

/**
 * @类名称：NetParamUrlConstant
 */
public class NetParamUrlConstant {
    /**
     * 客户端公参
     */
    public static final String COMMON_PARAM_KEY_DEVICEID = "did"; // 设备编号
    /**
     * HttpRequestEntity always sends "3" under this key, and also under the device type key.
     */
    public static final String COMMON_PARAM_KEY_PLATFORM = "p"; // 平台ｉｏｓ 或 ａｎｄｒｏｉｄ
    public static final String COMMON_PARAM_KEY_APPVER = "av"; // 客户端版本号
    public static final String COMMON_PARAM_KEY_OS_VERSION = "ov"; // 操作系统号
    public static final String COMMON_PARAM_KEY_DEVICETYPE = "dt"; // 设备类型 手机
    public static final String COMMON_PARAM_KEY_MAC = "mac"; // mac地址
    public static final String COMMON_PARAM_KEY_SCREENWIDTH = "sw"; // 屏幕宽度(像素)
    public static final String COMMON_PARAM_KEY_SCREENHEIGHT = "sh"; // 屏幕高度(像素)
    public static final String COMMON_PARAM_KEY_SCREENDPI = "dpi"; // 屏幕像素密度DPI
    public static final String COMMON_PARAM_KEY_LONGITUDE = "lng"; // GPS经度
    public static final String COMMON_PARAM_KEY_LATITUDE = "lat"; // GPS纬度
}
