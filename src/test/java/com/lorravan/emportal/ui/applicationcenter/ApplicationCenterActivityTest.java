package com.lorravan.emportal.ui.applicationcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorravan.api.BookInit;
import com.lorravan.emportal.R;
import com.lorravan.testsupport.NoServer;
import com.lorravan.testsupport.SyncData;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ApplicationCenterActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** the delete and the new order go to the server: nothing listens */
    @Rule
    public NoServer noServer = new NoServer();

    @Test
    public void showsTheAppsAndALongPressStartsEditing() throws Exception {
        BookInit.getInstance().setPortalId("200");
        SyncData.load(folder, "TABLE\tuser_apc_portal_app\t1\nportal_id\tapp_id\tstatus_flag\n\n"
                + "TABLE\tportal_app\t1\n"
                + "portal_id\tapp_id\tstatus_flag\tappcenter_include\tappcenter_include_atfirst\tappcenter_diplay_order\n"
                + "200\t11\t1\t1\t1\t1\n200\t12\t1\t1\t1\t2\n200\t13\t1\t1\t1\t3\n\n"
                + "TABLE\tapp_info\t1\napp_id\tapp_code\tapp_name\tapp_shortname\tapp_type\tstatus_flag\tappcenter_remove\n"
                + "11\ta\t公文\t公文\t1\t1\t1\n12\tb\t会议\t会议\t1\t1\t1\n13\tc\t车辆\t车辆\t1\t1\t1\n");
        // the app centre entry of the settings (YYZX) with its short name
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplicationCenterActivity.class)
                .putExtra("appShortName", "应用中心");
        ApplicationCenterActivity centre = Robolectric.buildActivity(ApplicationCenterActivity.class, intent).setup().get();
        GridView grid = (GridView) centre.findViewById(R.id.gradview);
        idleUntil(() -> grid.getAdapter().getCount() > 0);
        assertEquals("应用中心", ((TextView) centre.findViewById(R.id.tv_names)).getText().toString());
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.GONE, centre.findViewById(R.id.layout_search_no).getVisibility());
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("会议", ((TextView) second.findViewById(R.id.tv_app_center_name)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.iv_app_center_delete).getVisibility());

        grid.getOnItemLongClickListener().onItemLongClick(grid, second, 1, 1);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.complete).getVisibility());
        View editing = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.VISIBLE, editing.findViewById(R.id.iv_app_center_delete).getVisibility());
    }

    /** A delete that fails (nothing listens) closes its waiting dialog, so the screen is usable again. */
    @Test
    public void aFailedDeleteClosesItsWaitingDialog() throws Exception {
        BookInit.getInstance().setPortalId("200");
        SyncData.load(folder, "TABLE\temp_portal\t1\nportal_id\tportal_name\tis_default\tstatus_flag\n200\t教育门户\t1\t1\n\n"
                + "TABLE\temp_corp_portal\t1\ncorp_id\tportal_id\tstatus_flag\n1\t200\t1\n\n"
                + "TABLE\tuser_apc_portal_app\t1\nportal_id\tapp_id\tstatus_flag\n\n"
                + "TABLE\tportal_app\t1\n"
                + "portal_id\tapp_id\tstatus_flag\tappcenter_include\tappcenter_include_atfirst\tappcenter_diplay_order\n"
                + "200\t11\t1\t1\t1\t1\n\n"
                + "TABLE\tapp_info\t1\napp_id\tapp_code\tapp_name\tapp_shortname\tapp_type\tstatus_flag\tappcenter_remove\n"
                + "11\ta\t公文\t公文\t1\t1\t1\n");
        ApplicationCenterActivity centre = Robolectric.buildActivity(ApplicationCenterActivity.class).setup().get();
        GridView grid = (GridView) centre.findViewById(R.id.gradview);
        idleUntil(() -> grid.getAdapter().getCount() > 0);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_app_center_delete).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        idleUntil(() -> !waiting.isShowing());
        assertFalse(waiting.isShowing());
    }

    /** Idles the main looper until the condition holds, at most 5 s. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
