package com.welbefen.kit.mail.k9.activity.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.R;
import com.welbefen.kit.ServerSettings;
import com.welbefen.kit.Store;
import com.welbefen.kit.Transport;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.activity.K9Activity;
import com.welbefen.kit.mail.k9.mail.MessagingException;

import java.security.cert.CertificateException;

/**
 * Checks the incoming or outgoing server settings of an account by signing in; the result goes
 * back to the caller (RESULT_OK, or RESULT_CANCELED when the user gives up). A server whose
 * certificate the system does not trust may be trusted by the user and checked again.
 */
public class AccountSetupCheckSettings extends K9Activity {

    public static final int ACTIVITY_REQUEST_CODE = 1;

    public enum CheckDirection {
        INCOMING, OUTGOING
    }

    static final String EXTRA_ACCOUNT = "account";
    static final String EXTRA_CHECK_DIRECTION = "checkDirection";
    static final String EXTRA_KEEP_ACCOUNT = "keepAccount";

    private Account account;
    private CheckDirection direction;
    private boolean keepAccount;
    private TextView messageView;
    private boolean destroyed;

    public static void actionCheckSettings(Activity context, Account account, CheckDirection direction, boolean keepAccount) {
        Intent intent = new Intent(context, AccountSetupCheckSettings.class);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        intent.putExtra(EXTRA_CHECK_DIRECTION, direction);
        intent.putExtra(EXTRA_KEEP_ACCOUNT, keepAccount);
        context.startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }

    /**
     * Same as actionCheckSettings (used by the mail start screen between its steps).
     */
    public static void startCheck(Activity context, Account account, CheckDirection direction, boolean keepAccount) {
        actionCheckSettings(context, account, direction, keepAccount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = MailAccountManager.getInstance(this).getAccount(getIntent().getStringExtra(EXTRA_ACCOUNT));
        direction = (CheckDirection) getIntent().getSerializableExtra(EXTRA_CHECK_DIRECTION);
        keepAccount = getIntent().getBooleanExtra(EXTRA_KEEP_ACCOUNT, false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 64, 32, 32);
        root.addView(new ProgressBar(this));
        messageView = new TextView(this);
        root.addView(messageView);
        setContentView(root);
        if (account == null || direction == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        check();
    }

    void check() {
        messageView.setText(direction == CheckDirection.INCOMING ? R.string.mx_mail_account_setup_check_settings_check_incoming_msg
                : R.string.mx_mail_account_setup_check_settings_check_outgoing_msg);
        new AsyncTask<Void, Void, MessagingException>() {
            @Override
            protected MessagingException doInBackground(Void... params) {
                try {
                    if (direction == CheckDirection.INCOMING) {
                        account.getRemoteStore().checkSettings();
                    } else {
                        Transport.getInstance(account).checkSettings();
                    }
                    return null;
                } catch (MessagingException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(MessagingException error) {
                if (isFinishing() || destroyed) {
                    return;
                }
                if (error == null) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showFailure(error);
                }
            }
        }.execute();
    }

    static boolean isCertificateProblem(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause()) {
            if (t instanceof CertificateException || t instanceof javax.net.ssl.SSLHandshakeException) {
                return true;
            }
        }
        return false;
    }

    private void showFailure(MessagingException error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.mx_mail_account_setup_failed_dlg_title)
                .setMessage(getString(R.string.mx_mail_account_setup_failed_dlg_server_message_fmt, error.getMessage()))
                .setCancelable(false)
                .setNegativeButton(R.string.mx_mail_account_setup_failed_dlg_edit_details_action,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                giveUp();
                            }
                        });
        if (isCertificateProblem(error)) {
            builder.setPositiveButton(R.string.mx_mail_account_setup_failed_dlg_certificate_accept_action,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            acceptCertificate();
                            check();
                        }
                    });
        }
        builder.show();
    }

    void acceptCertificate() {
        try {
            ServerSettings settings = direction == CheckDirection.INCOMING ? Store.decodeStoreUri(account.getStoreUri())
                    : Transport.decodeTransportUri(account.getTransportUri());
            MailAccountManager.getInstance(this).acceptCertificate(account.getUuid(), direction, settings.host, settings.port);
        } catch (MessagingException ignored) {
            // the check shows the URI problem again
        }
    }

    void giveUp() {
        if (!keepAccount) {
            MailAccountManager.getInstance(this).cancelAccountSetup();
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        giveUp();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
