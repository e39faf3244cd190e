package com.welbefen.client;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welbefen.kit.ImTestSupport;
import com.welbefen.kit.internal.common.bean.im.Conversation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** The main screen of an IM user (lisi): the chat and work-circle tabs and the circle's side-menu apps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class ImTabsServerTest {

    private ClientTabActivity tabs;

    @Before
    public void signIn() throws Exception {
        ImTestSupport.freshKit();
        tabs = AppTests.mainTabs(AppTests.signIn("lisi", "Abc12345")).get();
    }

    /** 消息: the tab lists the user's conversations of the IM server. */
    @Test
    public void chatTabListsTheConversations() throws Exception {
        Activity chat = AppTests.openTab("消息");
        ListView list = (ListView) chat.findViewById(com.welbefen.kit.R.id.lv_mx_tab_chat);
        AppTests.await("the group conversation in the list", () -> {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof Conversation && ((Conversation) adapter.getItem(i)).getConversation_id() == 3002) {
                    return true;
                }
            }
            return false;
        });
    }

    /** 工作组: the tab shows the posts of the user's groups. */
    @Test
    public void circleTabShowsThePostsOfTheUsersGroups() throws Exception {
        Activity circle = AppTests.openTab("工作组");
        assertTrue(AppTests.server().calls() + ImTestSupport.texts(circle),
                ImTestSupport.idleUntil(() -> ImTestSupport.shows(circle, "智慧校园平台二期已上线")));
    }

    /** The circle's apps in the side menu: 发起投票 opens the kit's composer. */
    @Test
    public void sideMenuStartsAPollInTheCircle() throws Exception {
        AppTests.clickText(tabs, "发起投票");
        Activity composer = AppTests.startNext(tabs);
        assertTrue(composer.getClass().getName(), composer.getClass().getName().startsWith("com.welbefen.kit."));
    }
}
