package com.lorravan.emportal.ui.announcement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lorravan.addressbook.InitWebView;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshListView;
import com.lorravan.emportal.R;
import com.lorravan.testsupport.NoServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementListActivityTest {

    /** the requests of the screen fail at once: nothing listens */
    @Rule
    public NoServer noServer = new NoServer();

    private AnnouncementListActivity open() {
        // as the app centre starts the notice app (TZGG): its id, name and configuration
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnouncementListActivity.class)
                .putExtra("app_id", "7").putExtra("appShortName", "通知公告").putExtra("showimg", "1");
        return Robolectric.buildActivity(AnnouncementListActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheNoticesAndOpensOneInTheWebView() {
        AnnouncementListActivity activity = open();
        activity.success("{\"code\":200,\"msg\":\"\",\"result\":["
                + "{\"title\":\"放假通知\",\"url\":\"http://127.0.0.1:1/n/1\",\"otherInfo1\":\"2024-01-02\",\"otherInfo2\":\"办公室\"},"
                + "{\"title\":\"会议安排\",\"url\":\"\"}]}", 2, "getNoticeListByCondition");
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_announcement)).getRefreshableView();
        // the pull header is row 0
        assertEquals(3, list.getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_announcement_empty).getVisibility());
        list.performItemClick(null, 1, 1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/n/1", web.getStringExtra("url"));
        assertEquals("放假通知", web.getStringExtra("appShortName"));
        // a notice without an address opens nothing
        list.performItemClick(null, 2, 2);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRefusedRequestShowsTheEmptyList() {
        AnnouncementListActivity activity = open();
        activity.success("{\"code\":500,\"msg\":\"服务异常\"}", 2, "getNoticeListByCondition");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_announcement_empty).getVisibility());
    }
}
