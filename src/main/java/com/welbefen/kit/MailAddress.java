package com.welbefen.kit;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One mail address with an optional display name, as in "Name &lt;user@host&gt;". Lists of
 * addresses are kept in the mail database as their toString() forms joined by ", ".
 */
public class MailAddress {

    private final String address;
    private final String personal;

    public MailAddress(String address, String personal) {
        this.address = address;
        this.personal = TextUtils.isEmpty(personal) ? null : personal;
    }

    public MailAddress(String address) {
        this(address, null);
    }

    public String getAddress() {
        return address;
    }

    public String getPersonal() {
        return personal;
    }

    /**
     * The addresses of a list as written in a header ("A &lt;a@x&gt;, b@y"); an empty or null
     * list gives an empty array. Commas inside quotes do not split.
     */
    public static MailAddress[] parse(String list) {
        List<MailAddress> result = new ArrayList<MailAddress>();
        if (list == null || list.trim().length() == 0) {
            return new MailAddress[0];
        }
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        boolean angle = false;
        for (int i = 0; i < list.length(); i++) {
            char c = list.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == '<') {
                angle = true;
            } else if (c == '>') {
                angle = false;
            }
            if ((c == ',' || c == ';') && !quoted && !angle) {
                addParsed(current.toString(), result);
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        addParsed(current.toString(), result);
        return result.toArray(new MailAddress[result.size()]);
    }

    private static void addParsed(String entry, List<MailAddress> result) {
        String text = entry.trim();
        if (text.length() == 0) {
            return;
        }
        int open = text.lastIndexOf('<');
        int close = text.lastIndexOf('>');
        if (open >= 0 && close > open) {
            String address = text.substring(open + 1, close).trim();
            String personal = text.substring(0, open).trim();
            if (personal.length() >= 2 && personal.startsWith("\"") && personal.endsWith("\"")) {
                personal = personal.substring(1, personal.length() - 1);
            }
            result.add(new MailAddress(address, personal));
        } else {
            result.add(new MailAddress(text, null));
        }
    }

    /**
     * The addresses for display: each one's contact name (when a contact helper is given and
     * knows the address), else its display name, else the address; joined by ", ".
     */
    public static CharSequence toFriendly(MailAddress[] addresses, ContactHelper contactHelper) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (addresses == null) {
            return builder;
        }
        for (int i = 0; i < addresses.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(addresses[i].toFriendly(contactHelper));
        }
        return builder;
    }

    private String toFriendly(ContactHelper contactHelper) {
        if (contactHelper != null) {
            String name = contactHelper.getNameForAddress(address);
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return personal != null ? personal : address;
    }

    /**
     * Packs addresses for the database.
     */
    public static String pack(MailAddress[] addresses) {
        StringBuilder builder = new StringBuilder();
        if (addresses != null) {
            for (int i = 0; i < addresses.length; i++) {
                if (i > 0) {
                    builder.append(", ");
                }
                builder.append(addresses[i].toString());
            }
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        if (personal == null) {
            return address;
        }
        return "\"" + personal.replace("\"", "") + "\" <" + address + ">";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MailAddress && TextUtils.equals(address, ((MailAddress) o).address)
                && TextUtils.equals(personal, ((MailAddress) o).personal);
    }

    @Override
    public int hashCode() {
        return address == null ? 0 : address.hashCode();
    }
}
