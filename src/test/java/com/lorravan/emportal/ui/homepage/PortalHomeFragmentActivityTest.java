package com.lorravan.emportal.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravan.api.BookInit;
import com.lorravan.emportal.R;
import com.lorravan.testsupport.NoServer;
import com.lorravan.testsupport.SyncData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PortalHomeFragmentActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** the requests of the screen fail at once: nothing listens */
    @Rule
    public NoServer noServer = new NoServer();

    /** The portal's apps as the sync brings them. */
    private void syncApps(String rows) throws Exception {
        SyncData.load(folder, "TABLE\tuser_apc_portal_app\t1\nportal_id\tapp_id\tstatus_flag\n\n"
                + "TABLE\tportal_app\t1\n"
                + "portal_id\tapp_id\tstatus_flag\tappcenter_include\tappcenter_include_atfirst\tappcenter_diplay_order\n"
                + rows.split("\\|")[0]
                + "TABLE\tapp_info\t1\n"
                + "app_id\tapp_code\tapp_name\tapp_shortname\tapp_type\tstatus_flag\tcomp_code\n"
                + rows.split("\\|")[1]);
    }

    /** The home as a tab of the main screen (its parent). */
    private PortalHomeFragmentActivity home() {
        Activity tabs = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<PortalHomeFragmentActivity> controller = Robolectric.buildActivity(PortalHomeFragmentActivity.class);
        shadowOf(controller.get()).setParent(tabs);
        PortalHomeFragmentActivity home = controller.setup().get();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && ((ListView) home.findViewById(R.id.lv_portal)).getAdapter() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return home;
    }

    @Test
    public void listsThePortalsApps() throws Exception {
        BookInit.getInstance().setPortalId("100");
        syncApps("100\t1\t1\t1\t1\t1\n100\t2\t1\t1\t1\t2\n\n"
                + "|1\tnotice\t通知公告\t通知\t1\t1\tcom_notice\n2\tbook\t通讯录\t通讯录\t1\t1\tcom_addressbook\n");
        PortalHomeFragmentActivity home = home();
        ListView list = (ListView) home.findViewById(R.id.lv_portal);
        assertEquals(View.GONE, home.findViewById(R.id.layout_search_no).getVisibility());
        int rows = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        assertEquals(2, rows);
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("通知", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aPortalWithoutAppsSaysSo() throws Exception {
        BookInit.getInstance().setPortalId("101");
        syncApps("\n|\n");
        PortalHomeFragmentActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_search_no).getVisibility());
    }
}
