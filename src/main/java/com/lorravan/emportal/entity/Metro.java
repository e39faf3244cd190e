/*
 * Tile properties: background color and background image URL as strings, label text, an int text
 * alignment, and an app description held as a raw string, each reached through a getter and
 * setter.
 */
package com.lorravan.emportal.entity;

//磁片属性
public class Metro {
	 String BackColor;//背景颜色
	 String BackGroundImageURL;//背景图片
	 String Text;//标记名
	 /**
	  * An int, so alignment reads 0 when never set.
	  */
	 int TextAlign;//字体位置
	 /**
	  * Kept as a string; nothing here parses it into an object.
	  */
	 String AppDescObject;//app对象
	public String getBackColor() {
		return BackColor;
	}
	public void setBackColor(String backColor) {
		BackColor = backColor;
	}
	public String getBackGroundImageURL() {
		return BackGroundImageURL;
	}
	public void setBackGroundImageURL(String backGroundImageURL) {
		BackGroundImageURL = backGroundImageURL;
	}
	public String getText() {
		return Text;
	}
	public void setText(String text) {
		Text = text;
	}
	public int getTextAlign() {
		return TextAlign;
	}
	public void setTextAlign(int textAlign) {
		TextAlign = textAlign;
	}
	public String getAppDescObject() {
		return AppDescObject;
	}
	public void setAppDescObject(String appDescObject) {
		AppDescObject = appDescObject;
	}
	 
	
}
