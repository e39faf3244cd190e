package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.k9.Account;

/**
 * Questions about the mail accounts of the user.
 */
public class AccountHelper {

    private static AccountHelper instance;

    private final Context mContext;

    private AccountHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AccountHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AccountHelper(context);
        }
        return instance;
    }

    /**
     * The name shown for a message in the mail list: for a message the user sent, "发送至" and
     * the recipients; else the senders (contact names when the mail settings show them).
     */
    public CharSequence getDisplayName(Account account, MailAddress[] senders, MailAddress[] to) {
        ContactHelper contactHelper = MXMail.showContactName() ? ContactHelper.getInstance(mContext) : null;
        if (containsOwnAddress(account, senders) && to != null && to.length > 0) {
            return mContext.getString(R.string.mx_mail_send_to) + " " + MailAddress.toFriendly(to, contactHelper);
        }
        return MailAddress.toFriendly(senders, contactHelper);
    }

    /**
     * True when one of the addresses is the account's own (e.g. the user sent the message).
     */
    public boolean containsOwnAddress(Account account, MailAddress[] addresses) {
        if (account == null || addresses == null || account.getEmail() == null) {
            return false;
        }
        for (MailAddress address : addresses) {
            if (address != null && account.getEmail().equalsIgnoreCase(address.getAddress())) {
                return true;
            }
        }
        return false;
    }
}
