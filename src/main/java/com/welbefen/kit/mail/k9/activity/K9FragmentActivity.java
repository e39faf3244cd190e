package com.welbefen.kit.mail.k9.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.welbefen.kit.MailAccountManager;

/**
 * Base of the mail screens built on the support library; a screen sets up its action bar in
 * setupActionBar().
 */
public class K9FragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MailAccountManager.getInstance(this);
        super.onCreate(savedInstanceState);
    }

    protected void setupActionBar() {
    }
}
