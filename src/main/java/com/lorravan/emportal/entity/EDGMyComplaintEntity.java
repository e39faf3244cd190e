/*
 * Models a complaint response in the same shape as the advisory one: a status code, a message,
 * debug text and a list of Result entries. Each Result describes one document, and its Detail
 * holds the complaint as it was sent plus the reply. All nested classes are inner rather than
 * static, so each needs an enclosing instance, and every level is Serializable.
 */
package com.lorravan.emportal.entity;

import java.io.Serializable;
import java.util.List;

public class EDGMyComplaintEntity implements Serializable{
	/**
	 * Set by hand, so serialized data stays readable as long as this number is not changed.
	 */
	private static final long serialVersionUID = 135289;
	private int code;// 代表函数是否执行成功(1=成功，0=失败,-1=传入参数不正确)
	private String message;// 代表函数是否执行成功的提示信息
	private String debugMsg;// 代表debug信息
	private List<Result> result;// 返回结果集合

	public class Result implements Serializable{
		public String docTitle = "";// 文章标题
		public String sendFrom = "";// 颁布机构名称
		public String sendDate = "";// 颁布日期
		public String flowName = "";// 流程名称
		public String systemCode = "";// 系统标识
		public String iconUrl = "";// 图标Url
		public String todoFlag = "";// 是否是待办
		/**
		 * docId and the three ext fields default to null, while the other Result strings default
		 * to empty.
		 */
		public String docId;// 文档ID
		public String flowId = "";// 流程ID
		public String actionList = "";// 动作列表
		public String ext1;// 扩展项目1
		public String ext2;// 扩展项目2
		public String ext3;// 扩展项目3

		public Detail detail;// 文章详情
		public class Detail implements Serializable {
			public String docId = "";
			public String docTitle = "";
			public Complaintion complaintion;



			public Complaintion getComplaintion() {
				return complaintion;
			}

            public void setComplaintion(Complaintion complaintion) {
				this.complaintion = complaintion;
			}

            /**
             * Kept private while complaintion is public, so only its accessors can reach it.
             */
            private ReplyInfo replyInfo;

			public ReplyInfo getReplyInfo() {
				return replyInfo;
			}

			public void setReplyInfo(ReplyInfo replyInfo) {
				this.replyInfo = replyInfo;
			}

			public class Complaintion implements Serializable{
				public String complainTitle = "";// 投诉标题
				public String complainContent = "";// 投诉内容
				public String mobilePhoneNumber = "";// 电话号码
				public String email = "";// 电子邮箱
				public String captcha = "";// 验证码
				public String isPublic = "";// 是否公开
			}
			// 回复信息
			class ReplyInfo implements Serializable{
				public String replyContent = "";// 文档内容
				public String replyDate = "";// 回复时间
			}
		}

	}

	/**
	 * Static accessor that returns the class constant without needing an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getDebugMsg() {
		return debugMsg;
	}
	public void setDebugMsg(String debugMsg) {
		this.debugMsg = debugMsg;
	}
	public List<Result> getResult() {
		return result;
	}
	public void setResult(List<Result> result) {
		this.result = result;
	}

	

}
