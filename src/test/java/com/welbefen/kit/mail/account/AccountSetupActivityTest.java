package com.welbefen.kit.mail.account;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.R;
import com.welbefen.kit.ServerSettings;
import com.welbefen.kit.Store;
import com.welbefen.kit.Transport;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.activity.setup.AccountSetupCheckSettings;
import com.welbefen.kit.mail.k9.mail.AuthType;
import com.welbefen.kit.mail.k9.mail.ConnectionSecurity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountSetupActivityTest {

    @org.junit.Before
    public void start() {
        com.welbefen.kit.mail.MailFixture.reset();
    }

    @Test
    public void incomingSettingsAreShownAndCheckedOnNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MailAccountManager manager = MailAccountManager.getInstance(app);
        Account account = manager.newAccount();
        account.setEmail("me@b.cn");
        account.setStoreUri(Store.createStoreUri(new ServerSettings("IMAP", "127.0.0.1", 993,
                ConnectionSecurity.SSL_TLS_REQUIRED, AuthType.PLAIN, "me@b.cn", "secret", null, null)));
        account.setTransportUri(Transport.createTransportUri(new ServerSettings("SMTP", "127.0.0.1", 465,
                ConnectionSecurity.SSL_TLS_REQUIRED, AuthType.PLAIN, "me@b.cn", "secret", null)));
        account.save(manager);

        ActivityController<AccountSetupActivity> controller = Robolectric.buildActivity(AccountSetupActivity.class,
                AccountSetupActivity.createIntent(app, account));
        controller.get().setTheme(android.R.style.Theme_Holo_Light);
        AccountSetupActivity activity = controller.setup().get();
        assertEquals("me@b.cn", ((EditText) activity.findViewById(R.id.account_username)).getText().toString());
        assertEquals("127.0.0.1", ((EditText) activity.findViewById(R.id.account_server)).getText().toString());
        assertEquals("993", ((EditText) activity.findViewById(R.id.account_port)).getText().toString());

        ((EditText) activity.findViewById(R.id.account_server)).setText("mail.b.cn");
        activity.findViewById(R.id.next_btn).performClick();
        ShadowActivity.IntentForResult check = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AccountSetupCheckSettings.class.getName(), check.intent.getComponent().getClassName());
        assertEquals(AccountSetupCheckSettings.CheckDirection.INCOMING, check.intent.getSerializableExtra("checkDirection"));
        assertEquals("mail.b.cn", Store.decodeStoreUri(account.getStoreUri()).host);
    }

    @Test
    public void aPop3AccountWithoutEncryptionIsShownWithoutEncryption() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MailAccountManager manager = MailAccountManager.getInstance(app);
        Account account = manager.newAccount();
        account.setEmail("me@b.cn");
        account.setStoreUri(Store.createStoreUri(new ServerSettings("POP3", "127.0.0.1", 110,
                ConnectionSecurity.NONE, AuthType.PLAIN, "me@b.cn", "secret", null, null)));
        account.setTransportUri(Transport.createTransportUri(new ServerSettings("SMTP", "127.0.0.1", 25,
                ConnectionSecurity.NONE, AuthType.PLAIN, "me@b.cn", "secret", null)));
        account.save(manager);

        ActivityController<AccountSetupActivity> controller = Robolectric.buildActivity(AccountSetupActivity.class,
                AccountSetupActivity.createIntent(app, account));
        controller.get().setTheme(android.R.style.Theme_Holo_Light);
        AccountSetupActivity activity = controller.setup().get();
        assertEquals(ConnectionSecurity.NONE,
                ((Spinner) activity.findViewById(R.id.account_security_type)).getSelectedItem());
        assertEquals("110", ((EditText) activity.findViewById(R.id.account_port)).getText().toString());
        assertEquals(ConnectionSecurity.NONE, Store.decodeStoreUri(account.getStoreUri()).connectionSecurity);
    }
}
