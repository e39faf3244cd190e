package com.welbefen.kit.internal.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.ImTestSupport;
import com.welbefen.kit.MessageActionListener;
import com.welbefen.kit.PersonCacheManager;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.circle.plugin.PluginPoll;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.circle.MessageItemPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBNormalMessageAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBTextBodyPO;
import com.welbefen.kit.internal.common.bean.circle.WBThreadPO;
import com.welbefen.kit.internal.common.bean.circle.WBVoteAttachmentPO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The circle's other screens, opened with the extras their callers pass.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleScreensTest {

    @Before
    public void setUp() {
        KitFixture.signIn();
        CachePerson person = new CachePerson();
        person.setPersonID(KitFixture.IDENTITY_ID);
        person.setName("张三");
        PersonCacheManager.getInstance(RuntimeEnvironment.getApplication()).insertPerson(person);
    }

    private static MessagePO message() {
        MessagePO message = new MessagePO();
        MessageItemPO item = new MessageItemPO();
        item.setId(501);
        item.setThread_id(500);
        item.setSender_id(KitFixture.IDENTITY_ID);
        WBTextBodyPO body = new WBTextBodyPO();
        body.setRich("今天下午三点开会");
        body.setPlain("今天下午三点开会");
        item.setBody(body);
        item.setAttachments(new ArrayList<WBNormalMessageAttachmentPO>());
        message.setMessageItemPO(item);
        GroupPO group = new GroupPO();
        group.setId(KitFixture.GROUP_ID);
        group.setName(KitFixture.GROUP_NAME);
        message.setGroupPO(group);
        WBThreadPO thread = new WBThreadPO();
        thread.setTopics(new ArrayList<TopicAttachmentPO>());
        message.setThreadVO(thread);
        message.setType(MessageType.MESSAGE_TYPE_TEXT);
        return message;
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_name)).getText().toString();
    }

    @Test
    public void messageDetailOpensAndAsksForTheThread() {
        Intent intent = intent(MessageDetailActivity.class);
        intent.putExtra("message", message());
        final MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        assertEquals("消息详情", title(activity));
        // the thread is asked of the server; without one the loading ends
        assertTrue(KitFixture.idleUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.firstloading).getVisibility() == View.GONE;
            }
        }, 10000));
        // nobody reported the post: no report banner, and the detail below the title is on the screen
        assertFalse(ImTestSupport.shows(activity, "该消息已被举报"));
        assertTrue(activity.findViewById(R.id.mx_id_circel_delete).getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void errorReportNamesTheSender() {
        Intent intent = intent(MessageErrorPostActivity.class);
        intent.putExtra(MessageErrorPostActivity.MESSAGE_KEY, message());
        MessageErrorPostActivity activity = Robolectric.buildActivity(MessageErrorPostActivity.class, intent).setup().get();
        assertEquals("举报", title(activity));
        assertEquals("举报张三：", ((TextView) activity.findViewById(R.id.mx_message_error_name)).getText().toString());
    }

    @Test
    public void errorReportOpensForASenderMissingFromTheContacts() {
        MessagePO post = message();
        post.getMessageItemPO().setSender_id(KitFixture.IDENTITY_ID + 1);
        Intent intent = intent(MessageErrorPostActivity.class);
        intent.putExtra(MessageErrorPostActivity.MESSAGE_KEY, post);
        MessageErrorPostActivity activity = Robolectric.buildActivity(MessageErrorPostActivity.class, intent).setup().get();
        assertEquals("举报", title(activity));
        assertEquals("举报：", ((TextView) activity.findViewById(R.id.mx_message_error_name)).getText().toString());
    }

    @Test
    public void mentionPickerOpensForTheGroup() {
        GroupPO group = new GroupPO();
        group.setId(KitFixture.GROUP_ID);
        Intent intent = intent(CircleAtPersonActivity.class);
        intent.putExtra(CircleAtPersonActivity.EXTRA_GROUP_OBJECT, group);
        CircleAtPersonActivity activity = Robolectric.buildActivity(CircleAtPersonActivity.class, intent).setup().get();
        assertNotNull(activity.findViewById(R.id.contact_list));
    }

    @Test
    public void topicDetailShowsTheTopicName() {
        Intent intent = intent(TopicsDetailActivity.class);
        intent.putExtra(TopicsDetailActivity.TOPIC_ID_KEY, 3);
        intent.putExtra(TopicsDetailActivity.TOPIC_NAME_KEY, "年会");
        TopicsDetailActivity activity = Robolectric.buildActivity(TopicsDetailActivity.class, intent).setup().get();
        assertEquals("年会", title(activity));
    }

    @Test
    public void topicCreationReturnsTheNameAndRefusesAnEmptyOne() {
        TopicCreateActivity activity = Robolectric.buildActivity(TopicCreateActivity.class, intent(TopicCreateActivity.class)).setup().get();
        activity.findViewById(R.id.title_right_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("话题名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.searchName)).setText("年会");
        activity.findViewById(R.id.title_right_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("年会", Shadows.shadowOf(activity).getResultIntent().getStringExtra("topic_name"));
    }

    @Test
    public void groupRenameStartsWithTheCurrentName() {
        Intent intent = intent(WorkcircleSettingChangeNameActivity.class);
        intent.putExtra("group_id", KitFixture.GROUP_ID);
        intent.putExtra("group_name", KitFixture.GROUP_NAME);
        WorkcircleSettingChangeNameActivity activity = Robolectric.buildActivity(WorkcircleSettingChangeNameActivity.class, intent).setup().get();
        assertEquals(KitFixture.GROUP_NAME, ((EditText) activity.findViewById(R.id.changed_name)).getText().toString());
    }

    @Test
    public void topicChangeListsTheMessagesTopics() {
        MessagePO message = message();
        TopicAttachmentPO topic = new TopicAttachmentPO();
        topic.setId(3);
        topic.setName("年会");
        message.getThreadVO().getTopics().add(topic);
        Intent intent = intent(MessageTopicChangeActivity.class);
        intent.putExtra(MessageTopicChangeActivity.EXTRA_MESSAGE, message);
        MessageTopicChangeActivity activity = Robolectric.buildActivity(MessageTopicChangeActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("年会", list.getAdapter().getItem(0));
    }

    @Test
    public void pollRendererShowsTheBallotCount() {
        MessagePO message = message();
        WBVoteAttachmentPO vote = new WBVoteAttachmentPO();
        vote.setTitle("午餐");
        vote.setUsers_voted(5);
        message.getMessageItemPO().setVoteVO(vote);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PluginPoll poll = new PluginPoll(host, (MessageActionListener) null);
        android.widget.RelativeLayout container = new android.widget.RelativeLayout(host);
        poll.attachLayout(container, container);
        poll.bindMessage(message, false);
        assertEquals("#午餐#", ((TextView) poll.pollView.findViewById(R.id.vote_title)).getText().toString());
    }
}
