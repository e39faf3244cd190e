package com.welbefen.kit.mail.k9.activity;

import android.app.Activity;
import android.os.Bundle;

import com.welbefen.kit.MailAccountManager;

/**
 * Base of the mail screens: makes sure the mail module knows the application before a screen
 * uses it. Screens that configure the action bar call finishActionBarSetup() when done.
 */
public class K9Activity extends Activity {

    private boolean actionBarReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MailAccountManager.getInstance(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Marks the action bar as configured (custom view set, shown or hidden by the screen).
     */
    protected void finishActionBarSetup() {
        actionBarReady = true;
        invalidateOptionsMenu();
    }

    protected boolean isActionBarReady() {
        return actionBarReady;
    }
}
