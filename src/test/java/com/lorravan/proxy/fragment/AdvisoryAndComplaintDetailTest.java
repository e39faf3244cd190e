package com.lorravan.proxy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.gov.edu.emportal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvisoryAndComplaintDetailTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void advisoryDetailShowsTheConsultationTheListHandsOver() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAdvisoryDetailActivity.class)
                .putExtra("consultingMatter", "学籍证明").putExtra("department", "教务处")
                .putExtra("telephone", "010-1234").putExtra("name", "张三")
                .putExtra("mobilePhoneNumber", "13800000000").putExtra("email", "a@b.cn")
                .putExtra("postalcode", "100000").putExtra("title", "如何开具").putExtra("content", "请问流程");
        MyAdvisoryDetailActivity activity = Robolectric.buildActivity(MyAdvisoryDetailActivity.class, intent).setup().get();

        assertEquals("学籍证明", text(activity, R.id.consultingMatter_tv));
        assertEquals("张三", text(activity, R.id.name_tv));
        assertEquals("请问流程", text(activity, R.id.content_tv));
        assertEquals("如何开具", text(activity, R.id.tv_title_title));
        activity.findViewById(R.id.iv_title_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void complaintDetailShowsTheComplaintTheListHandsOver() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyComplaintDetailActivity.class)
                .putExtra("_complainTitle", "办理超时").putExtra("_complainContent", "十天未办结")
                .putExtra("_mobilePhoneNumber", "13800000000").putExtra("_email", "a@b.cn");
        MyComplaintDetailActivity activity = Robolectric.buildActivity(MyComplaintDetailActivity.class, intent).setup().get();

        assertEquals("办理超时", text(activity, R.id._complaint_title));
        assertEquals("十天未办结", text(activity, R.id._complaint_content));
        assertEquals("13800000000", text(activity, R.id._complaint_phone));
        assertEquals("办理超时", text(activity, R.id.tv_title_title));
    }
}
