package com.welbefen.kit;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Looks up mail addresses in the phone's contacts: names for addresses, address suggestions while
 * typing, and adding a sender to the contacts.
 */
public class ContactHelper {

    private static ContactHelper instance;

    private static final String[] EMAIL_PROJECTION = {
            ContactsContract.CommonDataKinds.Email._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Email.DATA
    };
    private static final int INDEX_NAME = 1;
    private static final int INDEX_EMAIL = 2;

    private final Context mContext;
    private final ContentResolver contentResolver;

    private ContactHelper(Context context) {
        mContext = context.getApplicationContext();
        contentResolver = mContext.getContentResolver();
    }

    public static synchronized ContactHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ContactHelper(context);
        }
        return instance;
    }

    /**
     * The contact name of an address, or null when no contact has it (or the contacts can't be
     * read).
     */
    public String getNameForAddress(String address) {
        if (address == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI, Uri.encode(address));
            cursor = contentResolver.query(uri, EMAIL_PROJECTION, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(INDEX_NAME);
            }
        } catch (RuntimeException e) {
            // no contacts permission or provider
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Contacts whose name or address matches what the user typed.
     */
    public Cursor queryRecipients(CharSequence constraint) {
        String filter = constraint == null ? "" : constraint.toString();
        Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(filter));
        try {
            return contentResolver.query(uri, EMAIL_PROJECTION, null, null,
                    ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getDisplayName(Cursor cursor) {
        return cursor.getString(INDEX_NAME);
    }

    public String getEmailAddress(Cursor cursor) {
        return cursor.getString(INDEX_EMAIL);
    }

    /**
     * Opens the contacts app to add the address (with its name) as a contact.
     */
    public void createContact(MailAddress address) {
        Intent intent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT,
                Uri.fromParts("mailto", address.getAddress(), null));
        intent.putExtra(ContactsContract.Intents.EXTRA_CREATE_DESCRIPTION, address.toString());
        if (address.getPersonal() != null) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, address.getPersonal());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
