package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.circle.MessageErrorPostActivity;
import com.welbefen.kit.internal.circle.MessageTopicChangeActivity;
import com.welbefen.kit.internal.circle.NewMessageShareGraphActivity;
import com.welbefen.kit.internal.im.ConversationSelecterActivity;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.internal.common.bean.ClientSettings;
import com.welbefen.kit.internal.circle.MessageType;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.circle.GraphAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.MessageAttributePO;
import com.welbefen.kit.internal.common.bean.circle.MessageItemPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBNormalMessageAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBTextBodyPO;
import com.welbefen.kit.internal.common.bean.circle.WBThreadPO;
import com.welbefen.kit.internal.common.bean.circle.WBThreadStatusPO;
import com.welbefen.kit.plugin.web.MXWebActivity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rows of the work-circle feed (MessageListAdapter with its CircleMessageItem rows). */
@RunWith(RobolectricTestRunner.class)
public class CircleItemsTest {

    private static final int OTHER_ID = 102;

    private Activity screen;
    private final ArrayList<MessagePO> removed = new ArrayList<MessagePO>();
    private MessageActionListener listener;

    @Before
    public void setUp() {
        KitFixture.signIn();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        person(KitFixture.IDENTITY_ID, "张三");
        person(OTHER_ID, "李四");
        listener = (MessageActionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MessageActionListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if ("messageRemoved".equals(method.getName())) {
                            removed.add((MessagePO) args[0]);
                        }
                        return null;
                    }
                });
    }

    private void person(int id, String name) {
        CachePerson person = new CachePerson();
        person.setPersonID(id);
        person.setName(name);
        PersonCacheManager.getInstance(screen).insertPerson(person);
    }

    /** A text post of the user in the fixture's group: liked by both, 3 replies of which none loaded. */
    private static MessagePO post() {
        MessageItemPO item = new MessageItemPO();
        item.setId(501);
        item.setThread_id(500);
        item.setGroup_id(KitFixture.GROUP_ID);
        item.setSender_id(KitFixture.IDENTITY_ID);
        item.setCreated_at(String.valueOf(System.currentTimeMillis()));
        WBTextBodyPO body = new WBTextBodyPO();
        body.setPlain("今天下午三点开会");
        body.setRich("今天下午三点开会");
        item.setBody(body);
        item.setAttachments(new ArrayList<WBNormalMessageAttachmentPO>());
        MessageAttributePO likes = new MessageAttributePO();
        likes.setIds(Arrays.asList(KitFixture.IDENTITY_ID, OTHER_ID));
        item.setLiked_by(likes);
        MessagePO message = new MessagePO();
        message.setMessageItemPO(item);
        GroupPO group = new GroupPO();
        group.setId(KitFixture.GROUP_ID);
        group.setName("旧名");
        message.setGroupPO(group);
        WBThreadPO thread = new WBThreadPO();
        thread.setTopics(new ArrayList<TopicAttachmentPO>());
        WBThreadStatusPO stats = new WBThreadStatusPO();
        stats.setUpdates(4);
        thread.setStats(stats);
        message.setThreadVO(thread);
        message.setType(MessageType.MESSAGE_TYPE_TEXT);
        return message;
    }

    private View row(MessagePO message) {
        MessageListAdapter adapter = new MessageListAdapter(screen, listener);
        adapter.setMessages(Arrays.asList(message));
        return adapter.getView(0, null, new ListView(screen));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aPostShowsItsPeopleAndGroupAndItsSenderMayDeleteIt() {
        MessagePO message = post();
        View row = row(message);

        assertEquals("张三", text(row, R.id.name));
        assertEquals("张三, 李四", text(row, R.id.like_text));
        // the group's name as the session knows it, not the one the post carries
        assertEquals(KitFixture.GROUP_NAME, text(row, R.id.group_name));
        assertEquals("查看更多3条回复", text(row, R.id.more_reply));
        assertEquals(View.VISIBLE, row.findViewById(R.id.comment_btn).getVisibility());

        row.findViewById(R.id.mx_id_circel_delete).performClick();
        assertEquals(1, removed.size());
        assertSame(message, removed.get(0));
    }

    @Test
    public void whereOnlyNamedPeopleMayPostAndReplyOthersGetNeitherButtonNorDelete() {
        GroupPO group = new GroupPO();
        group.setId(KitFixture.GROUP_ID);
        group.setName(KitFixture.GROUP_NAME);
        group.setLimit_post(true);
        group.setLimit_post_reply(true);
        group.setCan_post_user_ids(new ArrayList<String>(Arrays.asList(String.valueOf(OTHER_ID))));
        AppDataCache.getInstance().saveGroup(group);

        View row = row(post());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.comment_btn).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.mx_id_circel_delete).getVisibility());
    }

    @Test
    public void aSharedLinkOpensInTheKitsBrowserWithTheGroup() {
        MessagePO message = post();
        GraphAttachmentPO link = new GraphAttachmentPO();
        link.setTitle("通知全文");
        link.setUrl("http://127.0.0.1/notice/7");
        message.getMessageItemPO().setGraphVO(link);
        View row = row(message);

        View graph = row.findViewById(R.id.graph_attachment);
        assertEquals("通知全文", ((TextView) graph.findViewById(R.id.name)).getText().toString());
        graph.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(MXWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice/7", opened.getStringExtra("MXKIT_WEB_LAUNCH_URL"));
        assertEquals("group_id=" + KitFixture.GROUP_ID, opened.getStringExtra("MXKIT_WEB_LAUNCH_EXT_PARAMS"));
    }

    private static java.util.List<String> options(MessageOptionMenu sheet) {
        ViewGroup container = (ViewGroup) sheet.getContentView().findViewById(R.id.mx_circle_options_container);
        java.util.List<String> labels = new ArrayList<String>();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof com.welbefen.kit.ui.widget.MXVariableTextView) {
                labels.add(((TextView) container.getChildAt(i)).getText().toString());
            }
        }
        return labels;
    }

    @Test
    public void theOptionSheetOffersTopicsForOwnPostsOnlyAndReportOpensTheReport() {
        // the server's client settings: topic and report buttons on, topics of others' posts off
        ClientSettings settings = new ClientSettings();
        settings.setShow_button_topic(true);
        settings.setShow_button_report(true);
        settings.setAllow_others_add_topic(false);
        AppDataCache.getInstance().setClientSettings(settings, KitFixture.ACCOUNT_ID);

        MessagePO own = post();
        MessageOptionMenu sheet = new MessageOptionMenu(screen, KitFixture.IDENTITY_ID, own,
                new MessageItemClickListener(screen, own, listener));
        assertEquals(Arrays.asList("收藏", "修改话题", "举报"), options(sheet));
        sheet.getContentView().findViewById(R.string.circle_quick_comment_id_topic).performClick();
        assertEquals(MessageTopicChangeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        MessagePO others = post();
        others.getMessageItemPO().setSender_id(OTHER_ID);
        sheet = new MessageOptionMenu(screen, KitFixture.IDENTITY_ID, others,
                new MessageItemClickListener(screen, others, listener));
        assertEquals(Arrays.asList("收藏", "举报"), options(sheet));
        sheet.getContentView().findViewById(R.string.circle_quick_comment_id_error).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult report = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MessageErrorPostActivity.class.getName(), report.intent.getComponent().getClassName());
        assertEquals(10003, report.requestCode);
        assertEquals(OTHER_ID, ((MessagePO) report.intent.getSerializableExtra("message_key")).getMessageItemPO().getSender_id());
    }

    @Test
    public void theShareSheetHandsThePostOnAsALinkToAChatOrToTheCircle() {
        MessagePO message = post();
        ShareMenu sheet = new ShareMenu(screen);
        sheet.setListener(new MessageShareActionHandler(screen, message));

        sheet.getContentView().findViewById(R.id.share_to_chat).performClick();
        Intent toChat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConversationSelecterActivity.class.getName(), toChat.getComponent().getClassName());
        assertEquals(4, toChat.getIntExtra("app2app_data_type", 0));
        ShareLink link = (ShareLink) toChat.getSerializableExtra("MXKIT_WEB_SHARE_GRAPH");
        assertEquals("动态", link.getTitle());
        assertEquals("今天下午三点开会", link.getDesc());
        assertEquals("native://showThread?500", link.getAppUrl());
        assertEquals("#groups/" + KitFixture.GROUP_ID + "/threads/show?thread_id=500", link.getUrl());

        sheet.getContentView().findViewById(R.id.share_to_circle).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult toCircle = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(NewMessageShareGraphActivity.class.getName(), toCircle.intent.getComponent().getClassName());
        assertEquals("今天下午三点开会", ((ShareLink) toCircle.intent.getSerializableExtra("MXKIT_WEB_SHARE_GRAPH")).getTitle());
    }
}
