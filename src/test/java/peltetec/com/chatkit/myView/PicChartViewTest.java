package peltetec.com.chatkit.myView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import peltetec.com.chatkit.R;
import peltetec.com.chatkit.domain.DetectionValue;
import peltetec.com.chatkit.domain.PicHistData;
import peltetec.com.chatkit.listener.CallBackDetectionOnClick;

@RunWith(RobolectricTestRunner.class)
public class PicChartViewTest {

    private static final String PIE = "{\"color\":[\"#FF0000\",\"#00FF00\"],\"series\":["
            + "{\"type\":\"bar\",\"name\":\"other\",\"data\":[\"1\"]},"
            + "{\"type\":\"pie\",\"name\":\"份额\",\"data\":[{\"name\":\"甲\",\"value\":\"30\"},{\"name\":\"乙\",\"value\":\"70\"}]}]}";

    @Test
    public void thePieSeriesBecomesTheChartAndItsTotal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PicChartView chart = new PicChartView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(chart);
        chart.initPicChart(JSON.parseObject(PIE, PicHistData.class));

        assertEquals(100.0, chart.getTotal(), 0.001);
        assertEquals("100", ((TextView) chart.findViewById(R.id.tv_number)).getText().toString());
        assertTrue(chart.findViewById(R.id.circle_view) instanceof CircleChartView);
    }

    @Test
    public void aLegendAlignedInTheLayoutIsShownUnderTheChart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PicChartView chart = new PicChartView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.legend_align, "3").build());
        activity.setContentView(chart);
        chart.initPicChart(JSON.parseObject(PIE, PicHistData.class));

        ViewGroup legend = (ViewGroup) chart.findViewById(R.id.layout_name_value);
        assertEquals(2, legend.getChildCount());
        assertEquals("30.000%", ((TextView) legend.getChildAt(0).findViewById(R.id.tv_bili)).getText().toString());
    }

    @Test
    public void aTapSelectsTheSectorUnderItAndTellsTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleChartView view = new CircleChartView(activity);
        final List<String> events = new ArrayList<>();
        view.setCallBackDetectionOnClick(new CallBackDetectionOnClick() {
            @Override
            public void onClick(boolean checked, DetectionValue value) {
                events.add(checked + " " + value.name);
            }

            @Override
            public void onTotal(double total) {
                events.add("total " + (int) total);
            }
        });
        List<DetectionValue> values = new ArrayList<>();
        values.add(new DetectionValue("#FF0000", 30, "甲", "1"));
        values.add(new DetectionValue("#00FF00", 70, "乙", "2"));
        view.setNumbers(values);
        view.layout(0, 0, 200, 200);

        // clockwise from 12 o'clock: the right side (90°) is in 甲's first 108°, the left in 乙's
        tap(view, 170, 100);
        tap(view, 30, 100);
        tap(view, 30, 100);
        assertEquals("[total 100, true 甲, true 乙, false 乙]", events.toString());
        assertEquals(-1, view.sectorAt(199, 0));
        view.setCircleCenterScale(2f);
        assertEquals(-1, view.sectorAt(100, 100));
        assertFalse(view.sectorAt(100, 20) < 0);
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
