package com.lorravan.proxy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.ProxyFixture;
import com.lorravan.proxy.activity.EDUHomeActivity;
import com.lorravan.proxy.activity.H5UniversalActivity;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A common app on the home page opens through OpenAppUtil; a newer package is offered first. */
@RunWith(RobolectricTestRunner.class)
public class OpenAppUtilTest {

    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        db = ProxyFixture.freshDatabase();
        ProxyFixture.app(db, 20, "020", "首页", 0, "");
        ProxyFixture.app(db, 40, "H5_xlcx", "学历查询", 3, "");
        ProxyFixture.version(db, 40, 401, 2, "http://127.0.0.1/h5/xlcx/index.html");
        ProxyFixture.signIn("zhangsan", "Abc12345");
    }

    @After
    public void tearDown() {
        ClassUtil.appInfo = null;
    }

    private EDUHomeActivity openTheApp() {
        EDUHomeActivity home = Robolectric.buildActivity(EDUHomeActivity.class).setup().get();
        GridView grid = (GridView) home.findViewById(R.id.gv);
        View cell = ProxyFixture.rowOf(ProxyFixture.viewWithText(home, "学历查询"));
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        return home;
    }

    @Test
    public void aPackageNotYetFetchedIsOfferedAndDecliningOpensTheApp() {
        EDUHomeActivity home = openTheApp();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("升级", ((TextView) offer.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("应用名称：学历查询\n大小：2048kb", ((TextView) offer.findViewById(R.id.txt_msg)).getText().toString());
        assertNull(shadowOf(home).getNextStartedActivity());

        offer.findViewById(R.id.btn_neg).performClick();
        assertFalse(offer.isShowing());
        assertEquals(H5UniversalActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCurrentPackageOpensAtOnce() {
        ContentValues local = new ContentValues();
        local.put("app_id", "40");
        local.put("current_version", 2);
        db.insert("mobile_app_info", null, local);

        EDUHomeActivity home = openTheApp();
        assertEquals(H5UniversalActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
