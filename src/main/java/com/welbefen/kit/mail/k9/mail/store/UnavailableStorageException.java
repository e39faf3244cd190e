package com.welbefen.kit.mail.k9.mail.store;

import com.welbefen.kit.mail.k9.mail.MessagingException;

/**
 * The storage of an account's mail database can't be used now.
 */
public class UnavailableStorageException extends MessagingException {

    private static final long serialVersionUID = 1L;

    public UnavailableStorageException(String message) {
        super(message);
    }

    public UnavailableStorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
