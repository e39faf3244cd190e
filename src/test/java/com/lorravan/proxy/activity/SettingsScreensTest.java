package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.api.BookInit;
import com.lorravan.app.Constant;
import com.lorravan.domain.ApcUserdefinePortal;
import com.lorravan.listener.CallbackMX;
import com.lorravan.proxy.ProxyFixture;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.util.PrivacyDetailActivity;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的设置 and the portal's settings entries: font size and portal switch, kept per user and portal. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final List<String> told = new ArrayList<>();
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        db = ProxyFixture.freshDatabase();
        BookInit.getInstance().setCrrentUserId("10001");
        BookInit.getInstance().setmCallbackMX(new CallbackMX.DefaultCallBackMX() {
            @Override
            public void updatePortalSizeStyle(String home, String color, String font) {
                told.add(home + "/" + color + "/" + font);
            }
        });
        ApcUserdefinePortal mine = new ApcUserdefinePortal();
        mine.user_id = "10001";
        mine.portal_id = ProxyFixture.PORTAL;
        mine.using_home_style = 2;
        AppliationCenterDao dao = new AppliationCenterDao(ProxyFixture.app());
        dao.saveUserDefinePortal(mine);
        dao.getUserDefinePortal();
    }

    @After
    public void tearDown() {
        Constant.TEXTVIEWSIXE = 1.0f;
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** 我的设置 shows the size of the caches that its clear-cache row empties; its rows open their screens. */
    @Test
    public void mySettingsRowsOpenTheirScreens() throws Exception {
        java.nio.file.Files.write(new File(ProxyFixture.app().getCacheDir(), "p1.jpg").toPath(), new byte[4096]);
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        String size = ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString();
        settings.findViewById(R.id.ll_cache).performClick();
        Intent clear = shadowOf(settings).getNextStartedActivity();
        assertEquals(ClearCacheActivity.class.getName(), clear.getComponent().getClassName());
        ClearCacheActivity clearing = Robolectric.buildActivity(ClearCacheActivity.class, clear).setup().get();
        assertEquals(((TextView) clearing.findViewById(R.id.tv_cache_size)).getText().toString(), size);
        assertTrue(size, !size.startsWith("0"));
        settings.findViewById(R.id.ll_about).performClick();
        assertEquals(AboutActivity.class.getName(), next(settings));
        settings.findViewById(R.id.ll_privacy).performClick();
        assertEquals(PrivacyDetailActivity.class.getName(), next(settings));
        settings.findViewById(R.id.ll_manual).performClick();
        assertEquals(UserManualActivity.class.getName(), next(settings));
    }

    @Test
    public void aChosenFontSizeIsKeptForTheUserAndTheHostIsTold() {
        TextViewSizeActivity size = Robolectric.buildActivity(TextViewSizeActivity.class).setup().get();
        assertTrue(((RadioButton) size.findViewById(R.id.rb_size_standard)).isChecked());
        ((RadioButton) size.findViewById(R.id.rb_size_huge)).performClick();

        assertEquals(3, new AppliationCenterDao(size).getUserDefinePortal(ProxyFixture.PORTAL).using_font_style);
        assertEquals(Collections.singletonList("2/0/3"), told);
        assertEquals(1.3f, size.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void anotherPortalBecomesTheDefaultWithItsOwnStyles() {
        ContentValues portal = new ContentValues();
        portal.put("portal_id", "1002");
        portal.put("portal_name", "校园门户");
        portal.put("is_default", -1);
        portal.put("display_order", 2);
        portal.put("home_style", 4);
        portal.put("font_style", 1);
        portal.put("status_flag", 1);
        db.insert("emp_portal", null, portal);
        ContentValues corp = new ContentValues();
        corp.put("corp_id", 1);
        corp.put("portal_id", "1002");
        corp.put("status_flag", 1);
        db.insert("emp_corp_portal", null, corp);

        PortalSwitchActivity switcher = Robolectric.buildActivity(PortalSwitchActivity.class).setup().get();
        assertEquals(View.VISIBLE, ProxyFixture.rowOf(ProxyFixture.viewWithText(switcher, "教育门户")).findViewById(R.id.iv_portal_selected).getVisibility());
        ListView list = (ListView) switcher.findViewById(R.id.lv_portal_switch);
        View row = ProxyFixture.rowOf(ProxyFixture.viewWithText(switcher, "校园门户"));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_portal_selected).getVisibility());
        list.performItemClick(row, list.getPositionForView(row), 0);

        assertTrue(switcher.isFinishing());
        assertEquals("1002", BookInit.getInstance().getPortalId());
        Cursor defaults = db.rawQuery("select portal_id from emp_portal where is_default > 0", null);
        assertTrue(defaults.moveToFirst());
        assertEquals("1002", defaults.getString(0));
        assertEquals(1, defaults.getCount());
        defaults.close();
        assertEquals(Collections.singletonList("4/0/1"), told);
    }
}
