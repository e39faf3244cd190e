package com.welbefen.kit.mail.k9.mail;

/**
 * A mail folder (mailbox) of a store.
 */
public abstract class Folder {

    public static final int OPEN_MODE_RW = 0;
    public static final int OPEN_MODE_RO = 1;

    public abstract String getName();

    /**
     * Makes the folder ready for use (mode OPEN_MODE_RW or OPEN_MODE_RO).
     */
    public abstract void open(int mode) throws MessagingException;

    /**
     * The message of that uid, or null when the folder has none.
     */
    public abstract Message getMessage(String uid) throws MessagingException;
}
