/*
 * Unchecked exception whose message is the flag string given at construction.
 */
package com.lorravan.proxy.exception;

public class NotFindException extends RuntimeException {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 533854535537735837L;

	public NotFindException(String flag) {
		super(flag);
	}
}
