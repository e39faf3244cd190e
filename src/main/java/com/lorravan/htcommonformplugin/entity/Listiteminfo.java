package com.lorravan.htcommonformplugin.entity;

import java.io.Serializable;

/**
 * A row of a common-form to-do / done list; newtag "1" marks an unread row.
 */
public class Listiteminfo implements Serializable {
	private String form_id;
	private String title;
	private String time;
	private String iconurl;
	private String otherinfo1;
	private String otherinfo2;
	public String newtag;

	public String getForm_id() {
		return form_id;
	}

	public void setForm_id(String form_id) {
		this.form_id = form_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getOtherinfo1() {
		return otherinfo1;
	}

	public void setOtherinfo1(String otherinfo1) {
		this.otherinfo1 = otherinfo1;
	}

	public String getOtherinfo2() {
		return otherinfo2;
	}

	public void setOtherinfo2(String otherinfo2) {
		this.otherinfo2 = otherinfo2;
	}

}
