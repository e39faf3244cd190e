package com.welbefen.kit.api.bean;

import java.io.Serializable;

/**
 * A newly received mail handed to the host app's mail notify listener.
 */
public class MailMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String accountUuid;
	private String from;
	private String subject;

	public String getAccountUuid() {
		return accountUuid;
	}

	public void setAccountUuid(String accountUuid) {
		this.accountUuid = accountUuid;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
