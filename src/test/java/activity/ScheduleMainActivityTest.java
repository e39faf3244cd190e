package activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.schedulemanagerlibrary.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleMainActivityTest {

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The intent the program's app launcher builds for the SCHEDULE (日程管理) menu entry. */
    private static Intent start() throws Exception {
        java.util.Map<String, Object> extras = new java.util.HashMap<>();
        extras.put("app_id", "501");
        extras.put("appName", "日程管理");
        extras.put("com_schedule_mobileconfig_detailview_config", "1");
        // the entry keeps the app of the last launch under it (of any test of the run): none here
        com.lorravan.proxy.myenum.ApplicationAllEnum.SCHEDULE.mAppInfo = null;
        Intent intent = com.lorravan.proxy.managerApp.ClentAppUnit.getInstance(RuntimeEnvironment.getApplication())
                .getActivity(com.lorravan.proxy.myenum.ApplicationAllEnum.SCHEDULE, extras);
        assertEquals(ScheduleMainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Before
    public void setUp() {
        offline();
    }

    @Test
    public void showsTodayMovesByDayAndOpensSearchAndDetail() throws Exception {
        ScheduleMainActivity activity = Robolectric.buildActivity(ScheduleMainActivity.class, start()).setup().get();
        assertEquals("日程管理", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        TextView date = (TextView) activity.findViewById(R.id.tv_schedule_date);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
        assertEquals(today, date.getText().toString());
        assertEquals("网络不可用，请检查网络设置",
                ((TextView) activity.findViewById(R.id.empty_state_text)).getText().toString());

        activity.findViewById(R.id.iv_schedule_next_day).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime()), date.getText().toString());

        activity.findViewById(R.id.iv_schedule_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("501", search.getStringExtra("app_id"));
        assertEquals("1", search.getStringExtra("com_schedule_mobileconfig_detailview_config"));

        // the day's list as the server answers schschedule/findPage
        activity.success("{\"code\":200,\"result\":{\"list\":[{\"schId\":\"77\",\"schTitle\":\"周会\","
                + "\"startTime\":\"" + today + " 09:00:00\",\"endTime\":\"" + today + " 10:00:00\",\"priority\":\"1\"}]}}", 0, "getDayList");
        ListView list = ((com.lorravan.commonx.pulltorefresh.library.PullToRefreshListView)
                activity.findViewById(R.id.lv_schedule_main_list)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(adapter.getCount() - 1, null, list);
        assertEquals("周会", ((TextView) row.findViewById(R.id.tv_schedule_title)).getText().toString());
        assertEquals("09:00 - 10:00", ((TextView) row.findViewById(R.id.tv_schedule_time)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_schedule_priority).getVisibility());
        row.findViewById(R.id.iv_schedule_detail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("77", detail.getStringExtra("sch_id"));
        assertEquals("1", detail.getStringExtra("flag"));
    }

    @Test
    public void anEmptyDayShowsTheEmptyView() throws Exception {
        ScheduleMainActivity activity = Robolectric.buildActivity(ScheduleMainActivity.class, start()).setup().get();
        activity.success("{\"code\":200,\"result\":{\"list\":[]}}", 0, "getDayList");
        assertEquals("当天没有日程", ((TextView) activity.findViewById(R.id.empty_state_text)).getText().toString());
    }
}
