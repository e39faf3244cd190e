/*
 * Response envelope with a code, message and debug text, plus a PageResult in result that is null
 * unless assigned.
 */
package com.lorravan.proxy.doman;

import com.lorravan.emportal.entity.PageResult;

public class PageResultDoman {

		/**
		 * 消息
		 */
		public String message;
		/**
		 * 调试信息
		 */
		public String debugMsg;
		/**
		 * 详细信息
		 */
		public PageResult result;
		/**
		 * 信息
		 */
		public int code;

}
