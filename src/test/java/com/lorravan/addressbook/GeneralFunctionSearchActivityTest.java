package com.lorravan.addressbook;

import static org.junit.Assert.assertEquals;
import com.lorravan.testsupport.SyncData;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeneralFunctionSearchActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ListAdapter search(GeneralFunctionSearchActivity screen, String text) throws Exception {
        ListView results = (ListView) screen.findViewById(R.id.general_search_list);
        ListAdapter before = results.getAdapter();
        ((EditText) screen.findViewById(R.id.school_friend_member_search_input)).setText(text);
        long end = System.currentTimeMillis() + 5000;
        while (results.getAdapter() == before && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.getAdapter();
    }

    @Test
    public void findsPeopleByNamePinyinOrNumber() throws Exception {
        SyncData.load(folder, "TABLE\torg_org_tree\t1\norg_id\torg_name\ttree_code\tstatus_flag\n10\t办公室\t001\t1\n\n"
                + "TABLE\torg_user\t1\nuser_id\tlogin_name\tuser_name\tuser_pyname\tmobile_phone\tstatus_flag\n"
                + "1\tzhangsan\t张三\tzhangsan\t13800000001\t1\n"
                + "2\tlisi\t李四\tlisi\t13900000002\t1\n\n"
                + "TABLE\torg_user_org\t1\nuser_id\torg_id\tdisplay_order\tstatus_flag\n1\t10\t1\t1\n2\t10\t2\t1\n");

        GeneralFunctionSearchActivity screen = Robolectric.buildActivity(GeneralFunctionSearchActivity.class).setup().get();
        ListAdapter byName = search(screen, "李");
        assertEquals(1, byName.getCount());
        ListView list = (ListView) screen.findViewById(R.id.general_search_list);
        assertEquals("李四", ((TextView) byName.getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(1, search(screen, "zhang").getCount());
        assertEquals(2, search(screen, "1380000000").getCount() + search(screen, "1390000000").getCount());
        assertEquals(0, search(screen, "王").getCount());
    }
}
