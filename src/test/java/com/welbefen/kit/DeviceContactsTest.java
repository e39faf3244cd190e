package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.common.bean.LocalContact;
import com.welbefen.kit.internal.contact.LocalContactListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The device's address book as the kit reads it (the phone-book picker) and adds to it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceContactsTest {

    /** The device's contacts: two people, one with a number typed with spaces. */
    public static class AddressBook extends ContentProvider {
        static final List<ContentValues> inserted = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            inserted.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ("contact_id=1".equals(selection)) {
                    phones.addRow(new Object[] {" 138 0000 1111 "});
                    phones.addRow(new Object[] {"010-1234"});
                }
                return phones;
            }
            MatrixCursor people = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            people.addRow(new Object[] {1, "Zhang San", 1});
            people.addRow(new Object[] {2, "Li Si", 0});
            return people;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The device's contacts when the user refused the app their reading. */
    public static class RefusedAddressBook extends AddressBook {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            throw new SecurityException("Permission Denial: reading contacts");
        }
    }

    @Before
    public void setUp() {
        KitFixture.signIn();
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void thePickerListsThePeopleWithTheirFirstNumberAndReturnsTheChosenOne() {
        final LocalContactListActivity picker = Robolectric.buildActivity(LocalContactListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocalContactListActivity.class)).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.contact_list);
        assertTrue(KitFixture.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= 2;
            }
        }, 5000));
        int zhang = -1;
        for (int i = 0; i < 2; i++) {
            if ("Zhang San".equals(((LocalContact) list.getAdapter().getItem(i)).getName())) {
                zhang = i;
            }
        }
        list.performItemClick(list.getAdapter().getView(zhang, null, list), zhang, zhang);
        picker.findViewById(R.id.title_right_button).performClick();

        ShadowActivity shadow = Shadows.shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        List<LocalContact> chosen = (List<LocalContact>) shadow.getResultIntent().getSerializableExtra("selected_local_contacts");
        assertEquals(1, chosen.size());
        assertEquals("13800001111", chosen.get(0).getPhone());
    }

    @Test
    public void thePickerStopsLoadingWhenTheAddressBookIsRefused() {
        Robolectric.setupContentProvider(RefusedAddressBook.class, ContactsContract.AUTHORITY);
        final LocalContactListActivity picker = Robolectric.buildActivity(LocalContactListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocalContactListActivity.class)).setup().get();
        assertTrue(KitFixture.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return picker.findViewById(R.id.firstloading).getVisibility() == View.GONE;
            }
        }, 5000));
    }

    @Test
    public void aSavedContactIsAddedWithItsNameAndNumber() {
        LocalContactManager.getInstance().saveContact(RuntimeEnvironment.getApplication(), "王五", "13900002222", null);
        assertEquals(3, AddressBook.inserted.size());
        assertEquals("王五", AddressBook.inserted.get(1).getAsString(
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
        assertEquals("13900002222", AddressBook.inserted.get(2).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                (int) AddressBook.inserted.get(2).getAsInteger(ContactsContract.CommonDataKinds.Phone.TYPE));
    }
}
