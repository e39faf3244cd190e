package activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import Interface.SelectPoisition;

import com.example.schedulemanagerlibrary.R;
import com.lorravan.proxy.doman.schedulebean.ScheduleCpId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduleDetailActivityTest {

    @Test
    public void showsTheScheduleFormAndPicksItsPlace() {
        ScheduleMainActivityTest.offline();
        // as the list, the search and a reminder start it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity.class)
                .putExtra("app_id", "501").putExtra("sch_id", "77").putExtra("flag", "1");
        ScheduleDetailActivity activity = Robolectric.buildActivity(ScheduleDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_schedule_delete).getVisibility());
        assertEquals("日程信息", ((TextView) activity.findViewById(R.id.tv_schedule_form_tab)).getText().toString());
        assertEquals("网络不可用", ((TextView) activity.findViewById(R.id.tv_schedule_form_title)).getText().toString());

        activity.findViewById(R.id.tv_schedule_form_place).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchedulePoiSearchActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("501", picker.getStringExtra("app_id"));
        ScheduleCpId place = new ScheduleCpId();
        place.cpTitle = "第一会议室";
        SelectPoisition.getInstances().mSelectPoisitionInterface.OnLocationChange(place);
        assertEquals("第一会议室", ((TextView) activity.findViewById(R.id.tv_schedule_form_place)).getText().toString());

        activity.findViewById(R.id.bt_schedule_delete).performClick();
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        activity.success("{\"code\":200}", 0, "deleteSchedule");
        assertEquals("日程已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void theFormStaysAfterTheScreenTurns() {
        ScheduleMainActivityTest.offline();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity.class)
                .putExtra("app_id", "501").putExtra("sch_id", "77");
        ScheduleDetailActivity activity = Robolectric.buildActivity(ScheduleDetailActivity.class, intent).setup()
                .recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_schedule_form_place).performClick();
        assertEquals("501", shadowOf(activity).getNextStartedActivity().getStringExtra("app_id"));
    }
}
