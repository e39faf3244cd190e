package com.welbefen.kit.mail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.mail.k9.activity.setup.AccountSetupBasics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MailEntryTest {

    @Before
    public void start() {
        MailFixture.reset();
        KitFixture.signIn();
    }

    @Test
    public void mailWithoutAccountStartsTheAccountSetup() {
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppLoadingActivity.loadApp(caller, null);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        Robolectric.buildActivity(AppLoadingActivity.class, started).setup();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(AccountSetupBasics.class.getName(), next.getComponent().getClassName());
    }
}
