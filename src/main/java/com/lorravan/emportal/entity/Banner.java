/*
 * Holds one banner's image address, title text, text position and an extension value kept as a
 * string, each reached through its own getter and setter.
 */
package com.lorravan.emportal.entity;

public class Banner {
	
	/**
	 * 图片下载地址
	 */
	String BackGroundImageURL;
	
	/**
	 * 标题
	 */
	String Text;
	
	
	/**
	 * 显示位置
	 */
	int TextAlign;
	
	
	/**
	 * 扩展对象
	 */
	String AppDescObject;


	public String getText() {
		return Text;
	}


	public void setText(String text) {
		this.Text = text;
	}


	public String getBackGroundImageURL() {
		return BackGroundImageURL;
	}


	public void setBackGroundImageURL(String backGroundImageURL) {
		this.BackGroundImageURL = backGroundImageURL;
	}


	/**
	 * Stored as a plain int; the values it can take are not defined in this class.
	 */
	public int getTextAlign() {
		return TextAlign;
	}


	public void setTextAlign(int textAlign) {
		this.TextAlign = textAlign;
	}


	public String getAppDescObject() {
		return AppDescObject;
	}


	public void setAppDescObject(String appDescObject) {
		AppDescObject = appDescObject;
	}
	
	
	
}
