package com.lorravan.htworkflowformpluginnew.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RadioButton;

import com.gov.edu.emportal.R;
import com.lorravan.htworkflowformpluginnew.activity.InitWorkFlowFormActivity;
import com.lorravan.htworkflowformpluginnew.entity.Doc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** The done and "mine" pages of the workflow host against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class WorkFlowListServerTest {

    @Before
    public void signIn() throws Exception {
        AppTests.signIn();
    }

    /** The titles of the documents a page lists now. */
    static String shown(Fragment page) {
        ListView list = (ListView) page.getView().findViewById(R.id.lv_workflow_list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; list != null && i < list.getCount(); i++) {
            out.append(((Doc) list.getItemAtPosition(i)).getDocTitle()).append('|');
        }
        return out.toString();
    }

    /** 已办: the documents the user handled; 我的: those he started, and (switched) those he follows. */
    @Test
    public void doneAndMineLists() throws Exception {
        InitWorkFlowFormActivity host = AppTests.open(InitWorkFlowFormActivity.class, "app_id", "2", "appShortName", "待办");
        Fragment done = null;
        Fragment mine = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkFlowFormMineListFragment) {
                mine = f;
            } else if (f instanceof WorkFlowFormTodoListFragment && f.getArguments().getInt("STATE_FRAGMENT_SHOW") == 1) {
                done = f;
            }
        }
        final Fragment donePage = done;
        final Fragment minePage = mine;
        AppTests.await("the done list", () -> shown(donePage).contains("张三请假申请（3天）"));
        assertTrue(shown(donePage).contains("关于召开全市教育工作会议的通知"));
        assertFalse(shown(donePage).contains("2024年教师培训计划"));
        AppTests.await("the started list", () -> shown(minePage).contains("张三请假申请（3天）"));
        ((RadioButton) minePage.getView().findViewById(R.id.rb_mine_fav)).setChecked(true);
        AppTests.await("the followed list", () -> shown(minePage).contains("关于报送2024年教育统计数据的通知")
                && !shown(minePage).contains("张三请假申请（3天）"));
    }
}
