package com.lorravan.emportal.ui.announcement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** 通知公告 (portal part) against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class AnnouncementServerTest {

    @Before
    public void signIn() throws Exception {
        AppTests.signIn();
    }

    @Test
    public void noticesNewestFirst() throws Exception {
        AnnouncementListActivity activity = AppTests.open(AnnouncementListActivity.class, "app_id", "6", "appShortName", "通知公告");
        AppTests.awaitText(activity, "教师资格认定工作安排");
    }
}
