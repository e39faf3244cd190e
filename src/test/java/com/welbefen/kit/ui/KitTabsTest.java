package com.welbefen.kit.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KitTabsTest {

    @Before
    public void signIn() {
        KitFixture.signIn();
    }

    private void opens(Class<? extends Activity> tab) {
        Activity activity = Robolectric.buildActivity(tab).setup().get();
        assertFalse(tab.getSimpleName(), activity.isFinishing());
        assertNotNull(activity.getWindow().getDecorView());
    }

    @Test
    public void contactsTabOpens() {
        opens(MXContactsActivity.class);
    }
}
