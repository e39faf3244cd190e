package com.welbefen.kit;

import android.text.style.ClickableSpan;

/**
 * 定义提醒的span， 本类只定义了userspank，可以根据需求运营去扩展
 * 
 * @Description:local User @ span
 */

public abstract class MentionSpan extends ClickableSpan {

	/**
	 * Holds only the mention's state. ClickableSpan leaves onClick abstract, so subclasses supply
	 * the click behavior.
	 */
	private boolean highlighted;
	private String address;
	private String name;
	/**
	 * Stays 0 until setUser_id is called.
	 */
	private int user_id;

	/**
	 * @return the highlighted
	 */
	public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the user_id
	 */
	public int getUser_id() {
		return user_id;
	}

	/**
	 * @param highlighted
	 *            the highlighted to set
	 */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param user_id
	 *            the user_id to set
	 */
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

}
