package com.lorravan.broadcastReceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.lorravan.addressbook.BookActivity;
import com.lorravan.addressbook.R;
import com.lorravan.api.BookInit;
import com.lorravan.testsupport.SyncData;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.listener.CallBackSuccess;

@RunWith(RobolectricTestRunner.class)
public class MyBroadcastReceiverTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Boolean> reported = new ArrayList<>();

    @After
    public void forget() {
        ComponentInit.getInstance().setSuccess(null);
    }

    /** The sync service's result as BookService broadcasts it. */
    private void sync(int value, String from, boolean success) {
        Intent intent = new Intent("com.lorravan.fragment.AddressFragment").putExtra("value", value);
        if (from != null) {
            intent.putExtra("from", from).putExtra("isSuccess", success);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Only the sign-in's sync can report a failure to the waiting login; a later sync always counts as done. */
    @Test
    public void theSyncResultReachesTheLogin() {
        ComponentInit.getInstance().setSuccess(new CallBackSuccess.DefalutCallBackSuccess() {
            @Override
            public void sysUserSuccess(boolean isNeed) {
                reported.add(isNeed);
            }
        });
        sync(0, "login", false);
        sync(1, "login", true);
        sync(0, "push", false);
        sync(11, null, false);
        sync(11, "login", false);
        assertEquals("[false, true, true, false]", reported.toString());
    }

    /** The open address book lists the people followed after a sync brought a new one. */
    @Test
    public void theOpenAddressBookShowsWhatTheSyncBrought() throws Exception {
        String people = "TABLE\torg_org_tree\t1\norg_id\torg_name\torg_shortname\tparent_org_id\ttree_code\tstatus_flag\n"
                + "10\t办公室\t办公室\t0\t001\t1\n\n"
                + "TABLE\torg_user\t1\nuser_id\tlogin_name\tuser_name\tmobile_phone\tstatus_flag\n"
                + "1\tzhangsan\t张三\t13800000001\t1\n2\tlisi\t李四\t13800000002\t1\n3\twangwu\t王五\t13800000003\t1\n\n"
                + "TABLE\torg_user_org\t1\nuser_id\torg_id\tdisplay_order\tstatus_flag\n1\t10\t1\t1\n2\t10\t2\t1\n3\t10\t3\t1\n\n"
                + "TABLE\torg_user_contact\t1\nuser_id\tcontact_id\tstatus_flag\n1\t2\t1\n";
        SyncData.load(folder, people);
        BookInit.getInstance().setCrrentUserId("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookActivity.class)
                .putExtra("app_id", "3").putExtra("appName", "通讯录").putExtra("addressFragmentType", "home")
                .putExtra("com_addressbook_mobileconfig_contact", "1").putExtra("com_addressbook_mobileconfig_mxpp", "0");
        BookActivity book = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        ListView contacts = (ListView) book.findViewById(R.id.lv_address_contact);
        assertEquals(1, contacts.getAdapter().getCount());

        SyncData.load(folder, "TABLE\torg_user_contact\t1\nuser_id\tcontact_id\tstatus_flag\n1\t2\t1\n1\t3\t1\n");
        sync(1, null, true);
        assertEquals(2, contacts.getAdapter().getCount());
    }
}
