package com.lorravan.emportal.ui.applicationcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;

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

    /** The user's use of app 6 (通知公告) of portal 1001 at the server: 1 in use, -1 removed. */
    static int using() {
        for (Object o : JSON.parseArray(AppTests.server().service(standin.portal.PortalService.class).tableJson("user_apc_portal_app"))) {
            JSONObject row = (JSONObject) o;
            if ("10001".equals(row.getString("_user_id")) && "1001".equals(row.getString("portal_id")) && "6".equals(row.getString("app_id"))) {
                return row.getIntValue("user_using");
            }
        }
        return 0;
    }

    /** An app is removed from the app centre, listed among the removed ones and added back. */
    @Test
    public void removeAnAppAndAddItBack() throws Exception {
        ApplicationCenterActivity centre = AppTests.open(ApplicationCenterActivity.class, "appShortName", "应用中心");
        AppTests.awaitText(centre, "通知公告");
        AppTests.clickInRow(centre, "通知公告", R.id.iv_app_center_delete);
        AppTests.await("the removal at the server", () -> using() == -1);

        AppTests.click(centre, R.id.iv_menu);
        Intent next = shadowOf(centre).getNextStartedActivity();
        ApplicationCenterAddActivity add = org.robolectric.Robolectric.buildActivity(ApplicationCenterAddActivity.class, next).setup().get();
        AppTests.awaitText(add, "通知公告");
        AppTests.clickListItem(add, "通知公告");
        Intent message = shadowOf(add).getNextStartedActivity();
        assertEquals(AppCenterAddMessageActivity.class.getName(), message.getComponent().getClassName());
        shadowOf(add).receiveResult(message, 1000, new Intent().putExtra("result", "true"));
        AppTests.click(add, R.id.complete);
        AppTests.await("the app to be added back", () -> "通知公告,已添加到应用列表中！".equals(AppTests.toast()));
        assertEquals(1, using());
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
