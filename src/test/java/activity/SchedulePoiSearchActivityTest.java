package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import Interface.SelectPoisition;

import com.example.schedulemanagerlibrary.R;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshListView;
import com.lorravan.proxy.doman.schedulebean.ScheduleCpId;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** The place picker of a schedule, with the stand-in server's map service (ServerApp) behind its place search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class SchedulePoiSearchActivityTest {

    private final List<ScheduleCpId> picked = new ArrayList<>();

    private SchedulePoiSearchActivity start() {
        ScheduleMainActivityTest.offline();
        SelectPoisition.getInstances().mSelectPoisitionInterface = new SelectPoisition.SelectPoisitionInterface() {
            @Override
            public void OnLocationChange(ScheduleCpId place) {
                picked.add(place);
            }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchedulePoiSearchActivity.class).putExtra("app_id", "501");
        return Robolectric.buildActivity(SchedulePoiSearchActivity.class, intent).setup().get();
    }

    @Test
    public void aCommonPlaceIsPickedWithItsCoordinates() {
        SchedulePoiSearchActivity activity = start();
        assertEquals("定位", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        // the server's common places (schplace/getcommonplacelist)
        activity.success("{\"code\":200,\"result\":{\"list\":[{\"cpTitle\":\"第一会议室\",\"cpLatitude\":\"39.9\",\"cpLongitude\":\"116.4\"},"
                + "{\"cpTitle\":\"无坐标\"}]}}", 0, "oftenPosition");
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_schedule_list)).getRefreshableView();
        assertEquals(1, activity.mSchedulePoiAdapter.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("第一会议室", picked.get(0).cpTitle);
        assertEquals("39.9", picked.get(0).cpLatitude);
        assertEquals("116.4", picked.get(0).cpLongitude);
    }

    /** The places of the map service (the stand-in's) whose name holds the keyword, in the current city. */
    private static List<String> found(SchedulePoiSearchActivity activity, String keyword) throws Exception {
        EditText search = (EditText) activity.findViewById(R.id.et_search);
        search.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_current_root).getVisibility());
        search.setText(keyword);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> titles = new ArrayList<>();
        AppTests.await("the places found", () -> activity.mSchedulePoiAdapter.getCount() > 0);
        for (int i = 0; i < activity.mSchedulePoiAdapter.getCount(); i++) {
            titles.add(activity.mSchedulePoiAdapter.getItem(i).toString());
        }
        return titles;
    }

    /**
     * A place is found by name in the city (北京 until a fix names another) and picked with its
     * coordinates; back in search mode returns to the common places; the current fix is picked.
     */
    @Test
    public void aPlaceFoundByNameOrTheCurrentFixIsPicked() throws Exception {
        SchedulePoiSearchActivity activity = start();
        assertEquals("[教育局三楼会议室]", found(activity, "会议室").toString());
        // the common places answer late: the places found stay alone in the list
        activity.success("{\"code\":200,\"result\":{\"list\":[{\"cpTitle\":\"第一会议室\",\"cpLatitude\":\"39.9\",\"cpLongitude\":\"116.4\"}]}}", 0, "oftenPosition");
        assertEquals(1, activity.mSchedulePoiAdapter.getCount());
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_schedule_list)).getRefreshableView();
        list.performItemClick(null, 1, 1);
        assertEquals("教育局三楼会议室", picked.get(0).cpTitle);
        assertEquals("39.9087", picked.get(0).cpLatitude);
        assertEquals("116.3975", picked.get(0).cpLongitude);
        assertTrue(activity.isFinishing());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        found(activity, "会议室");
        // back in search mode returns to the common places instead of closing
        activity.findViewById(R.id.title_left_button).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_current_root).getVisibility());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());

        activity.findViewById(R.id.tv_current_value).performClick();
        assertEquals("31.2", picked.get(1).cpLatitude);
        assertEquals("121.5", picked.get(1).cpLongitude);
        assertEquals(2000, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
