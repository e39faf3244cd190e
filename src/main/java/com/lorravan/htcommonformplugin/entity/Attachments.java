/*
 * Holds one attachment's record: a form key, id, title, file type, size, an encryption flag and a
 * time. Each value is both a public field and a getter and setter pair that read and write that
 * same field, so a write through either path is seen by the other.
 */
package com.lorravan.htcommonformplugin.entity;

public class Attachments {
	public String attachment_tab_formkey;
	public String attachment_id;
	public String attachment_title;
	public String attachment_filetype;
	public double attachment_filesize;
	public boolean attachment_encrypt;
	/**
	 * The time is kept as a plain String, so no parsing or format check happens here.
	 */
	public String attachment_time;
	public String getAttachment_tab_formkey() {
		return attachment_tab_formkey;
	}
	public void setAttachment_tab_formkey(String attachment_tab_formkey) {
		this.attachment_tab_formkey = attachment_tab_formkey;
	}
	public String getAttachment_id() {
		return attachment_id;
	}
	public void setAttachment_id(String attachment_id) {
		this.attachment_id = attachment_id;
	}
	public String getAttachment_title() {
		return attachment_title;
	}
	public void setAttachment_title(String attachment_title) {
		this.attachment_title = attachment_title;
	}
	public String getAttachment_filetype() {
		return attachment_filetype;
	}
	public void setAttachment_filetype(String attachment_filetype) {
		this.attachment_filetype = attachment_filetype;
	}
	public double getAttachment_filesize() {
		return attachment_filesize;
	}
	public void setAttachment_filesize(double attachment_filesize) {
		this.attachment_filesize = attachment_filesize;
	}
	/**
	 * Boolean getters use the is prefix, so this one is isAttachment_encrypt rather than
	 * getAttachment_encrypt.
	 */
	public boolean isAttachment_encrypt() {
		return attachment_encrypt;
	}
	public void setAttachment_encrypt(boolean attachment_encrypt) {
		this.attachment_encrypt = attachment_encrypt;
	}
	public String getAttachment_time() {
		return attachment_time;
	}
	public void setAttachment_time(String attachment_time) {
		this.attachment_time = attachment_time;
	}
	

}
