package com.lorravan.addressbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravan.api.BookInit;
import com.lorravan.testsupport.SyncData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The address book as a sync brings it: one department, two people, user 1 follows user 2. */
    private void syncAddressBook() throws Exception {
        SyncData.load(folder, "TABLE\torg_org_tree\t1\n"
                + "org_id\torg_name\torg_shortname\tparent_org_id\ttree_code\tstatus_flag\n"
                + "10\t办公室\t办公室\t0\t001\t1\n\n"
                + "TABLE\torg_user\t1\n"
                + "user_id\tlogin_name\tuser_name\tmobile_phone\tstatus_flag\n"
                + "1\tzhangsan\t张三\t13800000001\t1\n"
                + "2\tlisi\t李四\t13800000002\t1\n\n"
                + "TABLE\torg_user_org\t1\n"
                + "user_id\torg_id\tdisplay_order\tstatus_flag\n"
                + "1\t10\t1\t1\n"
                + "2\t10\t2\t1\n\n"
                + "TABLE\torg_user_contact\t1\n"
                + "user_id\tcontact_id\tstatus_flag\n"
                + "1\t2\t1\n");
    }

    @Test
    public void showsTheFollowedPeopleAndOpensTheOrganisation() throws Exception {
        syncAddressBook();
        BookInit.getInstance().setCrrentUserId("1");
        // as the app centre opens the address-book app with its configuration
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookActivity.class)
                .putExtra("app_id", "3").putExtra("appName", "通讯录").putExtra("addressFragmentType", "home")
                .putExtra("com_addressbook_mobileconfig_contact", "1").putExtra("com_addressbook_mobileconfig_mxpp", "0");
        BookActivity book = Robolectric.buildActivity(BookActivity.class, intent).setup().get();

        assertEquals("通讯录", ((TextView) book.findViewById(R.id.tv_address_title)).getText().toString());
        ListView contacts = (ListView) book.findViewById(R.id.lv_address_contact);
        assertEquals(1, contacts.getAdapter().getCount());
        View row = contacts.getAdapter().getView(0, null, contacts);
        assertEquals("李四", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        book.findViewById(R.id.rl_address_organization).performClick();
        Intent next = shadowOf(book).getNextStartedActivity();
        assertEquals(UserDetailsChildActivity.class.getName(), next.getComponent().getClassName());
    }
}
