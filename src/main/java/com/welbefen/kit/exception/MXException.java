/*
 * A checked exception type whose four constructors pass the message and/or cause straight to the
 * matching Exception constructors.
 */
package com.welbefen.kit.exception;

public class MXException extends Exception {

	private static final long serialVersionUID = 5083446087625821329L;

	public MXException() {
		super();
	}

	public MXException(String detailMessage) {
		super(detailMessage);
	}

	public MXException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public MXException(Throwable throwable) {
		super(throwable);
	}
}
