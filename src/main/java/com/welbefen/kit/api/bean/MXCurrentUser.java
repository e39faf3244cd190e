package com.welbefen.kit.api.bean;

import java.util.List;
import java.io.Serializable;

/**
 * The signed-in user: the account and its current identity, with the joined networks.
 */
public class MXCurrentUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int accountId;
	private String name;
	private String avatarUrl;
	private String loginName;
	private int networkID;
	private String networkName;
	private String email;
	private int dept_id;
	private String dept_code;
	private String dept_name;
	private String mobile;
	private List<MXNetwork> networks;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public int getNetworkID() {
		return networkID;
	}

	public void setNetworkID(int networkID) {
		this.networkID = networkID;
	}

	public String getNetworkName() {
		return networkName;
	}

	public void setNetworkName(String networkName) {
		this.networkName = networkName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getDept_id() {
		return dept_id;
	}

	public void setDept_id(int dept_id) {
		this.dept_id = dept_id;
	}

	public String getDept_code() {
		return dept_code;
	}

	public void setDept_code(String dept_code) {
		this.dept_code = dept_code;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public List<MXNetwork> getNetworks() {
		return networks;
	}

	public void setNetworks(List<MXNetwork> networks) {
		this.networks = networks;
	}
}
