package activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.schedulemanagerlibrary.R;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleSearchActivityTest {

    @Test
    public void searchesByTitleAndOpensTheFoundSchedule() {
        ScheduleMainActivityTest.offline();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleSearchActivity.class).putExtra("app_id", "501");
        ScheduleSearchActivity activity = Robolectric.buildActivity(ScheduleSearchActivity.class, intent).setup().get();
        EditText search = (EditText) activity.findViewById(R.id.et_search_content);
        search.setText("周会");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("网络不可用，请检查网络设置", ((TextView) activity.findViewById(R.id.empty_state_text)).getText().toString());

        activity.success("{\"code\":200,\"result\":{\"list\":[{\"schId\":\"77\",\"schTitle\":\"部门周会\","
                + "\"startTime\":\"2024-05-06 09:00:00\",\"endTime\":\"2024-05-06 10:00:00\"}]}}", 0, "getList");
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_schedule_search_list)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(adapter.getCount() - 1, null, list);
        assertEquals("部门周会", ((TextView) row.findViewById(R.id.tv_schedule_title)).getText().toString());
        assertEquals("2024-05-06 09:00:00 - 2024-05-06 10:00:00", ((TextView) row.findViewById(R.id.tv_schedule_time)).getText().toString());
        row.findViewById(R.id.iv_schedule_detail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("app_id"));
        assertEquals("77", detail.getStringExtra("sch_id"));
    }
}
