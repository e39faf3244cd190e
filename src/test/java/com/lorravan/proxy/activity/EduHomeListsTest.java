package com.lorravan.proxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.gov.edu.emportal.R;
import com.lorravan.addressbook.InitWebView;
import com.lorravan.htworkflowformpluginnew.activity.WorkFlowFormDetalActivity;
import com.lorravan.proxy.ProxyFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The lists the home page opens: notices, consultations, service topics (the server's public lists). */
@RunWith(RobolectricTestRunner.class)
public class EduHomeListsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startForTests();
    }

    @Test
    public void aNoticeOpensItsPage() {
        Intent intent = new Intent(ProxyFixture.app(), EDUNoticeActivity.class).putExtra("appId", "6");
        EDUNoticeActivity activity = Robolectric.buildActivity(EDUNoticeActivity.class, intent).setup().get();
        ProxyFixture.await(() -> ProxyFixture.viewWithText(activity, "关于开展2024年春季学期开学工作的通知") != null);

        ProxyFixture.rowOf(ProxyFixture.viewWithText(activity, "关于开展2024年春季学期开学工作的通知")).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(InitWebView.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/java/web/notice_N1", page.getStringExtra("url"));
    }

    /** A pull-to-refresh of the notices takes the old rows away at once; the server's rows come back with the reply. */
    @Test
    public void aRefreshOfTheNoticesShowsNoStaleRows() {
        Intent intent = new Intent(ProxyFixture.app(), EDUNoticeActivity.class).putExtra("appId", "6");
        EDUNoticeActivity activity = Robolectric.buildActivity(EDUNoticeActivity.class, intent).setup().get();
        String title = "关于开展2024年春季学期开学工作的通知";
        ProxyFixture.await(() -> ProxyFixture.viewWithText(activity, title) != null);

        View list = activity.findViewById(R.id.xrc_view);
        long t = 0;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1200; y += 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, 1200, 0));

        assertNull("no row of the old list to tap", ProxyFixture.viewWithText(activity, title));
        ProxyFixture.await(() -> ProxyFixture.viewWithText(activity, title) != null);
    }

    private static Intent openRow(android.app.Activity activity, String text) {
        ProxyFixture.await(() -> ProxyFixture.viewWithText(activity, text) != null);
        ProxyFixture.rowOf(ProxyFixture.viewWithText(activity, text)).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void aConsultationAndAServiceTopicOpenTheirPages() {
        Intent consultations = new Intent(ProxyFixture.app(), ServiceConsulationActivity.class).putExtra("appId", "6");
        Intent page = openRow(Robolectric.buildActivity(ServiceConsulationActivity.class, consultations).setup().get(), "如何办理学籍转接？");
        assertEquals(InitWebView.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/java/web/consult_C1", page.getStringExtra("url"));

        Intent topics = new Intent(ProxyFixture.app(), ServiceSubjectActivity.class).putExtra("appId", "6");
        page = openRow(Robolectric.buildActivity(ServiceSubjectActivity.class, topics).setup().get(), "学籍查询");
        assertEquals(server.url() + "/java/web/service_S1", page.getStringExtra("url"));
    }

    @Test
    public void theTransactionDirectoryOpensTheFormOfAWork() {
        Intent intent = new Intent(ProxyFixture.app(), TransactionDirActivity.class).putExtra("appId", "38").putExtra("positon", 1);
        Intent form = openRow(Robolectric.buildActivity(TransactionDirActivity.class, intent).setup().get(), "学历认证");
        assertEquals(WorkFlowFormDetalActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("学历认证", form.getStringExtra("DocTitle"));
        assertEquals("xlrz", form.getStringExtra("ext2"));
    }
}
