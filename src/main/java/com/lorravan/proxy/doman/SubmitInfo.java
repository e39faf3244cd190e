/*
 * Holds a star rank and content text, both strings with no range, length or null check.
 */
package com.lorravan.proxy.doman;

public class SubmitInfo {
	private String starRank;
	private String content;

	public void setStarRank(String starRank) {
		this.starRank = starRank;
	}
	public String getStarRank() {
		return starRank;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}

}
