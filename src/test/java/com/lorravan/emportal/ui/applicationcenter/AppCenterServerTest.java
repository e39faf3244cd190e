package com.lorravan.emportal.ui.applicationcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.emportal.ui.announcement.AnnouncementListActivity;
import com.lorravan.htcommonformplugin.activity.InitFormFragmentActivity;
import com.lorravan.htexceptionmanage.activity.InitManageExceptionActivity;
import com.lorravan.proxy.activity.EDUSummaryEvaluation;
import com.lorravan.proxy.activity.StatisticalReportActivity;

import activity.ScheduleMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** 应用中心 (portal part) against the stand-in portal server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class AppCenterServerTest {

    private Intent mainTabs;

    @Before
    public void signIn() throws Exception {
        mainTabs = AppTests.signIn();
    }

    /** The user's use of an app of portal 1001 at the server: 1 in use, -1 removed (or not yet added). */
    static int using(String appId) {
        for (Object o : JSON.parseArray(AppTests.server().service(standin.portal.PortalService.class).tableJson("user_apc_portal_app"))) {
            JSONObject row = (JSONObject) o;
            if ("10001".equals(row.getString("_user_id")) && "1001".equals(row.getString("portal_id")) && appId.equals(row.getString("app_id"))) {
                return row.getIntValue("user_using");
            }
        }
        return 0;
    }

    /**
     * An app is removed from the app centre; 添加应用 lists it with the apps the portal includes but
     * not at first; all are added at the server, and all, the removed one too, then open from the
     * centre at once.
     */
    @Test
    public void removeAnAppAndAddItBackWithTheAppsNotAtFirst() throws Exception {
        ApplicationCenterActivity centre = AppTests.open(ApplicationCenterActivity.class, "appShortName", "应用中心");
        AppTests.awaitText(centre, "通知公告");
        AppTests.clickInRow(centre, "通知公告", R.id.iv_app_center_delete);
        AppTests.await("the removal at the server", () -> using("6") == -1);

        AppTests.click(centre, R.id.iv_menu);
        Intent next = shadowOf(centre).getNextStartedActivity();
        ApplicationCenterAddActivity add = org.robolectric.Robolectric.buildActivity(ApplicationCenterAddActivity.class, next).setup().get();
        for (String name : new String[]{"通知公告", "通用表单", "提醒中心", "日程管理", "汇总评价", "统计报表"}) {
            AppTests.awaitText(add, name);
            AppTests.clickListItem(add, name);
            Intent message = shadowOf(add).getNextStartedActivity();
            assertEquals(AppCenterAddMessageActivity.class.getName(), message.getComponent().getClassName());
            shadowOf(add).receiveResult(message, 1000, new Intent().putExtra("result", "true"));
        }
        // 联系客服 is for the users of a portal that chats, not for zhangsan's
        assertFalse(AppTests.texts(add).contains("联系客服"));
        AppTests.click(add, R.id.complete);
        AppTests.await("the apps to be added", () -> "通知公告,通用表单,提醒中心,日程管理,汇总评价,统计报表,已添加到应用列表中！".equals(AppTests.toast()));
        for (String appId : new String[]{"6", "8", "9", "10", "11", "50"}) {
            assertEquals(appId, 1, using(appId));
        }

        AppTests.mainTabs(mainTabs);
        Object[][] added = {{"通知公告", AnnouncementListActivity.class},
                {"通用表单", InitFormFragmentActivity.class}, {"提醒中心", InitManageExceptionActivity.class},
                {"日程管理", ScheduleMainActivity.class}, {"我的-汇总评价", EDUSummaryEvaluation.class},
                {"统计报表", StatisticalReportActivity.class}};
        for (Object[] app : added) {
            assertEquals(app[1], AppTests.openAppOfCentre((String) app[0]).getClass());
        }
    }

    /** A component app of the 应用中心 tab (待办, com_workflow) opens its screen. */
    @Test
    public void aComponentAppOpensItsScreen() throws Exception {
        AppTests.mainTabs(mainTabs);
        assertEquals(com.lorravan.htworkflowformpluginnew.activity.InitWorkFlowFormActivity.class, AppTests.openAppOfCentre("待办").getClass());
    }

    /** An app the portal keeps in every centre can't be removed: the server's message shows. */
    @Test
    public void aFixedAppCannotBeRemoved() throws Exception {
        ApplicationCenterActivity centre = AppTests.open(ApplicationCenterActivity.class, "appShortName", "应用中心");
        AppTests.awaitText(centre, "待办");
        AppTests.clickInRow(centre, "待办", R.id.iv_app_center_delete);
        AppTests.await("the server's refusal", () -> "应用“待办”不允许删除".equals(AppTests.toast()));
    }
}
