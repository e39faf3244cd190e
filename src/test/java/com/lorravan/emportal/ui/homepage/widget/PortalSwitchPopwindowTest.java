package com.lorravan.emportal.ui.homepage.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorravan.api.BookInit;
import com.lorravan.emportal.R;
import com.lorravan.emportal.ui.homepage.PortalHomeFragmentActivity;
import com.lorravan.listener.CallbackMX;
import com.lorravan.testsupport.NoServer;
import com.lorravan.testsupport.SyncData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lorravan.com.componentlibrary.db.DBCipherManager;

@RunWith(RobolectricTestRunner.class)
public class PortalSwitchPopwindowTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public NoServer noServer = new NoServer();

    private final String[] style = new String[3];

    private static int isDefault(String portal) {
        Cursor c = DBCipherManager.getInstance(RuntimeEnvironment.getApplication()).db
                .rawQuery("SELECT is_default FROM emp_portal WHERE portal_id = ?", new String[]{portal});
        c.moveToFirst();
        int value = c.getInt(0);
        c.close();
        return value;
    }

    /** With two portals the home's title opens the switch; picking the other portal makes it current. */
    @Test
    public void theTitleSwitchesToAnotherPortal() throws Exception {
        SyncData.load(folder, "TABLE\temp_portal\t1\n"
                + "portal_id\tportal_name\tis_default\tdisplay_order\thome_style\tfont_style\tcolor_style\tapc_style\tstatus_flag\n"
                + "300\t办公门户\t-1\t2\t2\t1\t2\t1\t1\n"
                + "100\t教育门户\t1\t1\t1\t2\t1\t1\t1\n\n"
                + "TABLE\temp_corp_portal\t1\ncorp_id\tportal_id\tstatus_flag\n1\t100\t1\n1\t300\t1\n");
        BookInit.getInstance().setPortalId("100");
        BookInit.getInstance().setmCallbackMX(new CallbackMX.DefaultCallBackMX() {
            @Override
            public void updatePortalSizeStyle(String home, String color, String font) {
                style[0] = home;
                style[1] = color;
                style[2] = font;
            }
        });
        Activity tabs = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<PortalHomeFragmentActivity> controller = Robolectric.buildActivity(PortalHomeFragmentActivity.class);
        shadowOf(controller.get()).setParent(tabs);
        PortalHomeFragmentActivity home = controller.setup().get();

        home.findViewById(R.id.tv_portal_title).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof PortalSwitchPopwindow && popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_portal);
        // sorted by display order, the current portal marked
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_select_flag).isSelected());
        assertFalse(list.getAdapter().getView(1, null, list).findViewById(R.id.tv_select_flag).isSelected());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("300", BookInit.getInstance().getPortalId());
        assertEquals("办公门户", BookInit.getInstance().getPortalName());
        assertEquals("2,2,1", String.join(",", style));
        assertEquals(1, isDefault("300"));
        assertEquals(-1, isDefault("100"));
        assertFalse(popup.isShowing());
    }
}
