package com.welbefen.kit;

import android.widget.QuickContactBadge;

/**
 * Shows the contact picture of an address in a badge.
 */
public interface ContactPictureLoader {

    void loadContactPicture(MailAddress address, QuickContactBadge badge);
}
