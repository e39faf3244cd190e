/*
 * Carries the token set from a login or refresh response, filled either through its setters or in
 * one step by convert from a JSON body.
 */
package com.welbefen.kit.internal.common.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class UserToken implements Serializable {

	/**
	 * Fixed serialization id; changing it makes previously serialized tokens fail to deserialize.
	 */
	private static final long serialVersionUID = -6532567907205766252L;
	/**
	 * 当前用户token
	 */
	private String access_token;
	/**
	 * Token有效期
	 */
	private long expires_in;
	/**
	 * mqtt消息队列密码
	 */
	private String mqtt_password;
	/**
	 * 刷新token
	 */
	private String refresh_token;
	/**
	 * token类型
	 */
	private String token_type;
	
	/**
	 * Does nothing for a null or empty string. Otherwise it overwrites all five fields, so a key
	 * absent from the JSON leaves that string field null and expires_in 0. Text that fastjson
	 * cannot parse makes parseObject throw.
	 */
	public void convert(String result) {
		if (result != null && !"".equals(result)) {
			JSONObject jo = JSONObject.parseObject(result);
			if (jo != null) {
				setAccess_token(jo.getString("access_token"));
				setToken_type(jo.getString("token_type"));
				setExpires_in(jo.getLongValue("expires_in"));
				setRefresh_token(jo.getString("refresh_token"));
				setMqtt_password(jo.getString("mqtt_password"));
			}
		}
	}

	public String getAccess_token() {
		return access_token;
	}

	public long getExpires_in() {
		return expires_in;
	}

	public String getMqtt_password() {
		return mqtt_password;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public String getToken_type() {
		return token_type;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setExpires_in(long expires_in) {
		this.expires_in = expires_in;
	}

	public void setMqtt_password(String mqtt_password) {
		this.mqtt_password = mqtt_password;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public void setToken_type(String token_type) {
		this.token_type = token_type;
	}

}
