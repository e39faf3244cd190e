package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.mail.k9.Account;

/**
 * Questions about the mail accounts of the user.
 */
public class AccountHelper {

    private static AccountHelper instance;

    private AccountHelper() {
    }

    public static synchronized AccountHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AccountHelper();
        }
        return instance;
    }

    /**
     * True when one of the addresses is the account's own (the user sent the message).
     */
    public boolean isIdentity(Account account, MailAddress[] addresses) {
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
