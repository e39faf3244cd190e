/*
 * Holds the description of one app entry as a serializable, mutable bean. It stores the display
 * name and avatar; launch data such as launcher, package name and url; the numeric id, oid, type,
 * version code and chat display order; and an upgrade-info url. No method does more than read or
 * write a single field.
 */
package com.welbefen.kit.api.bean;

import java.io.Serializable;

public class MXAppInfo implements Serializable {
	/**
	 * Kept fixed so serialized instances stay compatible; changing it makes older serialized data
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -8025699254728268531L;

	private String android_launcher;
	private String appID;
	private String avatarUrl;
	private int chatDisplayOrder;
	/**
	 * No field has an initializer, so unset ints read 0 and unset strings read null; a real 0
	 * cannot be told apart from a value that was never set.
	 */
	private int id;
	private String name;
	private int oid;
	private String package_name;
	private int type;
	private String upgrade_info_url;
	private String url;
	private int version_code;

	public String getAndroid_launcher() {
		return android_launcher;
	}

	public String getAppID() {
		return appID;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getChatDisplayOrder() {
		return chatDisplayOrder;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getOid() {
		return oid;
	}

	public String getPackage_name() {
		return package_name;
	}

	public int getType() {
		return type;
	}

	public String getUpgrade_info_url() {
		return upgrade_info_url;
	}

	public String getUrl() {
		return url;
	}

	public int getVersion_code() {
		return version_code;
	}

	public void setAndroid_launcher(String android_launcher) {
		this.android_launcher = android_launcher;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setChatDisplayOrder(int chatDisplayOrder) {
		this.chatDisplayOrder = chatDisplayOrder;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpgrade_info_url(String upgrade_info_url) {
		this.upgrade_info_url = upgrade_info_url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

}
