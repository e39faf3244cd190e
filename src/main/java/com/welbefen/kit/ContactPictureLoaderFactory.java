package com.welbefen.kit;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.QuickContactBadge;

import java.io.InputStream;

/**
 * Makes the contact picture loader of the mail screens: the phone contact's photo of the address,
 * or the default avatar.
 */
public class ContactPictureLoaderFactory {

    public static ContactPictureLoader create(Context context) {
        final ContentResolver resolver = context.getApplicationContext().getContentResolver();
        return new ContactPictureLoader() {
            @Override
            public void loadContactPicture(MailAddress address, QuickContactBadge badge) {
                Bitmap photo = address == null ? null : loadPhoto(resolver, address.getAddress());
                if (photo != null) {
                    badge.setImageBitmap(photo);
                } else {
                    badge.setImageResource(R.drawable.mx_default_icon_avatar);
                }
            }
        };
    }

    static Bitmap loadPhoto(ContentResolver resolver, String email) {
        Cursor cursor = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI, Uri.encode(email));
            cursor = resolver.query(uri, new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID}, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(cursor.getLong(0)));
            InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver, contact);
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
