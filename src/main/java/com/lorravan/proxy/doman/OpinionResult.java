/*
 * Holds an approval opinion: the explanation text and a list of HandleAttachment items, both
 * private behind setter and getter pairs.
 */
package com.lorravan.proxy.doman;

import java.util.List;

public class OpinionResult {


	/**
	 * 0 "handleExplain":"审批意见",
	 1 "handleAttachment":[
	 {"attachmentId":"1454154195207",
	 "attachmentName":"20160130-105346.jpg",
	 "attachmentUrl":
	 "IPOP/ip.do?method=fileDownloadStream&fileID=0&attachid=1454154195207"}

	 */
	private String handleExplain;
	/**
	 * The getter returns the stored list itself, or null until setHandleAttachment is called.
	 */
	private List<HandleAttachment> handleAttachment;

	public void setHandleExplain(String handleExplain) {
		this.handleExplain = handleExplain;
	}
	public String getHandleExplain() {
		return handleExplain;
	}
	public void setHandleAttachment(List<HandleAttachment> handleAttachment) {
		this.handleAttachment = handleAttachment;
	}
	public List<HandleAttachment> getHandleAttachment() {
		return handleAttachment;
	}
}
