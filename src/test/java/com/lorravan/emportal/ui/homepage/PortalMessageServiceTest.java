package com.lorravan.emportal.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.lorravan.emportal.R;
import com.lorravan.proxy.ProxyFixture;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PortalMessageServiceTest {

    /** Another portal of the user has work to do (stand-in: to-do documents of its workflow app): the home marks the portal switch. */
    @Test
    public void anotherPortalsToDoMarksTheSwitch() throws Exception {
        SQLiteDatabase db = ProxyFixture.freshDatabase();
        ProxyFixture.signIn("zhangsan", "Abc12345");
        ProxyFixture.app(db, 2, "gw", "公文", 1, "com_workflow_plugin");
        ContentValues other = new ContentValues();
        other.put("portal_id", "1002");
        other.put("portal_name", "办公门户");
        other.put("status_flag", 1);
        db.insert("emp_portal", null, other);
        other.clear();
        other.put("corp_id", 1);
        other.put("portal_id", "1002");
        other.put("status_flag", 1);
        db.insert("emp_corp_portal", null, other);
        db.execSQL("UPDATE portal_app SET portal_id = '1002' WHERE app_id = '2'");

        Activity tabs = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<PortalHomeFragmentActivity> controller = Robolectric.buildActivity(PortalHomeFragmentActivity.class);
        shadowOf(controller.get()).setParent(tabs);
        final PortalHomeFragmentActivity home = controller.setup().get();
        final View mark = home.findViewById(R.id.protal_message_flag_pro);
        assertEquals(View.GONE, mark.getVisibility());

        Intent started = shadowOf(home).getNextStartedService();
        assertEquals(PortalMessageService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PortalMessageService.class, started).create().startCommand(0, 1);
        ProxyFixture.await(() -> mark.getVisibility() == View.VISIBLE);
    }
}
