package com.welbefen.kit.mail.k9.mail;

/**
 * Flags of a message. SEEN, ANSWERED, FLAGGED and DELETED are the server's; FORWARDED is kept as
 * the keyword $Forwarded; the X_ ones are the client's own.
 */
public enum Flag {
    SEEN,
    ANSWERED,
    FLAGGED,
    DELETED,
    FORWARDED,
    /** The whole header was fetched, not only the envelope. */
    X_GOT_ALL_HEADERS,
    /** The whole body was fetched. */
    X_DOWNLOADED_FULL
}
