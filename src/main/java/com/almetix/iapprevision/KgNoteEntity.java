/*
 * Holds the note details that CreateSVGTask writes into each SVG footer: the user name, the
 * platform, the screen density, and the stamp user and time strings. All fields are set in the
 * constructor and can be replaced through the setters.
 */
package com.almetix.iapprevision;

class KgNoteEntity {
	private String userName;
	private String platform;
	/**
	 * Passed to the footer as a string, so 2.0 becomes "2.0".
	 */
	private float density;
	private String kgTextUser;
	private String kgTextTime;

	public KgNoteEntity(String userName, String platform, float density, String kgTextUser, String kgTextTime) {
		this.userName = userName;
		this.platform = platform;
		this.density = density;
		this.kgTextUser = kgTextUser;
		this.kgTextTime = kgTextTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	public String getKgTextUser() {
		return kgTextUser;
	}

	public void setKgTextUser(String kgTextUser) {
		this.kgTextUser = kgTextUser;
	}

	public String getKgTextTime() {
		return kgTextTime;
	}

	public void setKgTextTime(String kgTextTime) {
		this.kgTextTime = kgTextTime;
	}

}
