/*
 * Describes a reason shown for an error: a numeric type plus its message content. The boolean
 * constructor instead makes a placeholder entry with content null and type 0.
 */
package com.welbefen.kit.internal.common.bean.circle;

public class ErrorReasonPO {

	/**
	 * type :3 content :网络出错，请检查网络
	 */

	private String content;
	private int type;

	private boolean placeHolder;

	public ErrorReasonPO() {
	}
	public ErrorReasonPO(boolean placeHolder) {
		this.placeHolder = placeHolder;
	}

	public String getContent() {
		return content;
	}

	public int getType() {
		return type;
	}

	public boolean isPlaceHolder() {
		return placeHolder;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(int type) {
		this.type = type;
	}
}
