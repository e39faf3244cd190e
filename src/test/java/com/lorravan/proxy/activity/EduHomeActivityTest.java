package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.gov.edu.emportal.R;
import com.king.zxing.CaptureActivity;
import com.lorravan.addressbook.InitWebView;
import com.lorravan.proxy.ProxyFixture;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** 首页: the server's lists, their "more" screens and the QR scan. */
@RunWith(RobolectricTestRunner.class)
public class EduHomeActivityTest {

    private EDUHomeActivity home;

    @Before
    public void setUp() throws Exception {
        SQLiteDatabase db = ProxyFixture.freshDatabase();
        ProxyFixture.app(db, 20, "020", "首页", 0, "");
        ProxyFixture.app(db, 7, "com_filescenter", "资料库", 1, "com_filescenter");
        ProxyFixture.signIn("zhangsan", "Abc12345");
        home = Robolectric.buildActivity(EDUHomeActivity.class).setup().get();
    }

    private String next() {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next.getComponent().getClassName();
    }

    /** Each list stands under its heading with its "more" link, which opens its screen; the app grid has columns. */
    @Test
    public void theHomeShowsTheServersListsAndTheirMoreScreens() {
        ProxyFixture.await(() -> ProxyFixture.viewWithText(home, "学籍查询") != null
                && ProxyFixture.viewWithText(home, "教师资格认定工作安排") != null
                && ProxyFixture.viewWithText(home, "如何办理学籍转接？") != null);
        int[][] headed = {{R.id.tv_more, R.id.xrc_service_subject}, {R.id.tv_service_consul_more, R.id.xrc_service_consulation},
                {R.id.tv_notice_more, R.id.xrc_notice}};
        for (int[] pair : headed) {
            ViewGroup lists = (ViewGroup) home.findViewById(pair[0]).getParent();
            assertEquals(lists.indexOfChild(home.findViewById(pair[0])) + 1, lists.indexOfChild(home.findViewById(pair[1])));
        }
        assertEquals(4, (int) ReflectionHelpers.getField(home.findViewById(R.id.gv), "mRequestedNumColumns"));
        // the grid's last tile adds common services
        ProxyFixture.await(() -> ProxyFixture.viewWithText(home, "添加") != null);
        android.widget.GridView grid = (android.widget.GridView) home.findViewById(R.id.gv);
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(last), last, last);
        assertEquals(AddServiceActivity.class.getName(), next());

        home.findViewById(R.id.tv_more).performClick();
        assertEquals(ServiceSubjectActivity.class.getName(), next());
        home.findViewById(R.id.tv_notice_more).performClick();
        assertEquals(EDUNoticeActivity.class.getName(), next());
        home.findViewById(R.id.tv_service_consul_more).performClick();
        assertEquals(ServiceConsulationActivity.class.getName(), next());
    }

    @Test
    public void aScannedCodeConfirmsAWebLoginOrOpensItsPage() {
        ProxyFixture.viewWithText(home, "扫一扫").performClick();
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(home).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "{\"qrid\":\"QR42\",\"businessType\":\"NA\"}"));
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(EDULoginWebActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("QR42", login.getStringExtra("qrid"));

        shadowOf(home).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "{\"qrid\":\"QR43\",\"businessType\":\"10000\"}"));
        assertEquals(SilentLivenessActivity.class.getName(), next());

        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://127.0.0.1/page"));
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(InitWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", page.getStringExtra("url"));
    }

    @Test
    public void theBannerShowsTheServersPicturesAndATapOpensItsPage() throws Exception {
        ViewPager pages = pager(home.findViewById(R.id.banner));
        ProxyFixture.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2 && pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(InitWebView.class.getName(), page.getComponent().getClassName());
        assertEquals(ProxyFixture.server().url() + "/java/filecontroller/picture/com_notice.png", page.getStringExtra("url"));
    }

    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
