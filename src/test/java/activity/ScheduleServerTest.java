package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gov.edu.emportal.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** 日程管理 against the stand-in portal server: the day's schedules, a schedule's form, deleting it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class ScheduleServerTest {

    @Before
    public void signIn() throws Exception {
        AppTests.signIn();
    }

    @Test
    public void todaysSchedulesDetailAndDelete() throws Exception {
        Map<String, Object> extras = new HashMap<>();
        extras.put("app_id", "501");
        extras.put("appName", "日程管理");
        Intent start = com.lorravan.proxy.managerApp.ClentAppUnit.getInstance(RuntimeEnvironment.getApplication())
                .getActivity(com.lorravan.proxy.myenum.ApplicationAllEnum.SCHEDULE, extras);
        ScheduleMainActivity main = Robolectric.buildActivity(ScheduleMainActivity.class, start).setup().get();
        AppTests.awaitText(main, "周例会");
        assertEquals(true, AppTests.texts(main).contains("校园安全检查"));
        assertFalse(AppTests.texts(main).contains("年度工作总结会"));

        AppTests.clickInRow(main, "周例会", R.id.iv_schedule_detail);
        Intent next = shadowOf(main).getNextStartedActivity();
        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, next).setup().get();
        AppTests.awaitText(detail, "教育局三楼会议室");

        AppTests.click(detail, R.id.bt_schedule_delete);
        AppTests.await("the deletion", detail::isFinishing);
        assertEquals("日程已删除", AppTests.toast());
        assertFalse(AppTests.userList("schedules", "10001").contains("\"5001\""));
    }
}
