package com.lorravan.htexceptionmanage;

import com.gov.edu.emportal.R;
import com.lorravan.htexceptionmanage.activity.InitManageExceptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** 提醒中心 (forms part) against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class AlertServerTest {

    @Before
    public void signIn() throws Exception {
        AppTests.signIn();
    }

    /** The user's alerts, and the source of one. */
    @Test
    public void alertsAndTheirSource() throws Exception {
        InitManageExceptionActivity activity = AppTests.open(InitManageExceptionActivity.class, "app_id", "9");
        AppTests.awaitText(activity, "数据同步异常");
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.lv_exception);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppTests.awaitText(activity, "连接超时");
    }
}
