package com.welbefen.kit.api.bean;

import java.util.List;

/**
 * The signed-in user: the user of the current identity, with the account and the networks the
 * account has joined.
 */
public class MXCurrentUser extends MXUser {

	private static final long serialVersionUID = 1L;

	private int accountId;
	private int networkID;
	private String networkName;
	private List<MXNetwork> networks;

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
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

	public List<MXNetwork> getNetworks() {
		return networks;
	}

	public void setNetworks(List<MXNetwork> networks) {
		this.networks = networks;
	}
}
