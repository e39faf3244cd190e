package com.welbefen.client.receiver;

import com.alibaba.fastjson.JSONObject;

/**
 * The messages of the outside push (action com.welbefen.kit.outside.push.message).
 */
public class PushReceiverBean {

	/**
	 * One push message as the server sends it (parsed with Gson); mPush is push_info parsed.
	 */
	public static class ReceiverBean {
		public String push_id;
		public String push_code;
		public String comp_code;
		public String push_info;
		public String push_title;
		public int is_need_receipt;
		public int is_need_alert;
		public transient JSONObject mPush;
	}

	/**
	 * Body of the receipt that tells the server a push reached the user.
	 */
	public static class RequestReceiptBean {
		public String push_id;
		public String user_id;
	}
}
