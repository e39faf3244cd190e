package com.lorravan.htcommonformplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lorravan.htcommonformplugin.activity.GeneralFormChildActivity;
import com.lorravan.htcommonformplugin.activity.InitFormFragmentActivity;
import com.lorravan.htcommonformplugin.entity.Regions;
import com.lorravan.htcommonformplugin.fragment.GeneralFormDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** 通用表单 (forms part) against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class CommonFormServerTest {

    private android.content.Intent mainTabs;

    @Before
    public void signIn() throws Exception {
        mainTabs = AppTests.signIn();
    }

    /** 新建表单 of the 待办 tab's menu: a new form of the plug-in's template, sent on to the next person. */
    @Test
    public void startANewForm() throws Exception {
        AppTests.mainTabs(mainTabs);
        android.app.Activity todo = AppTests.openTab("待办");
        AppTests.click(todo, com.gov.edu.emportal.R.id.imageview_daiban_more);
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow();
        android.widget.ListView entries = (android.widget.ListView) menu.getContentView()
                .findViewById(com.gov.edu.emportal.R.id.lv_to_right_menu);
        entries.performItemClick(null, 0, 0);
        GeneralFormChildActivity form = (GeneralFormChildActivity) AppTests.startNext(todo);
        AppTests.awaitText(form, "办公用品申领（张三）");
        AppTests.clickText(form, "提交");
        AppTests.await("the form to be sent", form::isFinishing);
        JSONObject started = null;
        for (Object o : AppTests.portal("commonForms")) {
            if ("办公用品申领（张三）".equals(((JSONObject) o).getString("title"))) {
                started = (JSONObject) o;
            }
        }
        assertEquals("8", started.getString("appId"));
        assertEquals("[\"10003\"]", started.getJSONArray("_todo").toJSONString());
    }

    /** A common form waiting for the user, opened from the to-do list: its fields; the required opinion is asked for, then sent with the action. */
    @Test
    public void agreeToAForm() throws Exception {
        InitFormFragmentActivity host = AppTests.open(InitFormFragmentActivity.class, "app_id", "8");
        AppTests.awaitText(host, "办公用品申领（王五）");
        AppTests.clickListItem(host, "办公用品申领（王五）");
        Intent open = shadowOf(host).getNextStartedActivity();
        GeneralFormChildActivity form = Robolectric.buildActivity(GeneralFormChildActivity.class, open).setup().get();
        AppTests.awaitText(form, "打印纸 5 包");
        AppTests.clickText(form, "同意");
        assertEquals("审批意见为必填项", AppTests.toast());
        AppTests.shownEditTexts(form).get(0).setText("同意申领");
        AppTests.clickText(form, "同意");
        AppTests.await("the action", form::isFinishing);
        assertEquals("操作成功", AppTests.toast());
        for (Object o : AppTests.portal("commonForms")) {
            JSONObject f = (JSONObject) o;
            if ("CF1".equals(f.getString("form_id"))) {
                assertEquals("[\"10001\"]", f.getJSONArray("_done").toJSONString());
                assertEquals("同意申领", f.getJSONObject("_values").getString("opinion"));
            }
        }
    }

    /** A form whose table scrolls sideways: its head, its rows and the region below it are shown. */
    @Test
    public void scrolledTableAndTheRegionBelowAreShown() throws Exception {
        GeneralFormChildActivity form = AppTests.open(GeneralFormChildActivity.class, "app_id", "8", "form_id", "CF1");
        AppTests.awaitText(form, "打印纸 5 包");
        String cell = "[{\"name\":\"%s\",\"value\":\"%s\",\"Mode\":\"0\",\"name_visible\":true,\"percent\":100}]";
        java.util.List<Regions> regions = com.alibaba.fastjson.JSON.parseArray("[{\"region_id\":\"T\",\"region_backcolor\":16777215,\"scroll_flag\":1,\"fielditems\":"
                + String.format(cell, "物品", "数量") + "},{\"region_id\":\"T1\",\"parent_region_id\":\"T\",\"scroll_flag\":1,\"fielditems\":"
                + String.format(cell, "打印纸", "5 包") + "},{\"region_id\":\"T2\",\"parent_region_id\":\"T\",\"scroll_flag\":1,\"fielditems\":"
                + String.format(cell, "墨盒", "2 个") + "},{\"region_id\":\"N\",\"region_backcolor\":16777215,\"fielditems\":" + String.format(cell, "备注", "急用") + "}]", Regions.class);
        form.getSupportFragmentManager().beginTransaction().replace(com.gov.edu.emportal.R.id.layout_general_form_content,
                new GeneralFormDetailFragment(regions, "8")).commitNow();
        for (String shown : new String[]{"数量", "5 包", "2 个", "急用"}) {
            assertTrue(shown, AppTests.viewWithText(form, shown).isShown());
        }
    }

    /** The to-do list of common forms. */
    @Test
    public void toDoForms() throws Exception {
        AppTests.awaitText(AppTests.open(InitFormFragmentActivity.class, "app_id", "8"), "办公用品申领（王五）");
    }
}
