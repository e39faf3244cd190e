package com.welbefen.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gov.edu.emportal.R;
import com.welbefen.client.tab.MenuTabItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lorravan.com.componentlibrary.unit.PreferenceUtils;
import standin.AppTests;
import standin.ServerApp;

/** The sign-in (identity service, portal, address-book sync) against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class LoginServerTest {

    /**
     * Sign-in: tokens kept, and the main screen it starts shows the synced portal's apps as its
     * bottom tabs.
     */
    @Test
    public void signsInAndOpensTheMainTabsOfThePortal() throws Exception {
        Intent next = AppTests.signIn();
        assertEquals(ClientTabActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(PreferenceUtils.getAccessToken());
        AppTests.mainTabs(next);
        List<String> titles = new ArrayList<>();
        for (MenuTabItem item : ClientTabActivity.mTabHost.getMenuTabItem()) {
            titles.add(item.getmAppInfo().getApp_name());
        }
        assertEquals("[首页, 待办, 通讯录, 应用中心, 我的]", titles.toString());
    }

    /** A wrong password: the identity service refuses, no portal sign-in happens, the login screen stays. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity login = AppTests.loginScreen("zhangsan", "wrong-password").get();
        login.findViewById(R.id.login_btn).performClick();
        AppTests.await("the identity service's answer", () -> AppTests.server().calls().contains("POST /iam/tacs-app/nature/login 200"));
        AppTests.settle(500);
        assertFalse(AppTests.server().calls().contains("POST /empapi/logincontroller/login 200"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
