package com.lorravan.emportal.ui.detail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** A to-do document's page of the portal part (its flow steps) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class DetailServerTest {

    @Before
    public void signIn() throws Exception {
        AppTests.signIn();
    }

    @Test
    public void flowStepsOfADocument() throws Exception {
        DetailActivity activity = AppTests.open(DetailActivity.class, "DocId", "D4", "DocTitle", "关于召开全市教育工作会议的通知",
                "DocType", "发文流程", "Kind", "SYS4", "TodoFlag", "1", "app_id", "2");
        AppTests.awaitText(activity, "科室审核  张三  2024-02-21 09:00:00");
    }
}
