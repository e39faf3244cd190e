package com.lorravan.htcommonformplugin.entity;

import java.io.Serializable;

/**
 * An action of a common form (e.g. save, share): its id and shown name.
 */
public class Actions implements Serializable {
	private String action_id;
	private String action_name;

	public String getAction_id() {
		return action_id;
	}

	public void setAction_id(String action_id) {
		this.action_id = action_id;
	}

	public String getAction_name() {
		return action_name;
	}

	public void setAction_name(String action_name) {
		this.action_name = action_name;
	}
}
