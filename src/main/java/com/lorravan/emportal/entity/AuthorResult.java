/*
 * Pairs an array of synced authors with the last sync time kept as text; both fields are
 * package-visible and are read and written through plain accessors.
 */
package com.lorravan.emportal.entity;

public class AuthorResult {
	String mLastSysncTime;
	AuthorInfo[] syncUserList;

	public String getLastSysncTime() {
		return mLastSysncTime;
	}

	public void setLastSysncTime(String lastSysncTime) {
		this.mLastSysncTime = lastSysncTime;
	}

	public AuthorInfo[] getSyncUserList() {
		return syncUserList;
	}

	public void setSyncUserList(AuthorInfo[] syncUserList) {
		this.syncUserList = syncUserList;
	}

}
