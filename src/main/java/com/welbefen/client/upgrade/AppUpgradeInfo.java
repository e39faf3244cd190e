package com.welbefen.client.upgrade;

import java.io.Serializable;

/**
 * A version of the Android client as EMP describes it (appclientversion/hasnewappversion; the
 * same fields as the appclient_version table).
 */
public class AppUpgradeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int version_no;
	public String version_name;
	public int env_type;
	/** 1: the user must upgrade. */
	public int mustupdated;
	public int reset_client;
	public String download_url;
	public String update_desc;
}
