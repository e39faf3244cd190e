package com.welbefen.kit.api.bean;

import java.io.Serializable;

/**
 * Error handed to the failure callbacks: an error code (the HTTP status, or -1 when the server
 * could not be reached) and a message to show.
 */
public class MXError implements Serializable {

	private static final long serialVersionUID = 1L;

	private int errors;
	private String message;

	public int getErrors() {
		return errors;
	}

	public void setErrors(int errors) {
		this.errors = errors;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "MXError [errors=" + errors + ", message=" + message + "]";
	}
}
