package com.welbefen.kit;

import android.database.Cursor;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Helpers of the mail screens: reply/forward prefixes of subjects and checks of input fields.
 */
public class ReplyPrefixUtil {

    /** "Re:", "Fwd:", "Fw:", "回复:", "转发:" and "[list] " prefixes, repeated. */
    private static final Pattern RESPONSE_PATTERN = Pattern.compile(
            "((Re|Fw|Fwd|Aw|Wg|回复|转发)(\\[\\d+\\])?[:：]\\s*)+", Pattern.CASE_INSENSITIVE);

    private static final Pattern DOMAIN_PATTERN = Pattern.compile(
            "^([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)*[a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?$");

    /**
     * The subject without its leading reply and forward prefixes.
     */
    public static String stripPrefixes(String subject) {
        if (subject == null) {
            return null;
        }
        String stripped = subject.trim();
        java.util.regex.Matcher matcher = RESPONSE_PATTERN.matcher(stripped);
        if (matcher.lookingAt()) {
            stripped = stripped.substring(matcher.end());
        }
        return stripped;
    }

    /**
     * True when the field holds something besides blanks.
     */
    public static boolean requiredFieldValid(TextView view) {
        return view.getText() != null && view.getText().toString().trim().length() > 0;
    }

    /**
     * True when the field holds a host name (or an IPv4 address).
     */
    public static boolean domainFieldValid(TextView view) {
        if (view.getText() == null) {
            return false;
        }
        String domain = view.getText().toString().trim();
        return domain.length() > 0 && DOMAIN_PATTERN.matcher(domain).matches();
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
