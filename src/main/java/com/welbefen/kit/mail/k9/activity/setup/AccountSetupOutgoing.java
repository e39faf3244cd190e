package com.welbefen.kit.mail.k9.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.R;
import com.welbefen.kit.ReplyPrefixUtil;
import com.welbefen.kit.ServerSettings;
import com.welbefen.kit.Transport;
import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.activity.K9Activity;
import com.welbefen.kit.mail.k9.mail.AuthType;
import com.welbefen.kit.mail.k9.mail.ConnectionSecurity;
import com.welbefen.kit.mail.k9.mail.MessagingException;

/**
 * The outgoing (SMTP) server of an account: host, port, security, user and password. The settings
 * are checked before they are kept. For a new account the setup then asks for the names.
 */
public class AccountSetupOutgoing extends K9Activity {

    static final String EXTRA_ACCOUNT = "account";
    static final String EXTRA_MAKE_DEFAULT = "makeDefault";
    static final String EXTRA_EDIT = "edit";

    private Account account;
    private boolean edit;
    private boolean makeDefault;
    EditText hostView;
    EditText portView;
    EditText userView;
    EditText passwordView;
    Spinner securityView;

    /**
     * Edits the outgoing server of a saved account.
     */
    public static void start(Context context, Account account) {
        Intent intent = new Intent(context, AccountSetupOutgoing.class);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        intent.putExtra(EXTRA_EDIT, true);
        context.startActivity(intent);
    }

    /**
     * The outgoing step of a new account's setup.
     */
    public static void actionOutgoingSettings(Context context, Account account, boolean makeDefault) {
        Intent intent = new Intent(context, AccountSetupOutgoing.class);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        intent.putExtra(EXTRA_MAKE_DEFAULT, makeDefault);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = MailAccountManager.getInstance(this).getAccount(getIntent().getStringExtra(EXTRA_ACCOUNT));
        edit = getIntent().getBooleanExtra(EXTRA_EDIT, false);
        makeDefault = getIntent().getBooleanExtra(EXTRA_MAKE_DEFAULT, false);
        if (account == null) {
            finish();
            return;
        }
        setTitle(R.string.mx_mail_account_setup_outgoing_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        hostView = edit(root, R.string.mx_mail_account_setup_outgoing_smtp_server_label, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        portView = edit(root, R.string.mx_mail_account_setup_outgoing_port_label, InputType.TYPE_CLASS_NUMBER);
        securityView = new Spinner(this);
        ArrayAdapter<ConnectionSecurity> adapter = ConnectionSecurity.getArrayAdapter(this, ConnectionSecurity.values());
        securityView.setAdapter(adapter);
        row(root, R.string.mx_mail_account_setup_outgoing_security_label, securityView);
        userView = edit(root, R.string.mx_mail_account_setup_outgoing_username_label, InputType.TYPE_CLASS_TEXT);
        passwordView = edit(root, R.string.mx_mail_account_setup_outgoing_password_label,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button next = new Button(this);
        next.setText(R.string.mx_mail_next_action);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
        root.addView(next);
        setContentView(root);
        try {
            ServerSettings settings = Transport.decodeTransportUri(account.getTransportUri());
            hostView.setText(settings.host);
            if (settings.port != -1) {
                portView.setText(String.valueOf(settings.port));
            }
            securityView.setSelection(adapter.getPosition(settings.connectionSecurity));
            userView.setText(settings.username);
            passwordView.setText(settings.password);
        } catch (MessagingException e) {
            // a new account without outgoing server yet
        }
    }

    private EditText edit(LinearLayout root, int hint, int type) {
        EditText view = new EditText(this);
        view.setHint(hint);
        view.setInputType(type);
        row(root, hint, view);
        return view;
    }

    /** A field beside its label, as the incoming server's settings show theirs. */
    private void row(LinearLayout root, int label, View field) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView name = new TextView(this);
        name.setText(label);
        name.setTextSize(16);
        row.addView(name, new LinearLayout.LayoutParams((int) (96 * getResources().getDisplayMetrics().density),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        row.addView(field, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(row);
    }

    void onNext() {
        if (!ReplyPrefixUtil.domainFieldValid(hostView) || !ReplyPrefixUtil.requiredFieldValid(portView)) {
            Toast.makeText(this, R.string.mx_mail_account_setup_bad_server, Toast.LENGTH_SHORT).show();
            return;
        }
        String user = userView.getText().toString().trim();
        account.setTransportUri(Transport.createTransportUri(new ServerSettings("SMTP", hostView.getText().toString().trim(),
                Integer.parseInt(portView.getText().toString().trim()), (ConnectionSecurity) securityView.getSelectedItem(),
                AuthType.PLAIN, user.length() == 0 ? null : user, passwordView.getText().toString(), null)));
        AccountSetupCheckSettings.actionCheckSettings(this, account, AccountSetupCheckSettings.CheckDirection.OUTGOING, edit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        MailAccountManager manager = MailAccountManager.getInstance(this);
        if (edit) {
            account.save(manager);
            finish();
            return;
        }
        account.setDescription(account.getEmail());
        account.prepare(this);
        account.save(manager);
        if (makeDefault) {
            manager.setDefaultAccount(account);
        }
        MXMail.setServicesEnabled(this);
        AccountSetupNames.start(this, account);
        finish();
    }
}
