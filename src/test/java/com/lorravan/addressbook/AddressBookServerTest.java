package com.lorravan.addressbook;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/**
 * 通讯录 (portal part): the organisation the sign-in's sync package (encrypted zip, loaded into
 * the local database) brought from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class AddressBookServerTest {

    @Before
    public void signIn() throws Exception {
        AppTests.signIn();
    }

    @Test
    public void departmentsOfTheSync() throws Exception {
        BookActivity book = AppTests.open(BookActivity.class, "appName", "通讯录", "app_id", "3", "addressFragmentType", "activity",
                "com_addressbook_mobileconfig_viewtype", "1", "com_addressbook_mobileconfig_viewtype1_level", "2",
                "com_addressbook_mobileconfig_otherorg_show", "1", "com_addressbook_mobileconfig_headertype", "1",
                "com_addressbook_mobileconfig_dataroot_orgid", "1", "com_addressbook_mobileconfig_include_security", "0",
                "com_addressbook_mobileconfig_contact", "0", "com_addressbook_mobileconfig_mxpp", "0",
                "com_addressbook_mobileconfig_listinfo", "1", "com_addressbook_mobileconfig_templet", "");
        Intent next = shadowOf(book).getNextStartedActivity();
        UserDetailsChildActivity tree = Robolectric.buildActivity(UserDetailsChildActivity.class, next).setup().get();
        AppTests.awaitText(tree, "基础教育科");
    }
}
