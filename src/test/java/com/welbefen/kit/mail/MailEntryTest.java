package com.welbefen.kit.mail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.welbefen.kit.ImTestSupport;
import com.welbefen.kit.mail.k9.activity.setup.AccountSetupBasics;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.AppTests;
import standin.ServerApp;

/** 邮件 (the mail component) of an IM user's app centre: the first use starts the account setup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class MailEntryTest {

    @Test
    public void mailWithoutAccountStartsTheAccountSetup() throws Exception {
        MailFixture.reset();
        ImTestSupport.freshKit();
        AppTests.mainTabs(AppTests.signIn("lisi", "Abc12345"));
        assertEquals(AppLoadingActivity.class, AppTests.openAppOfCentre("邮件").getClass());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountSetupBasics.class.getName(), next.getComponent().getClassName());
    }
}
