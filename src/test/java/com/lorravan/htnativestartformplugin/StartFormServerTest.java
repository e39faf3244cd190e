package com.lorravan.htnativestartformplugin;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lorravan.htnativestartformplugin.activity.StartDetailActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** 发起流程 (forms part) against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class StartFormServerTest {

    private android.content.Intent mainTabs;

    @Before
    public void signIn() throws Exception {
        mainTabs = AppTests.signIn();
    }

    /**
     * 发起请假 of the app centre (the start plug-in of 请假审批): the start form of the server,
     * required fields first, then a new document for the approver.
     */
    @Test
    public void startALeaveRequest() throws Exception {
        AppTests.mainTabs(mainTabs);
        StartDetailActivity activity = (StartDetailActivity) AppTests.openAppOfCentre("发起请假");
        AppTests.awaitText(activity, "请假天数");
        AppTests.clickText(activity, "发起");
        assertEquals("标题为必填项", AppTests.toast());
        List<EditText> edits = AppTests.shownEditTexts(activity);
        String[] values = {"张三请假2天", "2", "家中有事"};
        for (int i = 0; i < edits.size() && i < values.length; i++) {
            edits.get(i).requestFocus();
            edits.get(i).setText(values[i]);
        }
        AppTests.clickText(activity, "发起");
        AppTests.await("the new document", activity::isFinishing);
        assertEquals("流程已发起", AppTests.toast());
        JSONObject started = null;
        for (Object o : AppTests.portal("docs")) {
            if ("张三请假2天".equals(((JSONObject) o).getString("docTitle"))) {
                started = (JSONObject) o;
            }
        }
        assertEquals("[\"10002\"]", started.getJSONArray("_todo").toJSONString());
    }
}
