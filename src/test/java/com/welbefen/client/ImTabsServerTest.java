package com.welbefen.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /**
     * 消息: the tab lists the user's conversations of the IM server; what lisi sends (a text, a red
     * packet, a message forwarded to 赵六) is its chat's last message as soon as he is back in the list.
     */
    @Test
    public void chatTabListsTheConversationsWithOnesOwnSends() throws Exception {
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
        AppTests.clickListItem(chat, "信息化工作群");
        Activity group = AppTests.startNext(chat);
        ((android.widget.EditText) group.findViewById(com.welbefen.kit.R.id.conversation_input)).setText("自查表已提交");
        AppTests.click(group, com.welbefen.kit.R.id.conversation_send);
        assertEquals("自查表已提交", backInTheList(chat, 3002));
        AppTests.click(group, com.welbefen.kit.R.id.conversation_more);
        AppTests.clickInRow(group, "红包", com.welbefen.kit.R.id.app_grid_item_icon_mask);
        assertEquals("[红包]", backInTheList(chat, 3002));

        ListView messages = (ListView) group.findViewById(com.welbefen.kit.R.id.conversation_message_list);
        messages.getAdapter().getView(0, null, messages).findViewById(com.welbefen.kit.R.id.text_content).performLongClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(tabs.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(com.welbefen.kit.R.id.forward_btn).performClick();
        Activity selecter = AppTests.startNext(group);
        AppTests.clickListItem(selecter, "赵六");
        AppTests.clickInDialog("确定");
        assertEquals("自查表模板已上传，请下载填写。", backInTheList(chat, 3003));
    }

    /**
     * 搜索 of the chat tab: a hit in 赵六's chat shows its own text, though a red packet came after it;
     * so do the chat found by his name and the group found by its name, the keyword marked.
     */
    @Test
    public void searchHitShowsItsOwnText() throws Exception {
        Activity chat = AppTests.openTab("消息");
        AppTests.awaitText(chat, "赵六");
        AppTests.clickListItem(chat, "赵六");
        Activity zhaoliu = AppTests.startNext(chat);
        ((android.widget.EditText) zhaoliu.findViewById(com.welbefen.kit.R.id.conversation_input)).setText("下午第三节课改在实验室");
        AppTests.click(zhaoliu, com.welbefen.kit.R.id.conversation_send);
        AppTests.click(zhaoliu, com.welbefen.kit.R.id.conversation_more);
        AppTests.clickInRow(zhaoliu, "红包", com.welbefen.kit.R.id.app_grid_item_icon_mask);
        AppTests.await("both messages sent", () -> java.util.Collections.frequency(AppTests.server().calls(),
                "POST /im/api/v1/conversations/3003/messages 200") == 2);
        assertEquals("[红包]", backInTheList(chat, 3003));

        AppTests.click(chat, com.welbefen.kit.R.id.search_btn);
        Activity search = AppTests.startNext(chat);
        assertEquals("下午第三节课改在实验室", String.valueOf(((android.widget.TextView) searchHit(search, "第三节",
                com.welbefen.kit.R.id.search_result_message, "赵六").findViewById(com.welbefen.kit.R.id.conversation_last_message)).getText()));
        assertEquals("包含：赵六", String.valueOf(((android.widget.TextView) searchHit(search, "赵六",
                com.welbefen.kit.R.id.search_result_conversation, "赵六").findViewById(com.welbefen.kit.R.id.conversation_last_message)).getText()));
        CharSequence group = ((android.widget.TextView) searchHit(search, "工作群", com.welbefen.kit.R.id.search_result_conversation, "信息化工作群")
                .findViewById(com.welbefen.kit.R.id.conversation_name)).getText();
        assertEquals(1, ((android.text.Spanned) group).getSpans(3, 6, android.text.style.ForegroundColorSpan.class).length);
    }

    /** Searches the keyword on the chat search screen; the section, once its first hit is the named conversation. */
    private static android.view.View searchHit(Activity search, String keyword, int section, String conversationName) throws InterruptedException {
        ((android.widget.EditText) search.findViewById(com.welbefen.kit.R.id.search_input)).setText(keyword);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.view.View hits = search.findViewById(section);
        AppTests.await(conversationName + " among the hits of " + keyword, () -> hits.getVisibility() == android.view.View.VISIBLE
                && conversationName.equals(String.valueOf(((android.widget.TextView) hits.findViewById(com.welbefen.kit.R.id.conversation_name)).getText())));
        return hits;
    }

    /** The last message that the chat tab's row of the conversation shows once the tab is back in front. */
    private static String backInTheList(Activity chatTab, int conversationId) {
        ImTestSupport.backInFront(chatTab);
        ListView list = (ListView) chatTab.findViewById(com.welbefen.kit.R.id.lv_mx_tab_chat);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Conversation && ((Conversation) adapter.getItem(i)).getConversation_id() == conversationId) {
                return String.valueOf(((android.widget.TextView) adapter.getView(i, null, list)
                        .findViewById(com.welbefen.kit.R.id.conversation_last_message)).getText());
            }
        }
        return null;
    }

    /**
     * 工作组: the tab shows the posts of the user's groups. A post opens its detail from the feed as
     * the link of a post that shares it (a row itself takes no tap): lisi shares one into the circle
     * and taps the link.
     */
    @Test
    public void circleTabShowsThePostsOfTheUsersGroups() throws Exception {
        Activity circle = AppTests.openTab("工作组");
        assertTrue(AppTests.server().calls() + ImTestSupport.texts(circle),
                ImTestSupport.idleUntil(() -> ImTestSupport.shows(circle, "智慧校园平台二期已上线")));

        String post = "下周三举行全市教研活动，请各校做好准备。";
        AppTests.clickInRow(circle, post, com.welbefen.kit.R.id.comment_btn);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(com.welbefen.kit.R.string.circle_quick_comment_id_share).performClick();
        org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(com.welbefen.kit.R.id.share_to_circle).performClick();
        Activity share = AppTests.startNext(circle);
        ((android.widget.EditText) share.findViewById(com.welbefen.kit.R.id.text)).setText("请大家看看");
        share.findViewById(com.welbefen.kit.R.id.title_right_button).performClick();
        AppTests.clickInDialog("确定"); // posting to the main group asks first
        AppTests.await("the shared post in the feed", () -> ImTestSupport.shows(circle, "请大家看看"));

        AppTests.clickInRow(circle, "请大家看看", com.welbefen.kit.R.id.graph_attachment);
        Activity detail = AppTests.startNext(circle);
        assertEquals(com.welbefen.kit.internal.circle.MessageDetailActivity.class, detail.getClass());
        AppTests.await("the thread in the detail", () -> ImTestSupport.shows(detail, post));
        assertFalse(ImTestSupport.shows(detail, "该消息已被举报"));
    }

    /**
     * 发起讨论组 of the side menu: the chat tab's picker for a new conversation; the chosen person's
     * chat opens (the one lisi already has with zhaoliu); two people make a new group, which opens
     * and is in the list before anyone writes in it.
     */
    @Test
    public void sideMenuStartsANewChatFromTheChatTab() throws Exception {
        Activity chat = AppTests.openTab("消息");
        android.content.Intent opened = startChat(chat, 1004);
        assertEquals(com.welbefen.kit.internal.im.ConversationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3003, ((Conversation) opened.getSerializableExtra("conversation_object")).getConversation_id());

        Conversation created = (Conversation) newGroup(chat, 1001, 1004).getSerializableExtra("conversation_object");
        assertEquals("李四邀请张三、赵六加入了讨论组", backInTheList(chat, created.getConversation_id()));
    }

    /** 发起讨论组 with these people; the new group's chat that opens. */
    private android.content.Intent newGroup(Activity chat, int... people) throws InterruptedException {
        startChat(chat, people);
        android.content.Intent[] group = new android.content.Intent[1];
        AppTests.await("the new group to open", () -> (group[0] = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity()) != null);
        return group[0];
    }

    /** The settings (the chat's title button) of a new group of lisi, 张三, 王五 and 赵六. */
    private Activity newGroupsSettings() throws Exception {
        android.content.Intent group = newGroup(AppTests.openTab("消息"), 1001, 1003, 1004);
        Activity chat = org.robolectric.Robolectric.buildActivity(com.welbefen.kit.internal.im.ConversationActivity.class, group).setup().get();
        AppTests.click(chat, com.welbefen.kit.R.id.title_right_button);
        return AppTests.startNext(chat);
    }

    private static int groupId(Activity settings) {
        return ((Conversation) settings.getIntent().getSerializableExtra("setting_org_conversation")).getConversation_id();
    }

    /** What the stand-in answers this user (his token; lisi's if null) at this address. */
    private static String atServer(String token, String path) throws Exception {
        return ImTestSupport.http("GET", path, token != null ? token
                : com.welbefen.kit.PreferenceEngine.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getUserToken().getAccess_token(), null);
    }

    /** The members of the group as 赵六 sees them; 赵六 then writes 明天见 into it. */
    private static String membersAsZhaoliuWrites(int group) throws Exception {
        String zhaoliu = ImTestSupport.otherSignIn("zhaoliu", "Abc12345").getString("access_token");
        String members = com.alibaba.fastjson.JSONObject.parseObject(atServer(zhaoliu, "/api/v1/conversations/" + group))
                .getJSONArray("items").getJSONObject(0).getJSONObject("user_ids").getString("ids");
        ImTestSupport.http("POST", "/api/v1/conversations/" + group + "/messages", zhaoliu, "body=" + ImTestSupport.enc("明天见"));
        return members;
    }

    /** 退出群聊, 确定: lisi is out of the group at the server (赵六 lists three) and on his phone; 赵六's next message stays away from him. */
    @Test
    public void quittingAGroupTakesOneOutOfIt() throws Exception {
        Activity settings = newGroupsSettings();
        AppTests.clickText(settings, "退出群聊");
        AppTests.clickInDialog("确定");
        com.welbefen.kit.ConversationDbHelper db = com.welbefen.kit.ConversationDbHelper.getInstance(tabs);
        AppTests.await("the group gone from the phone", () -> db.getConversationByIdAndUser(groupId(settings), 1002) == null);
        assertEquals("[1001,1003,1004]", membersAsZhaoliuWrites(groupId(settings)));
        assertFalse(atServer(null, "/api/v1/conversations/sync").contains("明天见"));
    }

    /** 保存到通讯录 on and off: the server keeps the group in lisi's address book and takes it out; he stays a member and gets 赵六's next message. */
    @Test
    public void savingAGroupToTheAddressBookAndBackKeepsOneInIt() throws Exception {
        Activity settings = newGroupsSettings();
        String kept = "\"id\":" + groupId(settings) + ",";
        AppTests.click(settings, com.welbefen.kit.R.id.conversatin_add_contact_check);
        AppTests.await("the group saved", () -> AppTests.server().calls().contains("POST /im/api/v1/conversations/multi 200"));
        assertTrue(atServer(null, "/api/v1/conversations/sync_multi").contains(kept));
        AppTests.click(settings, com.welbefen.kit.R.id.conversatin_add_contact_check);
        AppTests.await("the group taken out", () -> AppTests.server().calls().contains("DELETE /im/api/v1/conversations/multi/" + groupId(settings) + " 200"));
        assertFalse(atServer(null, "/api/v1/conversations/sync_multi").contains(kept));
        assertEquals("[1002,1001,1003,1004]", membersAsZhaoliuWrites(groupId(settings)));
        assertTrue(atServer(null, "/api/v1/conversations/sync").contains("明天见"));
    }

    /** The switch in the row 新消息提醒 of a group's settings is on while the server reminds lisi; turned off, the server does not. */
    @Test
    public void theReminderSwitchReadsAsItActs() throws Exception {
        Activity settings = newGroupsSettings();
        String group = "/api/v1/conversations/" + groupId(settings);
        assertTrue(((android.widget.Switch) settings.findViewById(com.welbefen.kit.R.id.conversatin_notify_check)).isChecked());
        assertTrue(atServer(null, group).contains("\"remind\":\"true\""));
        AppTests.clickInRow(settings, "新消息提醒", com.welbefen.kit.R.id.conversatin_notify_check);
        AppTests.await("the reminder sent", () -> AppTests.server().calls().contains("PUT /im" + group + "/notify 200"));
        assertTrue(atServer(null, group).contains("\"remind\":\"false\""));
    }

    /** 发起讨论组 with these people chosen in its picker; the screen the chat tab opened at once, if any. */
    private android.content.Intent startChat(Activity chat, int... people) {
        AppTests.clickText(tabs, "发起讨论组");
        android.content.Intent picker = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(com.welbefen.kit.ui.contacts.MXContactsActivity.class.getName(), picker.getComponent().getClassName());
        com.welbefen.kit.internal.common.bean.contact.ContactsResult chosen = new com.welbefen.kit.internal.common.bean.contact.ContactsResult();
        java.util.ArrayList<com.welbefen.kit.internal.common.bean.WBPersonPO> persons = new java.util.ArrayList<>();
        StringBuffer ids = new StringBuffer("1002"); // the picker's ids start with the user's own
        for (int id : people) {
            com.welbefen.kit.internal.common.bean.WBPersonPO person = new com.welbefen.kit.internal.common.bean.WBPersonPO();
            person.setId(id);
            persons.add(person);
            ids.append(',').append(id);
        }
        chosen.setPersonResult(persons);
        chosen.setDepartmentResult(new java.util.ArrayList<>());
        chosen.setUseridSB(ids);
        chosen.setDeptidSB(new StringBuffer());
        org.robolectric.Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK,
                new android.content.Intent().putExtra("result_for_choice", chosen));
        return org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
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
