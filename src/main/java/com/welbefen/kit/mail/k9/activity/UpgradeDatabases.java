package com.welbefen.kit.mail.k9.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.mail.MessagingException;

/**
 * Brings the accounts' mail databases to the current schema before the mail screens use them.
 */
public class UpgradeDatabases {

    /**
     * Opens each account's local store, which upgrades its schema in place. Returns true only when
     * the caller must not go on (the databases could not be opened); the intent is kept for a
     * later start.
     */
    public static boolean actionUpgradeDatabases(Activity context, Intent startIntent) {
        boolean failed = false;
        for (Account account : MailAccountManager.getInstance(context).getAccounts()) {
            try {
                account.getLocalStore();
            } catch (MessagingException e) {
                Log.e("MXMail", "Could not open the mail database of " + account.getUuid(), e);
                failed = true;
            }
        }
        return failed;
    }
}
