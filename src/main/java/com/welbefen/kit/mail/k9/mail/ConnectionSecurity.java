package com.welbefen.kit.mail.k9.mail;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbefen.kit.R;

/**
 * Encryption of the connection to a mail server.
 */
public enum ConnectionSecurity {

    NONE(R.string.mx_mail_account_setup_incoming_security_none_label),
    STARTTLS_REQUIRED(R.string.mx_mail_account_setup_incoming_security_tls_label),
    SSL_TLS_REQUIRED(R.string.mx_mail_account_setup_incoming_security_ssl_label);

    private final int resourceId;
    private Context context;

    ConnectionSecurity(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Adapter of the given security types for a spinner; the labels come from the resources.
     */
    public static ArrayAdapter<ConnectionSecurity> getArrayAdapter(Context context, ConnectionSecurity[] types) {
        for (ConnectionSecurity type : types) {
            type.context = context.getApplicationContext();
        }
        ArrayAdapter<ConnectionSecurity> adapter = new ArrayAdapter<ConnectionSecurity>(context,
                android.R.layout.simple_spinner_item, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    @Override
    public String toString() {
        return context == null ? name() : context.getString(resourceId);
    }
}
