package com.lorravan.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorravan.emportal.common.lib.residemenu.ResideMenuItem;
import com.lorravan.proxy.activity.ClearCacheActivity;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.interfaces.CallBackButtom;
import com.lorravan.proxy.myenum.ApplicationAllEnum;
import com.lorravan.proxy.myenum.HomePageStyleEnum;
import com.welbefen.client.tab.MenuTabItem;

import net.sqlcipher.database.SQLiteDatabase;

import lorravan.com.componentlibrary.content.ConcreteLogin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The portal's bottom tabs and left side menu, built from its tables as the main screen asks for them. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    private final List<String> calls = new ArrayList<>();
    private final int homeStyle = ApplicationAllEnum.ZY.homeStyle;
    private final int loginType = ConcreteLogin.getInstance().getType();
    private SQLiteDatabase db;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        db = ProxyFixture.freshDatabase();
        // a user of the IM kit too (type 0): the side menu hides the IM functions only from portal-only users
        ConcreteLogin.getInstance().setType(0);
        ProxyFixture.app(db, 1, "app_platformhome", "平台首页", 0, "");
        ProxyFixture.app(db, 2, "app_clearcache", "清除缓存", 0, "");
        ProxyFixture.app(db, 3, "app_person_setting", "个人设置", 0, "");
        ProxyFixture.app(db, 4, "app_myfavorite", "我的收藏", 0, "");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(host, host.getClass());
        shadowOf((ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    @After
    public void tearDown() {
        ApplicationAllEnum.ZY.homeStyle = homeStyle;
        ConcreteLogin.getInstance().setType(loginType);
    }

    private void menu(String table, String tabId, long app, int order, String title) {
        ContentValues row = new ContentValues();
        row.put("display_title", title);
        if (tabId != null) {
            row.put("tab_item_id", tabId);
        }
        row.put("portal_id", ProxyFixture.PORTAL);
        row.put("app_id", String.valueOf(app));
        row.put("display_order", order);
        row.put("status_flag", 1);
        db.insert(table, null, row);
    }

    @Test
    public void theTabsFollowThePortalsOrderAndHomeAndSettingsActInsteadOfSwitching() {
        menu("portal_tab", "T3", 3, 3, null);
        menu("portal_tab", "T1", 1, 1, null);
        menu("portal_tab", "T2", 2, 2, null);
        ArrayList<MenuTabItem> tabs = new PrivateDealLeftButtom(host, HomePageStyleEnum.DBLBFG, new CallBackButtom() {
            @Override
            public void moveTaskToBack() {
                calls.add("home");
            }

            @Override
            public void resideMenu() {
                calls.add("menu");
            }
        }).getStyleMenuList();

        assertEquals(3, tabs.size());
        assertEquals(ApplicationAllEnum.ZY, tabs.get(0).getButtomEnum());
        assertEquals(ApplicationAllEnum.QCHC, tabs.get(1).getButtomEnum());
        assertEquals(ApplicationAllEnum.GRSZ, tabs.get(2).getButtomEnum());
        assertEquals(HomePageStyleEnum.DBLBFG.homeStyle, ApplicationAllEnum.ZY.homeStyle);
        tabs.get(0).performClick();
        tabs.get(1).performClick();
        tabs.get(2).performClick();
        assertEquals(Arrays.asList("home", "menu"), calls);
    }

    @Test
    public void aSideMenuEntryShowsThePortalsTitleAndOpensItsScreenOrIsHandedToTheMenuActions() {
        menu("portal_left_menu", null, 4, 2, "我的收藏");
        menu("portal_left_menu", null, 2, 1, "清除缓存");
        List<ResideMenuItem> items = new ArrayList<>();
        for (AppInfo app : new AppliationCenterDao(host).getLeftAppInfo()) {
            items.add(new PrivateDealLeftButtom(host, ApplicationAllEnum.getAppIdToEnum(app),
                    entry -> calls.add(entry.name())).leftShowIntent());
        }
        assertEquals(2, items.size());
        assertEquals("清除缓存", ((TextView) items.get(0).getChildAt(1)).getText().toString());
        items.get(0).performClick();
        assertEquals(ClearCacheActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        items.get(1).performClick();
        assertEquals(Collections.singletonList("WDSC"), calls);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
