package com.welbefen.kit.mail.k9.provider;

import android.net.Uri;

/**
 * Content URIs of the kit's mail data; observers of account/&lt;uuid&gt;/messages are told when
 * the message list changes.
 */
public class EmailProvider {

    public static final String AUTHORITY = "com.welbefen.kit.mail.provider.email";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
}
