package com.lorravan.htcommonformplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.gov.edu.emportal.R;
import com.lorravan.api.BookInit;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import lorravan.com.componentlibrary.db.DBCipherManager;

@RunWith(RobolectricTestRunner.class)
public class AddCenterSelectActivityTest {

    private static void row(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        db.insert(table, null, values);
    }

    /** The to-do app 10 with two modules in portal 1: 11 shown in the grid, 12 not. */
    private static void modules(Context context) throws Exception {
        Field instance = DBCipherManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        SQLiteDatabase db = DBCipherManager.getInstance(context).db;
        row(db, "app_info", "app_id", 11, "app_name", "收文", "parent_app_id", 10, "status_flag", 1);
        row(db, "app_info", "app_id", 12, "app_name", "发文", "parent_app_id", 10, "status_flag", 1);
        row(db, "shortcutkeys", "app_id", 11, "parent_app_id", 10, "status_flag", 1, "app_status_flag", 1,
                "showinparent_flag", 1, "display_order", 1, "has_my_set", 0);
        row(db, "shortcutkeys", "app_id", 12, "parent_app_id", 10, "status_flag", 1, "app_status_flag", 1,
                "showinparent_flag", 0, "display_order", 2, "has_my_set", 0);
        row(db, "portal_app", "portal_id", 1, "app_id", 11);
        row(db, "portal_app", "portal_id", 1, "app_id", 12);
        BookInit.getInstance().setPortalId("1");
    }

    @Test
    public void chosenModulesAreStoredForTheGrid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        modules(context);
        Intent intent = new Intent(context, AddCenterSelectActivity.class).putExtra("app_id", "10").putExtra("todoFlag", "0");
        AddCenterSelectActivity activity = Robolectric.buildActivity(AddCenterSelectActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_add_center);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("收文", list.getAdapter().getItem(0));
        assertTrue(list.isItemChecked(0));
        assertFalse(list.isItemChecked(1));

        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        activity.findViewById(R.id.btn_add_center_save).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(19, shadowOf(activity).getResultCode());
        List<AppInfo> saved = new AppliationCenterDao(context).getChildApp("10");
        assertEquals(2, saved.size());
        for (AppInfo app : saved) {
            assertEquals(app.getApp_name(), app.getApp_id() == 12 ? "1" : "0", app.getShowinparent_flag());
        }
    }
}
