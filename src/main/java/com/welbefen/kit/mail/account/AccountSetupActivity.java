/*
 * Drives the incoming-server step of mail account setup: the user picks IMAP or POP3 and fills in
 * username, password, server, port and a connection security type, and the Next button is enabled
 * only when those fields pass validation. onCreate loads the account named by the intent or by
 * saved state and decodes its store URI into the fields. onPostCreate attaches the change
 * listeners afterwards, so those initial fills do not trigger them. Next writes a new store URI
 * and launches the settings check for a result. On success, onActivityResult either saves the
 * edited account or derives an SMTP transport URI and moves on to outgoing setup.
 */
package com.welbefen.kit.mail.account;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.activity.K9Activity;
import com.welbefen.kit.mail.k9.activity.setup.AccountSetupCheckSettings;
import com.welbefen.kit.mail.k9.activity.setup.AccountSetupOutgoing;
import com.welbefen.kit.mail.k9.mail.AuthType;
import com.welbefen.kit.mail.k9.mail.ConnectionSecurity;
import com.welbefen.kit.mail.k9.service.MailService;
import com.welbefen.kit.ReplyPrefixUtil;
import com.welbefen.kit.ServerSettings;
import com.welbefen.kit.Store;
import com.welbefen.kit.Transport;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * Its own onClick handles only the Next button; the header back button and the protocol buttons
 * use their own anonymous listeners.
 */
public class AccountSetupActivity extends K9Activity implements View.OnClickListener {

    private static final String EXTRA_ACCOUNT = "account";

    private static final String EXTRA_MAKE_DEFAULT = "makeDefault";

    private static final String EXTRA_SECURITY_POSITION = "stateSecurityTypePosition";

    private static final String EXTRA_AUTH_POSITION = "authTypePosition";

    private static final String POP3_PORT = "110";

    private static final String POP3_SSL_PORT = "995";

    private static final String IMAP_PORT = "143";

    private static final String IMAP_SSL_PORT = "993";

    private EditText usernameEdit;

    private EditText passwordEdit;

    private EditText serverEdit;

    private EditText portEdit;

    private Spinner securitySpinner;

    private Button nextButton;

    private Button imapButton;

    private Button pop3Button;

    /**
     * makeDefault comes from the intent extra, false when absent, and is only forwarded to the
     * outgoing-settings step.
     */
    private boolean makeDefault; private ArrayAdapter<AuthType> authTypeAdapter;

    private Account mAccount;

    private String protocol;

    /**
     * Plain and SSL default ports for the current protocol, set by the protocol buttons and by
     * onCreate from the decoded type; until then both are empty, so getDefaultPort yields "".
     */
    private String defaultPort = "";

    private String defaultSslPort = "";

    private ConnectionSecurity[] securityTypes = ConnectionSecurity.values();

    /**
     * Spinner position last recorded by updateNextButton or restored from state; the selection
     * listener compares against it to skip callbacks for the already-selected position, and it is
     * saved across recreation.
     */
    private int securityPosition;

    private ActionBar actionBar;

    private ImageButton backButton;

    private TextView titleView;

    /**
     * Server texts swapped into serverEdit when the protocol changes; onCreate seeds both with the
     * decoded host.
     */
    private String imapServer = "";

    private String pop3Server = "";

    /**
     * Shared by all four input fields, so every edit re-evaluates whether Next can be enabled;
     * updateServerPort detaches it from the port field while filling a default.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateNextButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * The ACTION_EDIT action marks the edit flow, which onActivityResult uses to save and close
     * instead of continuing to outgoing setup.
     */
    public static Intent createIntent(Context context, Account account) {
        Intent i = new Intent(context, AccountSetupActivity.class);
        i.setAction(Intent.ACTION_EDIT);
        i.putExtra(EXTRA_ACCOUNT, account.getUuid());
        return i;
    }

