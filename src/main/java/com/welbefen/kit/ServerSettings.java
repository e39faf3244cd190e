package com.welbefen.kit;

import com.welbefen.kit.mail.k9.mail.AuthType;
import com.welbefen.kit.mail.k9.mail.ConnectionSecurity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings of one mail server of an account: protocol type ("IMAP", "POP3" or "SMTP"), host,
 * port (-1 when none was given), security, sign-in, and protocol extras (IMAP:
 * autoDetectNamespace, pathPrefix).
 */
public class ServerSettings {

    public final String type;
    public final String host;
    public final int port;
    public final ConnectionSecurity connectionSecurity;
    public final AuthType authenticationType;
    public final String username;
    public final String password;
    public final String clientCertificateAlias;
    private final Map<String, String> extra;

    public ServerSettings(String type, String host, int port, ConnectionSecurity connectionSecurity,
            AuthType authenticationType, String username, String password, String clientCertificateAlias) {
        this(type, host, port, connectionSecurity, authenticationType, username, password, clientCertificateAlias, null);
    }

    public ServerSettings(String type, String host, int port, ConnectionSecurity connectionSecurity,
            AuthType authenticationType, String username, String password, String clientCertificateAlias,
            Map<String, String> extra) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.connectionSecurity = connectionSecurity;
        this.authenticationType = authenticationType;
        this.username = username;
        this.password = password;
        this.clientCertificateAlias = clientCertificateAlias;
        this.extra = extra == null ? null : Collections.unmodifiableMap(new HashMap<String, String>(extra));
    }

    /**
     * The protocol extras, or null when there are none.
     */
    public Map<String, String> getExtra() {
        return extra;
    }
}
