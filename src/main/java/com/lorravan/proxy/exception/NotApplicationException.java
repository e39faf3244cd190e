/*
 * Unchecked exception whose message is the flag string given at construction.
 */
package com.lorravan.proxy.exception;

public class NotApplicationException extends RuntimeException {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 533854535537735838L;

	public NotApplicationException(String flag) {
		super(flag);
	}
}
