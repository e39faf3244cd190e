package com.lorravan.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorravan.addressbook.BookActivity;
import com.lorravan.addressbook.R;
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
public class CallPhonePopupWindowTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A followed person with two mobile numbers: the call button offers both, a tap dials the one chosen. */
    @Test
    public void severalNumbersAreOfferedAndTheChosenOneIsDialled() throws Exception {
        SyncData.load(folder, "TABLE\torg_org_tree\t1\n"
                + "org_id\torg_name\torg_shortname\tparent_org_id\ttree_code\tstatus_flag\n"
                + "10\t办公室\t办公室\t0\t001\t1\n\n"
                + "TABLE\torg_user\t1\n"
                + "user_id\tlogin_name\tuser_name\tmobile_phone\tstatus_flag\n"
                + "1\tzhangsan\t张三\t13800000001\t1\n"
                + "2\tlisi\t李四\t13800000002，13900000002\t1\n\n"
                + "TABLE\torg_user_org\t1\nuser_id\torg_id\tdisplay_order\tstatus_flag\n1\t10\t1\t1\n2\t10\t2\t1\n\n"
                + "TABLE\torg_user_contact\t1\nuser_id\tcontact_id\tstatus_flag\n1\t2\t1\n");
        BookInit.getInstance().setCrrentUserId("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookActivity.class)
                .putExtra("app_id", "3").putExtra("appName", "通讯录").putExtra("addressFragmentType", "home")
                .putExtra("com_addressbook_mobileconfig_contact", "1").putExtra("com_addressbook_mobileconfig_mxpp", "0");
        BookActivity book = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        ListView contacts = (ListView) book.findViewById(R.id.lv_address_contact);
        View row = contacts.getAdapter().getView(0, null, contacts);

        row.findViewById(R.id.iv_phone).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof CallPhonePopupWindow && popup.isShowing());
        LinearLayout numbers = (LinearLayout) popup.getContentView().findViewById(R.id.ll_call_phone_numbers);
        assertEquals(2, numbers.getChildCount());
        assertEquals("13900000002", ((TextView) numbers.getChildAt(1)).getText().toString());

        numbers.getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());
    }
}
