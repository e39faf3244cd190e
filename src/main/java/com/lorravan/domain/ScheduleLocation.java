/*
 * Holds a location's longitude, latitude, address text and coordinate source type, with the
 * address kept URL-encoded when set through its setter.
 */
package com.lorravan.domain;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ScheduleLocation {

	public double longitude;//<!-- 经度坐标 -->
	public double latitude;//<!-- 纬度坐标 -->
	public String positionDesc;// <!-- 地址描述 -->
	public String source_type = "gaode"; //原始地址类型(百度:baidu)默认：gaode

	public double getLongitude() {
        return longitude;
    }
	@SuppressWarnings("unused")
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
	public double getLatitude() {
        return latitude;
    }
	@SuppressWarnings("unused")
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
	public String getPositionDesc() {
        return positionDesc;
    }
	/**
	 * Stores the address in UTF-8 URL-encoded form, so getPositionDesc returns encoded text;
	 * assigning the public field directly skips encoding. If encoding throws, the raw text is
	 * stored.
	 */
	@SuppressWarnings("unused")
    public void setPositionDesc(String positionDesc) {
        try {
            positionDesc = URLEncoder.encode(positionDesc, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.positionDesc = positionDesc;
    }
	public String getSource_type() {
        return source_type;
    }
	public void setSource_type(String source_type) {
        
        this.source_type = source_type;
    }
	
	
}
