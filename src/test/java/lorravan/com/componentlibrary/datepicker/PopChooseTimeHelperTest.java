package lorravan.com.componentlibrary.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorravan.myEnum.TimeEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.R;
import lorravan.com.componentlibrary.datepicker.wheelview.WheelView;

@RunWith(RobolectricTestRunner.class)
public class PopChooseTimeHelperTest {

    private Activity activity;
    private PopChooseTimeHelper helper;
    private final List<String> picked = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new PopChooseTimeHelper(activity);
        helper.setOnClickOkListener(new PopChooseTimeHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String text) {
                picked.add(text);
            }
        });
    }

    private View find(int id) {
        return helper.getPop().getContentView().findViewById(id);
    }

    /** Drags the wheel up by one and a fifth items and holds still before lifting (no fling). */
    private static void dragOneItemUp(WheelView wheel) {
        float item = 36 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float x = 10, y = 200;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            wheel.onTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - item * 1.2f * i / 6, 0));
        }
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, x, y - item * 1.2f, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, x, y - item * 1.2f, 0));
    }

    @Test
    public void chosenDateIsHandedOverAndCancelHandsOverNothing() {
        ((WheelView) find(R.id.year)).setCurrentItem(30);   // 2020
        ((WheelView) find(R.id.month)).setCurrentItem(4);   // 05
        ((WheelView) find(R.id.day)).setCurrentItem(6);     // 07
        helper.setTimeEnums(TimeEnum.YEAR, TimeEnum.MONTH, TimeEnum.DAY);
        helper.show(activity.getWindow().getDecorView());
        assertTrue(helper.isShowing());

        find(R.id.btnOK).performClick();
        assertEquals("2020-05-07", picked.get(0));
        assertFalse(helper.isShowing());
        assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0.001f);

        helper.show(activity.getWindow().getDecorView());
        find(R.id.btnCancel).performClick();
        assertEquals("", picked.get(1));
    }

    @Test
    public void scrollingToAShorterMonthClampsTheDay() {
        ((WheelView) find(R.id.year)).setCurrentItem(31);   // 2021, not a leap year
        ((WheelView) find(R.id.month)).setCurrentItem(0);   // 01
        ((WheelView) find(R.id.day)).setCurrentItem(30);    // 31
        helper.setTimeEnums(TimeEnum.YEAR, TimeEnum.MONTH, TimeEnum.DAY);
        helper.show(activity.getWindow().getDecorView());

        dragOneItemUp((WheelView) find(R.id.month));

        assertEquals(1, ((WheelView) find(R.id.month)).getCurrentItem());
        assertEquals("2021-02-28", ((TextView) find(R.id.tv_show_time)).getText().toString());
    }

    @Test
    public void midnightHourAndMinuteAreHandedOverAsShown() {
        ((WheelView) find(R.id.year)).setCurrentItem(30);   // 2020
        ((WheelView) find(R.id.month)).setCurrentItem(4);   // 05
        ((WheelView) find(R.id.day)).setCurrentItem(6);     // 07
        ((WheelView) find(R.id.min)).setCurrentItem(0);     // 00 时
        ((WheelView) find(R.id.sec)).setCurrentItem(5);     // 05 分
        helper.setTimeEnums(TimeEnum.YEAR, TimeEnum.MONTH, TimeEnum.DAY, TimeEnum.HOUR, TimeEnum.SEX);
        helper.show(activity.getWindow().getDecorView());

        find(R.id.btnOK).performClick();
        assertEquals("2020-05-07 00:05", picked.get(0));
    }

    @Test
    public void yearAloneIsShownWithItsUnit() {
        ((WheelView) find(R.id.year)).setCurrentItem(35);
        helper.setTimeEnums(TimeEnum.YEAR);
        assertEquals("2025年", ((TextView) find(R.id.tv_show_time)).getText().toString());
    }
}
