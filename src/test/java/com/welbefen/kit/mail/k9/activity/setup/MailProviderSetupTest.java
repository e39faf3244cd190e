package com.welbefen.kit.mail.k9.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.welbefen.kit.ImTestSupport;
import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.Store;
import com.welbefen.kit.mail.AppLoadingActivity;
import com.welbefen.kit.mail.MailFixture;
import com.welbefen.kit.mail.k9.Account;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ServerApp;
import standin.StandInServer;
import standin.mail.MailService;

/** A mail address of the network set up with the servers the IM server names, checked at the mail server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class MailProviderSetupTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        MailFixture.reset();
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
    }

    @After
    public void endBackground() throws Exception {
        ImTestSupport.awaitBackground();
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Runs the check the mail start screen asked for and hands its result back. */
    private static void check(AppLoadingActivity loading) throws InterruptedException {
        Intent intent = shadowOf(loading).getNextStartedActivityForResult().intent;
        Activity check = Robolectric.buildActivity(AccountSetupCheckSettings.class, intent).setup().get();
        await("the check", check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        shadowOf(loading).receiveResult(intent, Activity.RESULT_OK, null);
    }

    @Test
    public void theAddressIsSetUpWithTheNetworksMailServers() throws Exception {
        AccountSetupBasics basics = Robolectric.buildActivity(AccountSetupBasics.class).setup().get();
        basics.emailView.setText("lisi@edu.example.cn");
        basics.passwordView.setText("Abc12345");
        basics.onNext();
        Intent[] next = new Intent[1];
        await("the mail start screen", () -> (next[0] = shadowOf(basics).getNextStartedActivity()) != null);
        AppLoadingActivity loading = Robolectric.buildActivity(AppLoadingActivity.class, next[0]).setup().get();
        check(loading);
        await("the outgoing check", () -> shadowOf(loading).peekNextStartedActivityForResult() != null);
        check(loading);

        MailService mail = StandInServer.current().service(MailService.class);
        Account account = MailAccountManager.getInstance(app).getAccounts()[0];
        assertEquals("lisi@edu.example.cn", account.getEmail());
        assertEquals(mail.imapPort(), Store.decodeStoreUri(account.getStoreUri()).port);
    }
}
