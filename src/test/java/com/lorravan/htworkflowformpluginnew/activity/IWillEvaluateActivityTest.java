package com.lorravan.htworkflowformpluginnew.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.RatingStar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IWillEvaluateActivityTest {

    /** Taps the star view on its n-th star (1 to 5). */
    private static void tapStar(View stars, int n) {
        stars.layout(0, 0, 500, 100);
        float x = 100 * n - 50;
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 50, 0));
    }

    @Test
    public void totalOfTheFiveRatingsGivesTheVerdict() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IWillEvaluateActivity.class)
                .putExtra("docId", "d1").putExtra("docTitle", "办理事项").putExtra("systemCode", "s1");
        IWillEvaluateActivity activity = Robolectric.buildActivity(IWillEvaluateActivity.class, intent).setup().get();
        assertEquals("办理事项", ((TextView) activity.findViewById(R.id.tv_evaluate_des_title)).getText().toString());
        TextView result = (TextView) activity.findViewById(R.id.tv_evaluate_result);

        int[] ids = {R.id.ratingStar1, R.id.ratingStar2, R.id.ratingStar3, R.id.ratingStar4};
        int[] stars = {4, 4, 3, 5};
        for (int i = 0; i < ids.length; i++) {
            tapStar(activity.findViewById(ids[i]), stars[i]);
        }
        // no verdict until every item is rated
        assertEquals("", result.getText().toString());
        tapStar(activity.findViewById(R.id.ratingStar5), 4);
        assertEquals("满意（20=<总分<25）", result.getText().toString());

        tapStar(activity.findViewById(R.id.ratingStar3), 1);
        assertEquals("基本满意（15=<总分<20）", result.getText().toString());
        for (int id : new int[]{R.id.ratingStar1, R.id.ratingStar2, R.id.ratingStar3, R.id.ratingStar4, R.id.ratingStar5}) {
            tapStar(activity.findViewById(id), 5);
        }
        assertEquals("很满意（总分=25分）", result.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_commit).getVisibility());
    }
}