    /**
     * Maps the security choice to one of the protocol's ports: for IMAP, NONE or STARTTLS_REQUIRED
     * gives "143" and SSL_TLS_REQUIRED gives "993"; any other constant is logged and yields an
     * empty port.
     */
    private String getDefaultPort(ConnectionSecurity securityType) {
        String defaultPort = "";
        switch (securityType) {
            case NONE:
            case STARTTLS_REQUIRED:
                defaultPort = this.defaultPort;
                break;
            case SSL_TLS_REQUIRED:
                defaultPort = defaultSslPort;
                break;
            default:
                Log.e("MXMail", "Unhandled ConnectionSecurity type encountered");
        }
        return defaultPort;
    }

    public static void start(Activity activity, Account account) {
        activity.startActivity(createIntent(activity, account));
    }

    /**
     * Starts the new-account flow: no action is set, so a successful check leads on to outgoing
     * setup with makeDefault passed along.
     */
    public static void startWithDefault(Activity activity, Account account, boolean makeDefault) {
        Intent intent = new Intent(activity, AccountSetupActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        intent.putExtra(EXTRA_MAKE_DEFAULT, makeDefault);
        activity.startActivity(intent);
    }

    /**
     * Logs the exception and shows its message in a long toast built from the bad-URI string
     * resource; every failure on this screen is reported this way, not only URI parsing.
     */
    private void showError(Exception use) {
        Log.e("MXMail", "Failure", use);
        String message = getString(R.string.mx_mail_account_setup_bad_uri, use.getMessage());
        Toast.makeText(this.getApplication(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Switches the PLAIN entry of the auth-type adapter to its insecure wording only when the
     * connection is unencrypted.
     */
    private void updateInsecureAuthWarning(ConnectionSecurity securityType) {
        switch (securityType) {
            case NONE:
                AuthType.PLAIN.useInsecureText(true, authTypeAdapter);
                break;
            default:
                AuthType.PLAIN.useInsecureText(false, authTypeAdapter);
                break;
        }
    }

    /**
     * Records IMAP as the protocol and parses both account URIs, writing them back unchanged; a
     * malformed URI goes to showError before the server text swap below.
     */
    private void configureImap() {
        try {
            protocol = "IMAP";
            URI uri = new URI(mAccount.getStoreUri());
            mAccount.setStoreUri(uri.toString());
            URI transportUri = new URI(mAccount.getTransportUri());
            mAccount.setTransportUri(transportUri.toString());
            imapServer = serverEdit.getText().toString();
            serverEdit.setText(pop3Server);
            serverEdit.setSelection(pop3Server.length());
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * The transport URI is rebuilt with scheme "smtp+tls+" from its user info, host and port; any
     * parse failure goes to showError and leaves the later steps undone.
     */
    private void configurePop3() {
        try {
            protocol = "POP3";
            URI storeUri = new URI(mAccount.getStoreUri());
            // Only a non-POP3 scheme is replaced. User info, host and port carry over, and a port
            // of -1 stays undefined, while path, query and fragment are dropped.
            String scheme = storeUri.getScheme();
            storeUri = new URI(scheme != null && scheme.startsWith("pop3") ? scheme : "pop3+ssl+",
                    storeUri.getUserInfo(),
                    storeUri.getHost(), storeUri.getPort(), null, null, null);
            mAccount.setStoreUri(storeUri.toString());

            URI transportUri = new URI(mAccount.getTransportUri());
            transportUri = new URI("smtp+tls+", transportUri.getUserInfo(),
                    transportUri.getHost(), transportUri.getPort(), null, null, null);
            mAccount.setTransportUri(transportUri.toString());
            pop3Server = serverEdit.getText().toString();
            serverEdit.setText(imapServer);
            serverEdit.setSelection(imapServer.length());
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * The header's back image button only finishes the activity, without the cancelAccountSetup
     * call made on the system back and home paths.
     */
    private void initIncomingHeader() {
        backButton = (ImageButton) findViewById(R.id.btn_mx_mail_message_setup);
        titleView = (TextView) findViewById(R.id.tv_mx_message_setup);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountSetupActivity.this.finish();
            }
        });
        titleView.setText(getString(R.string.mx_mail_account_setup_incoming_title));
    }

    /**
     * Called from onPostCreate after onCreate has filled every field, so those initial setText
     * calls never reach these listeners.
     */
    private void bindListeners() {
        securitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                // An unchanged position, such as a callback the Spinner may send for the selection
                // made in onCreate, is ignored, so a decoded or restored port is not overwritten
                // by the default.
                if (securityPosition != pos) {
                    updateServerPort();
                    updateNextButton();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        usernameEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        serverEdit.addTextChangedListener(textWatcher);
        portEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Next is enabled when the server passes the domain check, the port passes the required check,
     * and a username is present together with either a password or an encrypted connection.
     * Example: username filled, password empty and SSL_TLS_REQUIRED gives enabled; the same fields
     * with NONE give disabled.
     */
    private void updateNextButton() {
        boolean enable = false;
        ConnectionSecurity securityType = (ConnectionSecurity) securitySpinner.getSelectedItem();
        boolean usesTransportSecurity = (securityType != ConnectionSecurity.NONE);
        securityPosition = securitySpinner.getSelectedItemPosition();
        boolean hasUsername = ReplyPrefixUtil.requiredFieldValid(usernameEdit);
        boolean usernameAndPasswordRequire = hasUsername && ReplyPrefixUtil.requiredFieldValid(passwordEdit);
        boolean usernameNeeds = hasUsername && usesTransportSecurity;
        enable = ReplyPrefixUtil.domainFieldValid(serverEdit) && ReplyPrefixUtil.requiredFieldValid(portEdit)
                && (usernameAndPasswordRequire || usernameNeeds);
        nextButton.setEnabled(enable);
    }

    /**
     * Refreshes the PLAIN warning and overwrites the port field with the default for the selected
     * security type.
     */
    private void updateServerPort() {
        ConnectionSecurity securityType = (ConnectionSecurity) securitySpinner.getSelectedItem();
        updateInsecureAuthWarning(securityType);
        // The watcher is detached so this programmatic text change does not re-run
        // updateNextButton. The spinner listener and the protocol buttons call it themselves right
        // after, and onCreate leaves it to onPostCreate.
        portEdit.removeTextChangedListener(textWatcher);
        portEdit.setText(getDefaultPort(securityType));
        portEdit.addTextChangedListener(textWatcher);


    }

    /**
     * Sets up a custom action bar view and title, then hides the bar; the visible header comes
     * from initIncomingHeader.
     */
    private void setupActionBar() {
        actionBar = getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setIcon(R.drawable.mx_btn_back);
        actionBar.setCustomView(R.layout.mx_mail_actionbar_custom);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.hide();
        TextView titleTv = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title_first);
        titleTv.setText(getString(R.string.mx_mail_account_setup_incoming_title));
    }

    /**
     * Builds incoming ServerSettings from the fields, stores them as the account's store URI and
     * launches the settings check, whose outcome arrives in onActivityResult. Any exception is
     * reported through showError before the check starts.
     */
    protected void checkIncomingSettings() {

        try {
            final ConnectionSecurity securityType = (ConnectionSecurity) securitySpinner.getSelectedItem();
            final String userName = usernameEdit.getText().toString();
            // Auth is fixed to PLAIN, so the EXTERNAL test below never matches and the password is
            // always read from its field.
            final AuthType authType = AuthType.PLAIN;
            final String userPassword = authType == AuthType.EXTERNAL ? null : passwordEdit.getText().toString();
            final String host = serverEdit.getText().toString();
            // The port field accepts only digits, but an empty field or a value beyond int range
            // such as "99999999999" makes parseInt throw NumberFormatException, which ends in
            // showError.
            final int port = Integer.parseInt(portEdit.getText().toString());
            // extra stays null for POP3; IMAP gets the namespace auto-detect and path-prefix
            // flags.
            Map<String, String> extra = null;
            if ("IMAP".equals(protocol)) {
                extra = new HashMap<String, String>();
                extra.put("autoDetectNamespace", "true");
                extra.put("pathPrefix", "true");
            }
            // Any certificate stored for this incoming host and port is removed before the check
            // connects to it.
            mAccount.deleteCertificate(host, port, AccountSetupCheckSettings.CheckDirection.INCOMING);
            ServerSettings settings = new ServerSettings(protocol, host, port, securityType,
                    authType, userName, userPassword, null, extra);
            mAccount.setStoreUri(Store.createStoreUri(settings));
            // Compression is switched on for each of the three network type keys.
            mAccount.setCompression("MOBILE", true);
            mAccount.setCompression("WIFI", true);
            mAccount.setCompression("OTHER", true);
            AccountSetupCheckSettings.actionCheckSettings(AccountSetupActivity.this, mAccount,
                    AccountSetupCheckSettings.CheckDirection.INCOMING, true);
        } catch (Exception ue) {
            showError(ue);
        }

    }

    /**
     * Non-OK results are ignored, leaving the user on this screen to correct the settings.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (Intent.ACTION_EDIT.equals(getIntent().getAction())) {
                boolean pushCapable = false;
                try {
                    // A failure to get the remote store is logged and treated as not push-capable.
                    pushCapable = mAccount.getRemoteStore().isPushCapable();
                } catch (Exception e) {
                    Log.e("MXMail", "Could not get remote store", e);
                }
                // Pushers are restarted only when the store supports push and the account's folder
                // push mode is not NONE.
                if (pushCapable && mAccount.getFolderPushMode() != Account.FolderMode.NONE) {
                    MailService.actionRestartPushers(this, null);
                }
                mAccount.applySettings(this);
                mAccount.save(MailAccountManager.getInstance(this));
                finish();
            } else {
                // New-account flow: the outgoing server reuses the incoming username and password,
                // takes host and port from the current transport URI, and uses SSL_TLS_REQUIRED
                // with PLAIN auth; a port absent from that URI comes through as -1.
                try {
                    final String userName = usernameEdit.getText().toString();
                    final AuthType authType = AuthType.PLAIN;
                    final String userPassword = AuthType.EXTERNAL == authType ? null : passwordEdit.getText().toString();

                    URI uri = new URI(mAccount.getTransportUri());
                    ServerSettings transportSettings = new ServerSettings("SMTP", uri.getHost(),
                            uri.getPort(), ConnectionSecurity.SSL_TLS_REQUIRED, AuthType.PLAIN, userName,
                            userPassword, null);
                    String transportUri = Transport.createTransportUri(transportSettings);
                    mAccount.setTransportUri(transportUri);
                } catch (URISyntaxException e) {
                    // The existing transport URI is kept when it cannot be parsed.
                }
                // Continues to outgoing setup and finishes this screen.
                AccountSetupOutgoing.actionOutgoingSettings(this, mAccount, makeDefault);
                finish();
            }
        }
    }

    /**
     * The system back key cancels the pending account setup before closing, as the home menu item
     * does.
     */
    @Override
    public void onBackPressed() {
        MailAccountManager.getInstance(this).cancelAccountSetup();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        try {
            // Both ids are accepted, though onCreate registers this listener only on next_btn.
            if (v.getId() == R.id.next || v.getId() == R.id.next_btn) {
                checkIncomingSettings();
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * Order matters: views and protocol listeners are set up first, then the intent account is
     * loaded, the protocol is preselected and the store URI is decoded into the fields; the field
     * listeners are not attached yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_activity_account_setup);
        initIncomingHeader();
        usernameEdit = (EditText) findViewById(R.id.account_username);
        passwordEdit = (EditText) findViewById(R.id.account_password);
        serverEdit = (EditText) findViewById(R.id.account_server);
        portEdit = (EditText) findViewById(R.id.account_port);
        securitySpinner = (Spinner) findViewById(R.id.account_security_type);
        nextButton = (Button) findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        authTypeAdapter = AuthType.getArrayAdapter(this);
        imapButton = (Button) findViewById(R.id.mail_protocol_imap);
        pop3Button = (Button) findViewById(R.id.mail_protocol_pop3);
        imapButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                configureImap();
                imapButton.setSelected(true);
                pop3Button.setSelected(false);
                defaultPort = IMAP_PORT;
                defaultSslPort = IMAP_SSL_PORT;
                mAccount.setDeletePolicy(2);
                updateServerPort();
                updateNextButton();

            }
        });

        pop3Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                configurePop3();
                imapButton.setSelected(false);
                pop3Button.setSelected(true);
                defaultPort = POP3_PORT;
                defaultSslPort = POP3_SSL_PORT;
                mAccount.setDeletePolicy(0);
                updateServerPort();
                updateNextButton();
            }
        });

        // Restricts typing to digits; the field can still be empty, which parseInt later rejects.
        portEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        String accountUuid = getIntent().getStringExtra(EXTRA_ACCOUNT);
        mAccount = MailAccountManager.getInstance(this).getAccount(accountUuid);
        makeDefault = getIntent().getBooleanExtra(EXTRA_MAKE_DEFAULT, false);

        // The buttons are chosen from a "pop3" scheme prefix of the store URI. The protocol field is
        // overwritten below by the decoded settings type.
        if (!TextUtils.isEmpty(mAccount.getStoreUri()) && mAccount.getStoreUri().startsWith("pop3")) {
            imapButton.setSelected(false);
            pop3Button.setSelected(true);
            configurePop3();
        } else {
            imapButton.setSelected(true);
            pop3Button.setSelected(false);
            configureImap();
        }


        // A UUID from saved instance state replaces the intent's account before its store URI is
        // decoded.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_ACCOUNT)) {
            String uuid = savedInstanceState.getString(EXTRA_ACCOUNT);
            mAccount = MailAccountManager.getInstance(this).getAccount(uuid);
        }
        ServerSettings settings;
        try {
            settings = Store.decodeStoreUri(mAccount.getStoreUri());
            if (settings.username != null) {
                usernameEdit.setText(settings.username);
            }
            if (settings.password != null) {
                passwordEdit.setText(settings.password);
            }
            // The decoded type overrides the protocol set by configureImap or configurePop3 above.
            protocol = settings.type;
            if ("POP3".equals(settings.type)) {
                defaultPort = POP3_PORT;
                defaultSslPort = POP3_SSL_PORT;
                // The protocol buttons set the same delete policy values, 0 for POP3 and 2 for
                // IMAP.
                mAccount.setDeletePolicy(0);
            } else if ("IMAP".equals(settings.type)) {
                defaultPort = IMAP_PORT;
                defaultSslPort = IMAP_SSL_PORT;
                mAccount.setDeletePolicy(2);
            } else {
                // Any other type is thrown and caught below, so a toast appears and the spinner
                // gets no adapter.
                throw new Exception("Unknown account type: " + mAccount.getStoreUri());
            }


            ArrayAdapter<ConnectionSecurity> adapter = ConnectionSecurity
                    .getArrayAdapter(this, securityTypes);
            securitySpinner.setAdapter(adapter);

            // A fresh start selects the decoded security type; a recreated activity restores the
            // saved spinner position.
            if (savedInstanceState == null) {
                securityPosition = adapter.getPosition(settings.connectionSecurity);
            } else {
                securityPosition = savedInstanceState.getInt(EXTRA_SECURITY_POSITION);
            }
            // Passing false selects without animation; securityPosition already equals this
            // position, so the listener bound later ignores a matching callback.
            securitySpinner.setSelection(securityPosition, false);

            updateInsecureAuthWarning(settings.connectionSecurity);

            if (settings.host != null) {
                serverEdit.setText(settings.host);
                pop3Server = settings.host;
                imapServer = settings.host;
            }
            // A port of -1 means the URI had none, so the default for the selected security type
            // is filled in.
            if (settings.port != -1) {
                portEdit.setText(Integer.toString(settings.port));
            } else {
                updateServerPort();
            }

        } catch (Exception use) {
            showError(use);
        }
        setupActionBar();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                MailAccountManager.getInstance(this).cancelAccountSetup();
                finish();
                result = true;
                break;
        }
        return result;
    }

    /**
     * Runs after onCreate's field fills, so the listeners attach to the final values and Next gets
     * its first state from them.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        bindListeners();
        updateNextButton();
    }

    /**
     * The auth position is always saved as 0, matching the fixed PLAIN auth type.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString(EXTRA_ACCOUNT, mAccount.getUuid());
        savedInstanceState.putInt(EXTRA_SECURITY_POSITION, securityPosition);
        savedInstanceState.putInt(EXTRA_AUTH_POSITION, 0);
    }
}
