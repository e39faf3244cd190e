package com.welbefen.kit.mail.k9.mail;

import com.welbefen.kit.MailAddress;

import java.util.Date;
import java.util.Set;

/**
 * A mail message: envelope, headers and flags.
 */
public abstract class Message {

    public enum RecipientType {
        TO, CC, BCC
    }

    public abstract long getId();

    public abstract String getUid();

    public abstract Folder getFolder();

    public abstract MailAddress[] getFrom();

    public abstract MailAddress[] getRecipients(RecipientType type);

    public abstract String getSubject();

    public abstract Date getSentDate();

    /**
     * The values of a header (empty when the message has none of that name).
     */
    public abstract String[] getHeader(String name) throws MessagingException;

    public abstract Set<String> getHeaderNames() throws MessagingException;

    public abstract boolean isSet(Flag flag);
}
