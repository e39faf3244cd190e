package com.welbefen.kit.mail.k9.mail;

/**
 * A mail operation failed: the server could not be reached or refused, or the local store failed.
 */
public class MessagingException extends Exception {

    private static final long serialVersionUID = 1L;

    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, Throwable cause) {
        super(message, cause);
    }
}
