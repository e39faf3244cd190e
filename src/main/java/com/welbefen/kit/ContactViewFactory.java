/*
 * Singleton that maps the mode in a ContactsParams to a new normal, multi-choice or single-choice
 * contact view bound to the given context.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.internal.common.bean.contact.ContactsParams;
import com.welbefen.kit.internal.contact.view.BaseContactView;
import com.welbefen.kit.internal.contact.view.MultiChoiceContactView;
import com.welbefen.kit.internal.contact.view.NormalContactView;
import com.welbefen.kit.internal.contact.view.SingleChoiceContactView;

public class ContactViewFactory {


    private ContactsParams params;

    private static ContactViewFactory instance;

    private ContactViewFactory() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static ContactViewFactory getInstance() {
        if (instance == null)
            instance = new ContactViewFactory();
        return instance;
    }

    // 100 = normal, 101 = multi choice, 102 = single choice
    public BaseContactView createContactView(Context context, ContactsParams params) {
        // Modes are tested in turn, and any other mode returns null, so callers must check the
        // result; a null params throws.
        return params.getMode() == ContactsParams.CONTACT_NORMAL_MODE ? new NormalContactView(context) : params.getMode() == ContactsParams.CONTACT_MULTI_COHICE_MODE ? new MultiChoiceContactView(context) : params.getMode() == ContactsParams.CONTACT_SINGLE_CHOICE_MODE ? new SingleChoiceContactView(context) : null;
    }


}
