package com.lorravan.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravan.api.BookInit;
import com.lorravan.domain.OrgUser;
import com.lorravan.testsupport.SyncData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeopleMessageActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String row(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.tv_name)).getText() + "" + ((TextView) row.findViewById(R.id.tv_name_value)).getText();
    }

    /** My profile lists the fields the sync's td_user shows, in its order; an editable one opens the editor. */
    @Test
    public void showsTheConfiguredFieldsAndEditsAnEditableOne() throws Exception {
        SyncData.load(folder, "TABLE\ttd_user\t1\n"
                + "field_name\tdis_label\tdis_order\tis_active\tenabled_edit\tstatus_flag\n"
                + "mobile_phone\t手机\t2\t2\t1\t1\n"
                + "gender\t性别\t1\t2\t0\t1\n"
                + "email\t邮箱\t3\t1\t1\t1\n");
        OrgUser me = new OrgUser();
        me.setGender("1");
        me.setMobile_phone("13800000001");
        me.setEmail("me@example.org");
        BookInit.getInstance().setOrgUser(me);
        PeopleMessageActivity profile = Robolectric.buildActivity(PeopleMessageActivity.class).setup().get();

        ListView list = (ListView) profile.findViewById(R.id.lv_people_message);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("性别 ：男", row(list, 0));
        assertEquals("手机 ：13800000001", row(list, 1));
        assertFalse(list.getAdapter().getView(0, null, list).isEnabled());

        list.getAdapter().getView(1, null, list).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(PeopleMessageEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("mobile_phone", edit.getStringExtra("fieldName"));
        assertEquals("13800000001", edit.getStringExtra("value"));
    }
}
