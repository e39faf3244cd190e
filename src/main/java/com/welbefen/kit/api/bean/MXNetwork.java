package com.welbefen.kit.api.bean;

import java.io.Serializable;

/**
 * A network (community) the current user has joined.
 */
public class MXNetwork implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private boolean external;
	private String uniqueName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isExternal() {
		return external;
	}

	public void setExternal(boolean external) {
		this.external = external;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}
}
