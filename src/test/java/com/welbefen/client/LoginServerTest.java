package com.welbefen.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.activity.EDUAgentActivity;
import com.welbefen.client.tab.MenuTabItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
     * bottom tabs; 我的's 个人信息 reads the login name of the sign-in.
     */
    @Test
    public void signsInAndOpensTheMainTabsOfThePortal() throws Exception {
        Intent next = AppTests.signIn();
        assertEquals(ClientTabActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(PreferenceUtils.getAccessToken());
        Activity hub = AppTests.mainTabs(next).get().getLocalActivityManager().getActivity("mine");
        List<String> titles = new ArrayList<>();
        for (MenuTabItem item : ClientTabActivity.mTabHost.getMenuTabItem()) {
            titles.add(item.getmAppInfo().getApp_name());
        }
        assertEquals("[首页, 待办, 通讯录, 应用中心, 我的]", titles.toString());
        assertEquals("zhangsan", shownText(personalInfo(hub), R.id.login_name));
    }

    /** The screen that the mine hub's person picture opens (个人信息, or 身份信息 of a company). */
    private static Activity personalInfo(Activity hub) {
        hub.findViewById(R.id.edg_img_person).performClick();
        return AppTests.startNext(hub);
    }

    private static String shownText(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        assertTrue(view.isShown());
        return view.getText().toString();
    }

    /** A wrong password, then an empty name: the identity service's refusal shows, no portal sign-in happens, the login screen stays. */
    @Test
    public void wrongPasswordAndEmptyNameShowTheRefusal() throws Exception {
        LoginActivity login = AppTests.loginScreen("zhangsan", "wrong-password").get();
        login.findViewById(R.id.login_btn).performClick();
        AppTests.await("the refusal", () -> "用户名或密码错误".equals(AppTests.toast()));
        ((TextView) login.findViewById(R.id.username)).setText("");
        login.findViewById(R.id.login_btn).performClick();
        AppTests.await("the refusal", () -> "用户名或密码不能为空".equals(AppTests.toast()));
        assertTrue(TextUtils.isEmpty(PreferenceUtils.getAccessToken()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /**
     * The company sign-in chosen on the login screen: its 身份信息 reads the legal person's ID
     * validity; the mine hub shows the company's agents row, which lists them.
     */
    @Test
    public void aCompanySignsInAndReachesItsAgentsFromTheMineHub() throws Exception {
        Activity hub = AppTests.mainTabs(AppTests.signInCompany("shiyanxiaoxue")).get().getLocalActivityManager().getActivity("mine");
        Activity identity = personalInfo(hub);
        assertEquals("20150101", shownText(identity, R.id.tv_personal_legal_start_time));
        assertEquals("20350101", shownText(identity, R.id.tv_personal_legal_end_time));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.edg_my_handled).getVisibility());
        AppTests.clickText(hub, "代办账号");
        Intent agents = shadowOf(hub).getNextStartedActivity();
        AppTests.awaitText(Robolectric.buildActivity(EDUAgentActivity.class, agents).setup().get(), "李四");
    }

    /** An agent signed in: the mine hub's 授权事项 lists the matters the company gave him. */
    @Test
    public void anAgentSeesItsOwnMattersFromTheMineHub() throws Exception {
        Activity hub = AppTests.mainTabs(AppTests.signInCompany("syxx_lisi")).get().getLocalActivityManager().getActivity("mine");
        AppTests.clickText(hub, "授权事项");
        Activity matters = AppTests.startNext(hub);
        AppTests.awaitText(matters, "基础教育科");
        AppTests.awaitText(matters, "办公室");
    }
}
