package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The number menus of the contacts: the quick call of a contact-list row and a contact's number sheet. */
@RunWith(RobolectricTestRunner.class)
public class ContactMenusTest {

    private Activity screen;

    @Before
    public void setUp() {
        KitFixture.signIn();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View row(String phones) {
        ContactPeople person = new ContactPeople(IContact.ContactType.PEOPLE);
        person.setPerson_id(102);
        person.setPerson_name("李四");
        person.setShort_pinyin("ls");
        person.setCall_phones(phones);
        List<IContact> contacts = new ArrayList<IContact>(Arrays.asList((IContact) person));
        ContactListAdapter adapter = new ContactListAdapter(contacts, screen, 100, 200, false, -1, new ArrayList<String>());
        LinearLayout list = new LinearLayout(screen);
        screen.setContentView(list);
        return adapter.getView(0, null, list);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void quickCallDialsASingleNumberAndOffersSeveralToChooseFrom() {
        row("010-62345678").findViewById(R.id.call_icon).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-62345678", dial.getDataString());

        row("13800001111;010-62345678").findViewById(R.id.call_icon).performClick();
        PopupWindow menu = latestPopup();
        assertTrue(menu instanceof ContactListMenuPopup && menu.isShowing());
        ViewGroup numbers = (ViewGroup) menu.getContentView();
        assertEquals(2, numbers.getChildCount());
        TextView second = (TextView) numbers.getChildAt(1).findViewById(R.id.callnumber);
        assertTrue(second.getText().toString().startsWith("呼叫 "));
        second.performClick();
        assertEquals("tel:010-62345678", shadowOf(screen).getNextStartedActivity().getDataString());
        assertFalse(menu.isShowing());
    }

    @Test
    public void theNumberSheetCallsTextsAndHandsTheNumberOnForTheAddressBook() {
        final List<String> added = new ArrayList<String>();
        ContactDetailMenuPopup sheet = new ContactDetailMenuPopup(screen, "李四", "102", " 13800001111 ");
        sheet.setListener(new ContactDetailMenuPopup.ContactDetailActionListener() {
            @Override
            public void onWaitCall(String phoneNumber) {
            }

            @Override
            public void onAddToMobile(String phoneNumber) {
                added.add(phoneNumber);
            }
        });
        View menu = sheet.getContentView();
        // waiting for a call back is offered only where the setting allows it; no dial prefix is configured
        assertEquals(View.GONE, menu.findViewById(R.id.wait_call_btn).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.call_plus_btn).getVisibility());

        menu.findViewById(R.id.sms_btn).performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800001111", sms.getDataString());
        menu.findViewById(R.id.call_btn).performClick();
        assertEquals("tel:13800001111", shadowOf(screen).getNextStartedActivity().getDataString());
        menu.findViewById(R.id.add_to_mobile_btn).performClick();
        assertEquals(Arrays.asList(" 13800001111 "), added);
    }
}
