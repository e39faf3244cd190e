package com.lorravan.proxy.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.lorravan.proxy.ProxyFixture;
import com.lorravan.proxy.doman.AppInfo;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app records the launcher opens: which package version an app offers, and stopped apps. */
@RunWith(RobolectricTestRunner.class)
public class AppliationCenterDaoTest {

    private SQLiteDatabase db;
    private AppliationCenterDao dao;

    @Before
    public void setUp() throws Exception {
        db = ProxyFixture.freshDatabase();
        ProxyFixture.app(db, 40, "third", "资助申请", 4, "");
        ProxyFixture.version(db, 40, 401, 1, "http://127.0.0.1/apk/401.apk");
        ProxyFixture.version(db, 40, 402, 2, "http://127.0.0.1/apk/402.apk");
        dao = new AppliationCenterDao(ProxyFixture.app());
    }

    private void installed(long version) {
        ContentValues local = new ContentValues();
        local.put("app_id", "40");
        local.put("current_version", version);
        db.replace("mobile_app_info", null, local);
    }

    @Test
    public void anOlderInstalledPackageIsOfferedTheNewestAndTheNewestNeedsNothing() {
        installed(1);
        AppInfo app = dao.getappInfoByAppID(40);
        assertEquals(1, app.getApk_flag());
        assertEquals(402, app.getmAppVersion().getApp_version_id());

        installed(2);
        app = dao.getappInfoByAppID(40);
        assertEquals(3, app.getApk_flag());
        assertEquals(402, app.getmAppVersion().getApp_version_id());
    }

    @Test
    public void aStoppedAppIsNotFound() {
        db.execSQL("update app_info set status_flag = 0 where app_id = '40'");
        assertNull(dao.getappInfoByAppID(40));
        assertNull(dao.getAppInfoByAppCode("third"));
    }
}
