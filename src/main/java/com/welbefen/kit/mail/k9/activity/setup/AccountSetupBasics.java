package com.welbefen.kit.mail.k9.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.ProviderFetcher;
import com.welbefen.kit.R;
import com.welbefen.kit.ServerSettings;
import com.welbefen.kit.Store;
import com.welbefen.kit.Transport;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.mail.AppLoadingActivity;
import com.welbefen.kit.mail.account.AccountSetupActivity;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.activity.K9Activity;
import com.welbefen.kit.mail.k9.mail.AuthType;
import com.welbefen.kit.mail.k9.mail.ConnectionSecurity;
import com.welbefen.kit.mail.k9.mail.MessagingException;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * First step of adding a mail account: address and password. The server settings of the address's
 * domain come from the IM server (ProviderFetcher); with them the settings are checked at once,
 * without them the user enters the incoming server by hand.
 */
public class AccountSetupBasics extends K9Activity {

    /**
     * The mail servers of a domain, as URI templates; the user name templates may use $email,
     * $user (part before @) and $domain.
     */
    public static class Provider {
        public String id;
        public String label;
        public String domain;
        public URI incomingUriTemplate;
        public String incomingUsernameTemplate;
        public URI outgoingUriTemplate;
        public String outgoingUsernameTemplate;
    }

    EditText emailView;
    EditText passwordView;
    private Button nextButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountSetupBasics.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mx_mail_account_setup_basics_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        emailView = new EditText(this);
        emailView.setHint(R.string.mx_mail_account_setup_basics_email_hint);
        emailView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        root.addView(emailView);
        passwordView = new EditText(this);
        passwordView.setHint(R.string.mx_mail_account_setup_basics_password_hint);
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(passwordView);
        nextButton = new Button(this);
        nextButton.setText(R.string.mx_mail_next_action);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
        root.addView(nextButton);
        setContentView(root);
    }

    static boolean isValidEmail(String email) {
        int at = email.indexOf('@');
        return at > 0 && at == email.lastIndexOf('@') && email.indexOf('.', at) > at + 1 && !email.endsWith(".");
    }

    void onNext() {
        final String email = emailView.getText().toString().trim();
        final String password = passwordView.getText().toString();
        if (!isValidEmail(email) || password.length() == 0) {
            Toast.makeText(this, R.string.mx_mail_account_setup_basics_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        nextButton.setEnabled(false);
        ProviderFetcher.getInstance().fetchProvider(this, email, new ErrorToastCallBack(this) {
            @Override
            public void success(Object result) {
                nextButton.setEnabled(true);
                if (result instanceof Provider) {
                    try {
                        setupWithProvider(email, password, (Provider) result);
                        return;
                    } catch (MessagingException e) {
                        // fall back to entering the servers by hand
                    }
                }
                manualSetup(email, password);
            }

            @Override
            public void failure(MXError error) {
                nextButton.setEnabled(true);
                manualSetup(email, password);
            }
        });
    }

    static String expand(String template, String email) {
        String user = email.substring(0, email.indexOf('@'));
        String domain = email.substring(email.indexOf('@') + 1);
        return template.replace("$email", email).replace("$user", user).replace("$domain", domain);
    }

    /**
     * The account of the address with the provider's servers (not yet saved).
     */
    static Account accountFor(Context context, String email, String password, Provider provider) throws MessagingException {
        Account account = MailAccountManager.getInstance(context).newAccount();
        account.setEmail(email);
        account.setDescription(email);
        ServerSettings in = Store.decodeStoreUri(provider.incomingUriTemplate.toString());
        Map<String, String> extra = null;
        if ("IMAP".equals(in.type)) {
            extra = new HashMap<String, String>();
            extra.put(Store.EXTRA_AUTO_DETECT_NAMESPACE, "true");
        }
        account.setStoreUri(Store.createStoreUri(new ServerSettings(in.type, in.host, in.port, in.connectionSecurity,
                AuthType.PLAIN, expand(provider.incomingUsernameTemplate, email), password, null, extra)));
        ServerSettings out = Transport.decodeTransportUri(provider.outgoingUriTemplate.toString());
        account.setTransportUri(Transport.createTransportUri(new ServerSettings("SMTP", out.host, out.port,
                out.connectionSecurity, AuthType.PLAIN, expand(provider.outgoingUsernameTemplate, email), password, null)));
        account.setDeletePolicy("IMAP".equals(in.type) ? Account.DELETE_POLICY_ON_DELETE : Account.DELETE_POLICY_NEVER);
        return account;
    }

    private void setupWithProvider(String email, String password, Provider provider) throws MessagingException {
        Account account = accountFor(this, email, password, provider);
        AppLoadingActivity.startWithAccount(this, account, null, account.getUuid(),
                AccountSetupCheckSettings.CheckDirection.INCOMING, false);
        finish();
    }

    /**
     * An IMAP account with guessed servers of the address's domain, for the user to correct.
     */
    void manualSetup(String email, String password) {
        Account account = MailAccountManager.getInstance(this).newAccount();
        account.setEmail(email);
        account.setDescription(email);
        String domain = email.substring(email.indexOf('@') + 1);
        Map<String, String> extra = new HashMap<String, String>();
        extra.put(Store.EXTRA_AUTO_DETECT_NAMESPACE, "true");
        account.setStoreUri(Store.createStoreUri(new ServerSettings("IMAP", "imap." + domain, 993,
                ConnectionSecurity.SSL_TLS_REQUIRED, AuthType.PLAIN, email, password, null, extra)));
        account.setTransportUri(Transport.createTransportUri(new ServerSettings("SMTP", "smtp." + domain, 465,
                ConnectionSecurity.SSL_TLS_REQUIRED, AuthType.PLAIN, email, password, null)));
        AccountSetupActivity.startWithDefault(this, account, MailAccountManager.getInstance(this).getAccounts().length == 0);
        finish();
    }
}
