/*
 * Intercepts view and send-to intents started from this screen and routes them by the scheme found
 * in their data string. Mail links go to the in-app composer when the mail module is licensed and
 * enabled. Phone, SMS, map, market, content and data links, and files that something can open, go
 * to the system. Anything else opens in the in-app web screen. Intents with the "direct" extra,
 * other actions, and empty or smsto: data skip the routing, and finishing the screen first hides
 * the soft keyboard.
 */
package com.welbefen.kit.internal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.ModuleLicenseChecker;
import com.welbefen.kit.R;
import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.activity.MessageCompose;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.welbefen.kit.ui.RootActivity;

public class BaseActivity extends RootActivity {
    @Override
    public void startActivity(Intent intent) {
        // Only view and send-to actions are routed; any other action, or an intent with no action,
        // reaches the normal launcher at the final else.
        if (intent.getAction() != null && (Intent.ACTION_VIEW.equals(intent.getAction()) ||
                Intent.ACTION_SENDTO.equals(intent.getAction()))) {
            // Callers set the boolean "direct" extra to true to skip all routing below and launch
            // the intent as given.
            if (intent.getBooleanExtra("direct", false)) {
                super.startActivity(intent);
            } else {
                final String dataString = intent.getDataString();
                // Empty and smsto: data pass straight through. The scheme tests below use indexOf,
                // so they match the scheme text anywhere in the string, not only as a prefix.
                if (!TextUtils.isEmpty(dataString) && !dataString.startsWith("smsto:")) {
                    ResolveInfo info = getPackageManager().resolveActivity(intent, 0);
                    if (dataString.indexOf("mailto:") != -1) {
                        if (info == null) {
                            CommonUtils.showToast(this, getString(R.string.mx_toast_please_install_mail_app),
                                    Toast.LENGTH_SHORT);
                        } else if (ModuleLicenseChecker.getInstance(this).isMailLicensed() && MXMail.isMailAppEnable(this)) {
                            // With exactly one account the composer opens directly, and with
                            // several the user first picks the sending address. With no accounts
                            // or a null array, no screen is opened.
                            MailAccountManager accountManager = MailAccountManager.getInstance(this);
                            Account[] accounts = accountManager.getAccounts();
                            if (accounts != null && accounts.length == 1) {
                                intent.setClass(this, MessageCompose.class);
                                super.startActivity(intent);
                            } else if (accounts != null && accounts.length > 1) {
                                final String[] emailAddresses = new String[accounts.length];
                                for (int i = 0; i < accounts.length; i++) {
                                    emailAddresses[i] = accounts[i].getEmail();
                                }
                                new AlertDialog.Builder(this).setTitle(
                                        getString(R.string.mx_mail_select_out_box))
                                        .setItems(emailAddresses, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // which is the tapped row, and rows follow account
                                                // order, so emailAddresses[which] is the chosen
                                                // address; a fresh send-to intent carries the
                                                // original mailto: data plus that address.
                                                String from = emailAddresses[which];
                                                Uri uri = android.net.Uri.parse(dataString);
                                                Intent intent = new Intent(Intent.ACTION_SENDTO,
                                                        uri);
                                                intent.putExtra("extra_new_message_from", from);
                                                intent.setClass(BaseActivity.this,
                                                        MessageCompose.class);
                                                // Calls the superclass launcher directly so this new
                                                // intent is not routed through this override again.
                                                BaseActivity.super.startActivity(intent);
                                            }
                                        }).show();

                            }
                        } else {
                            // When the mail module is unlicensed or disabled, the mail app flag is
                            // written with false and the link goes to whichever external app
                            // resolved it.
                            MXMail.setMailAppUnable(this, false);
                            super.startActivity(intent);
                        }
                    } else if (dataString.indexOf("tel:") != -1 ||
                            dataString.indexOf("sms:") != -1 ||
                            dataString.indexOf("geo:") != -1 ||
                            dataString.indexOf("market:") != -1 ||
                            dataString.indexOf("content:") != -1 ||
                            dataString.indexOf("data:") != -1) {
                        super.startActivity(intent);
                    } else if (dataString.indexOf("file://") != -1) {
                        if (info == null) {
                            CommonUtils.showToast(this, getString(R.string.mx_toast_can_not_open_this_file),
                                    Toast.LENGTH_SHORT);
                        } else {
                            super.startActivity(intent);
                        }
                    } else {
                        // Other data, such as an http: URL, opens in the web screen. Calling this
                        // override again does not loop: webIntent has no action, so it falls to
                        // the final else.
                        Intent webIntent = new Intent(this, MXWebActivity.class);
                        webIntent.putExtra("MXKIT_WEB_LAUNCH_URL", dataString);
                        startActivity(webIntent);
                    }
                } else {
                    super.startActivity(intent);
                }
            }
        } else {
            super.startActivity(intent);
        }
    }

    /**
     * Shows the back button of the common title bar (mx_title_bar); it closes the screen.
     */
    protected void showBackButton() {
        // Assumes the current layout contains title_left_button; otherwise findViewById returns
        // null and the next line throws.
        View back = findViewById(R.id.title_left_button);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // The keyboard is hidden while the focused view still has a window token; with no focused
        // view there is nothing to hide.
        if (getCurrentFocus() != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0);
        }
        super.finish();
    }
}
