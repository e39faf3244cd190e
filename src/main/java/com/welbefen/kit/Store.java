package com.welbefen.kit;

import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.mail.AuthType;
import com.welbefen.kit.mail.k9.mail.ConnectionSecurity;
import com.welbefen.kit.mail.k9.mail.MessagingException;
import com.welbefen.kit.mail.k9.mail.store.RemoteMailStore;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The incoming mail server of an account (IMAP or POP3), and the store URI that keeps its
 * settings:
 * <pre>imap+ssl+://PLAIN:user:password@host:993/1|prefix</pre>
 * The scheme is the protocol with "+ssl+" (SSL/TLS) or "+tls+" (STARTTLS) or nothing (no
 * encryption); the trailing "+" may be left out. User info is auth type, user and password, each
 * URL-encoded; an IMAP path holds the namespace auto-detection flag and the path prefix.
 */
public abstract class Store {

    public static final String EXTRA_AUTO_DETECT_NAMESPACE = "autoDetectNamespace";
    public static final String EXTRA_PATH_PREFIX = "pathPrefix";

    public static String createStoreUri(ServerSettings settings) {
        String path = null;
        if ("IMAP".equals(settings.type) && settings.getExtra() != null) {
            Map<String, String> extra = settings.getExtra();
            String prefix = extra.get(EXTRA_PATH_PREFIX);
            path = "/" + ("true".equals(extra.get(EXTRA_AUTO_DETECT_NAMESPACE)) ? "1" : "0") + "|"
                    + (prefix == null ? "" : prefix);
        }
        return createUri(settings.type.toLowerCase(), settings, path);
    }

    public static ServerSettings decodeStoreUri(String uri) throws MessagingException {
        URI parsed = parse(uri);
        String scheme = parsed.getScheme();
        String type;
        if (scheme.startsWith("imap")) {
            type = "IMAP";
        } else if (scheme.startsWith("pop3")) {
            type = "POP3";
        } else {
            throw new MessagingException("Unsupported protocol (" + scheme + ")");
        }
        Map<String, String> extra = null;
        if ("IMAP".equals(type)) {
            extra = new HashMap<String, String>();
            String path = parsed.getPath();
            if (path != null && path.length() > 1) {
                String value = path.substring(1);
                int bar = value.indexOf('|');
                if (bar >= 0) {
                    extra.put(EXTRA_AUTO_DETECT_NAMESPACE, Boolean.toString("1".equals(value.substring(0, bar))));
                    extra.put(EXTRA_PATH_PREFIX, value.substring(bar + 1));
                } else {
                    extra.put(EXTRA_PATH_PREFIX, value);
                }
            } else {
                extra.put(EXTRA_AUTO_DETECT_NAMESPACE, "true");
            }
        }
        return decode(type, parsed, extra);
    }

    /**
     * The remote store of the account's store URI.
     */
    public static Store getRemoteInstance(Account account) throws MessagingException {
        return new RemoteMailStore(decodeStoreUri(account.getStoreUri()), account);
    }

    /**
     * Connects, signs in and closes; throws when any of it fails.
     */
    public abstract void checkSettings() throws MessagingException;

    /**
     * True when the server can push new mail (IMAP IDLE).
     */
    public abstract boolean isPushCapable();

    /**
     * Names of the server's folders.
     */
    public abstract List<String> getFolderNames() throws MessagingException;

    // ---- URI helpers shared with Transport ----

    static String createUri(String protocol, ServerSettings settings, String path) {
        String scheme;
        ConnectionSecurity security = settings.connectionSecurity == null ? ConnectionSecurity.NONE
                : settings.connectionSecurity;
        switch (security) {
            case SSL_TLS_REQUIRED:
                scheme = protocol + "+ssl+";
                break;
            case STARTTLS_REQUIRED:
                scheme = protocol + "+tls+";
                break;
            default:
                scheme = protocol;
                break;
        }
        AuthType auth = settings.authenticationType == null ? AuthType.PLAIN : settings.authenticationType;
        String userInfo = auth.name() + ":" + encode(settings.username) + ":" + encode(settings.password);
        try {
            return new URI(scheme, userInfo, settings.host, settings.port, path, null, null).toString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Can't create store URI", e);
        }
    }

    static URI parse(String uri) throws MessagingException {
        if (uri == null) {
            throw new MessagingException("No server URI");
        }
        try {
            URI parsed = new URI(uri);
            if (parsed.getScheme() == null) {
                throw new MessagingException("No protocol in " + uri);
            }
            return parsed;
        } catch (URISyntaxException e) {
            throw new MessagingException("Invalid server URI", e);
        }
    }

    static ServerSettings decode(String type, URI uri, Map<String, String> extra) {
        String scheme = uri.getScheme();
        ConnectionSecurity security;
        if (scheme.contains("+ssl")) {
            security = ConnectionSecurity.SSL_TLS_REQUIRED;
        } else if (scheme.contains("+tls")) {
            security = ConnectionSecurity.STARTTLS_REQUIRED;
        } else {
            security = ConnectionSecurity.NONE;
        }
        AuthType auth = AuthType.PLAIN;
        String username = null;
        String password = null;
        String userInfo = uri.getUserInfo();
        if (userInfo != null) {
            String[] parts = userInfo.split(":", -1);
            int first = 0;
            if (parts.length >= 1) {
                try {
                    auth = AuthType.valueOf(parts[0]);
                    first = 1;
                } catch (IllegalArgumentException notAnAuthType) {
                    first = 0;
                }
            }
            if (parts.length > first) {
                username = decodeOrNull(parts[first]);
            }
            if (parts.length > first + 1) {
                password = decodeOrNull(parts[first + 1]);
            }
        }
        return new ServerSettings(type, uri.getHost(), uri.getPort(), security, auth, username, password, null, extra);
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decodeOrNull(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
