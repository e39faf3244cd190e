package com.welbefen.kit.mail.k9.mail;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbefen.kit.R;

/**
 * How the mail client signs in to a server: user name and password, or a client certificate.
 */
public enum AuthType {

    PLAIN(R.string.mx_mail_account_setup_auth_type_normal_password),
    EXTERNAL(R.string.mx_mail_account_setup_auth_type_tls_client_certificate);

    private final int resourceId;
    private boolean insecure;
    private Context context;

    AuthType(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Adapter of the auth types for a spinner; the labels come from the resources.
     */
    public static ArrayAdapter<AuthType> getArrayAdapter(Context context) {
        for (AuthType type : values()) {
            type.context = context.getApplicationContext();
        }
        ArrayAdapter<AuthType> adapter = new ArrayAdapter<AuthType>(context,
                android.R.layout.simple_spinner_item, values());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Marks the password as sent in the clear (over a connection without encryption) and
     * refreshes the adapter showing it.
     */
    public void useInsecureText(boolean insecure, ArrayAdapter<AuthType> adapter) {
        this.insecure = insecure;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String toString() {
        if (context == null) {
            return name();
        }
        if (this == PLAIN && insecure) {
            return context.getString(R.string.mx_mail_account_setup_auth_type_insecure_password);
        }
        return context.getString(resourceId);
    }
}
