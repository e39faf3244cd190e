/*
 * Serializable holder of device details, all kept as strings, including flags written as "1" or
 * "0" and resolutions like "1200*800".
 */
package com.lorravan.domain;

import java.io.Serializable;

public class deviceInfo implements Serializable {

	public String deviceSn;
	public String deviceModel;
	public String deviceProductor;
	public String networkingMode; // 组网方式（3G/WIFI）
	public String screenResolution; // 横竖屏分辨率如“1200*800(800*1200)”
	public String gmsRange; // Gms范围(0-Gms最大适用范围的数视具体使用情况而定)
	public String hasInfraRed; // 是否支持红外(1有,0不支持)
	public String hasBluetooth; // 是否含有蓝牙功能(1有,0不支持)
	public String devRam;

}
