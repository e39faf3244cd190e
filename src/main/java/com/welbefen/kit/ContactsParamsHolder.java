/*
 * Its constructor takes a context and contact parameters and stores no state.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.internal.common.bean.contact.ContactsParams;

public class ContactsParamsHolder {

    public ContactsParamsHolder(Context ctx, ContactsParams params) {
    }
}
