package com.welbefen.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorravan.htworkflowformpluginnew.activity.OpinionInputActivity;
import com.lorravan.proxy.activity.FeedBackActivity;
import com.lorravan.proxy.activity.PlatformLead;
import com.lorravan.proxy.activity.ScanForDownLoadActivity;
import com.welbefen.kit.ImTestSupport;
import com.welbefen.kit.internal.circle.CircleTopicsListActivity;
import com.welbefen.kit.internal.circle.NewMessageActionActivity;
import com.welbefen.kit.internal.circle.NewMessagePollActivity;
import com.welbefen.kit.internal.circle.NewMessageTaskActivity;
import com.welbefen.kit.internal.circle.NewMessageTextActivity;
import com.welbefen.kit.internal.common.MXCollectionActivity;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.qr.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

/** The main screen of an IM user (lisi): the home, the 我的 hub, the chat and work-circle tabs and the side menu's apps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class ImTabsServerTest {

    private ClientTabActivity tabs;

    @Before
    public void signIn() throws Exception {
        ImTestSupport.freshKit();
        tabs = AppTests.mainTabs(AppTests.signIn("lisi", "Abc12345")).get();
    }

    /** 首页 and the 我的 hub of the IM users' portal: the home shows the server's lists; 我的收藏 lists the user's favourites. */
    @Test
    public void homeAndTheMineHubsFavourites() throws Exception {
        AppTests.awaitText(AppTests.openTab("首页"), "学籍查询");
        Activity hub = tabs.getLocalActivityManager().getActivity("mine");
        hub.findViewById(com.gov.edu.emportal.R.id.edg_my_collection).performClick();
        AppTests.awaitText(AppTests.startNext(hub), "学历认证");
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

    /**
     * 发起讨论组 of the side menu: the chat tab's picker for a new conversation; the chosen person's
     * chat opens (the one lisi already has with zhaoliu).
     */
    @Test
    public void sideMenuStartsANewChatFromTheChatTab() throws Exception {
        Activity chat = AppTests.openTab("消息");
        AppTests.clickText(tabs, "发起讨论组");
        android.content.Intent picker = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(com.welbefen.kit.ui.contacts.MXContactsActivity.class.getName(), picker.getComponent().getClassName());
        com.welbefen.kit.internal.common.bean.contact.ContactsResult chosen = new com.welbefen.kit.internal.common.bean.contact.ContactsResult();
        com.welbefen.kit.internal.common.bean.WBPersonPO zhaoliu = new com.welbefen.kit.internal.common.bean.WBPersonPO();
        zhaoliu.setId(1004);
        chosen.setPersonResult(new java.util.ArrayList<>(java.util.Collections.singletonList(zhaoliu)));
        chosen.setDepartmentResult(new java.util.ArrayList<>());
        org.robolectric.Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK,
                new android.content.Intent().putExtra("result_for_choice", chosen));
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(com.welbefen.kit.internal.im.ConversationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3003, ((Conversation) opened.getSerializableExtra("conversation_object")).getConversation_id());
    }

    /** The circle's apps in the side menu, on the 工作组 tab: each opens its composer of the kit under its name. */
    @Test
    public void sideMenuOpensTheCirclesComposers() throws Exception {
        Activity circle = AppTests.openTab("工作组");
        Object[][] entries = {{"发起投票", NewMessagePollActivity.class}, {"组织活动", NewMessageActionActivity.class},
                {"创建任务", NewMessageTaskActivity.class}, {"发布消息", NewMessageTextActivity.class}};
        for (Object[] entry : entries) {
            AppTests.clickText(tabs, (String) entry[0]);
            Activity composer = AppTests.startNext(circle);
            assertEquals(entry[1], composer.getClass());
            assertTrue(ImTestSupport.texts(composer), ImTestSupport.shows(composer, (String) entry[0]));
        }
    }

    /** The portal's and the kit's apps in the side menu: each opens its screen. */
    @Test
    public void sideMenuOpensThePortalsAndTheKitsApps() throws Exception {
        Object[][] entries = {{"常用意见", OpinionInputActivity.class}, {"平台指南", PlatformLead.class},
                {"平台分享", ScanForDownLoadActivity.class}, {"问题反馈", FeedBackActivity.class},
                {"扫一扫", CaptureActivity.class}, {"我的收藏", MXCollectionActivity.class}, {"话题", CircleTopicsListActivity.class}};
        for (Object[] entry : entries) {
            AppTests.clickSideMenu(tabs, (String) entry[0]);
            android.content.Intent next = org.robolectric.Shadows.shadowOf(tabs).getNextStartedActivity();
            if (next == null) {
                next = org.robolectric.Shadows.shadowOf(tabs.getApplication()).getNextStartedActivity();
            }
            assertEquals((String) entry[0], ((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            org.robolectric.Robolectric.buildActivity(((Class<?>) entry[1]).asSubclass(Activity.class), next).setup();
        }
    }
}
