package com.lorravan.proxy.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.gov.edu.emportal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 联系客服: the support line opens in the dialer, the support mailbox in a mail app of the user's choice. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionActivityTest {

    @Test
    public void theSupportLineAndMailboxOpenInTheirApps() {
        ConnectionActivity contact = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        assertEquals("联系客服", ((TextView) contact.findViewById(R.id.title_name)).getText().toString());

        contact.findViewById(R.id.tv_phone).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-55501234-100", dial.getDataString());

        contact.findViewById(R.id.system_email).performClick();
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@helpdesk.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
