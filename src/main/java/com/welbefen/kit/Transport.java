package com.welbefen.kit;

import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.mail.MessagingException;
import com.welbefen.kit.mail.k9.mail.store.SmtpTransport;

import java.util.List;

/**
 * The outgoing (SMTP) server of an account, and the transport URI that keeps its settings, in the
 * same form as the store URI: <pre>smtp+tls+://PLAIN:user:password@host:587</pre>
 */
public abstract class Transport {

    public static String createTransportUri(ServerSettings settings) {
        return Store.createUri("smtp", settings, null);
    }

    public static ServerSettings decodeTransportUri(String uri) throws MessagingException {
        java.net.URI parsed = Store.parse(uri);
        if (!parsed.getScheme().startsWith("smtp")) {
            throw new MessagingException("Unsupported protocol (" + parsed.getScheme() + ")");
        }
        return Store.decode("SMTP", parsed, null);
    }

    public static Transport getInstance(Account account) throws MessagingException {
        return new SmtpTransport(decodeTransportUri(account.getTransportUri()), account);
    }

    /**
     * Connects, signs in and closes; throws when any of it fails.
     */
    public abstract void checkSettings() throws MessagingException;

    /**
     * Sends a plain-text mail from the given address, with the attachments (may be empty).
     */
    public abstract void sendMessage(String from, String fromName, List<String> to, List<String> cc,
            List<String> bcc, String subject, String text, List<Attachment> attachments) throws MessagingException;

    /**
     * A file sent with a mail.
     */
    public static class Attachment {
        public final String name;
        public final String mimeType;
        public final byte[] content;

        public Attachment(String name, String mimeType, byte[] content) {
            this.name = name;
            this.mimeType = mimeType;
            this.content = content;
        }
    }
}
