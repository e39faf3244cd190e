/*
 * Holds one account's title, numeric id, image address, name and time as plain mutable fields with
 * matching getters and setters.
 */
package com.welbefen.kit;

public class AccountBean {

	private String title;
	private int    account_id;
	private String image_url;
	private String name;
	/**
	 * Kept as a long with no conversion applied here; the setter stores whatever value the caller
	 * passes.
	 */
	private long   time;

	public String getTitle() {
		return title;
	}

	public int getAccount_id() {
		return account_id;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAccount_id(int account_id) {
		this.account_id = account_id;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
