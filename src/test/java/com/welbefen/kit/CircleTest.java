package com.welbefen.kit;

import static com.welbefen.kit.ImTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.circle.CircleAtPersonActivity;
import com.welbefen.kit.internal.circle.CircleTopicsListActivity;
import com.welbefen.kit.internal.circle.MessageTopicChangeActivity;
import com.welbefen.kit.internal.circle.NewMessageActionActivity;
import com.welbefen.kit.internal.circle.NewMessagePollActivity;
import com.welbefen.kit.internal.circle.NewMessageTaskActivity;
import com.welbefen.kit.internal.circle.NewMessageTaskItemActivity;
import com.welbefen.kit.internal.circle.NewMessageTextActivity;
import com.welbefen.kit.internal.circle.TopicCreateActivity;
import com.welbefen.kit.internal.circle.TopicsDetailActivity;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.contact.ContactDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import standin.AppTests;
import standin.ServerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The work circle against the stand-in IM server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class CircleTest {

    /** lisi's main screen after his sign-in through the login screen. */
    private Activity tabs;

    @Before
    public void signIn() throws Exception {
        ImTestSupport.freshKit();
        tabs = AppTests.mainTabs(AppTests.signIn("lisi", "Abc12345")).get();
    }

    @After
    public void endBackground() throws Exception {
        ImTestSupport.awaitBackground();
    }

    /** A post, a reply and a like of the kit's circle service reach another member's view of the feed. */
    @Test
    public void postReplyAndLikeReachTheOtherMembers() throws Exception {
        final AtomicReference<Object> posted = new AtomicReference<>();
        new WBMessageService().createTextMessage(21, null, null, "周五下午全员大扫除", new ArrayList<String>(), null,
                answer(posted));
        final AtomicReference<Object> replied = new AtomicReference<>();
        new WBMessageService().createReply("已试用，赞！", new ArrayList<String>(), "70001", null, null, answer(replied));
        final AtomicReference<Object> liked = new AtomicReference<>();
        new WBMessageService().likeMessage(70001, true, answer(liked));
        assertTrue(ImTestSupport.idleUntil(() -> posted.get() != null && replied.get() != null && liked.get() != null));

        String token = ImTestSupport.otherSignIn("zhaoliu", "Abc12345").getString("access_token");
        String feed = ImTestSupport.http("GET", "/api/v1/messages/all?limit=10", token, null);
        assertTrue(feed, feed.contains("周五下午全员大扫除"));
        JSONObject replies = JSONObject.parseObject(ImTestSupport.http("GET", "/api/v1/messages/70001/replies", token, null));
        assertTrue(replies.toJSONString(), replies.getJSONArray("items").toJSONString().contains("已试用，赞！"));
        for (Object item : JSONObject.parseObject(feed).getJSONArray("items")) {
            JSONObject post = (JSONObject) item;
            if (post.getIntValue("id") == 70001) {
                assertTrue(post.toJSONString(), post.getJSONObject("liked_by").getJSONArray("ids").contains(1002));
                return;
            }
        }
        throw new AssertionError("70001 not in the feed: " + feed);
    }

    /** A tap on a post's avatar opens its sender's details, an active person with his buttons. */
    @Test
    public void aPostsAvatarOpensTheSendersDetails() {
        Activity circle = circle();
        android.view.View row = AppTests.viewWithText(circle, "智慧校园平台二期已上线，欢迎试用。");
        while (row.findViewById(R.id.mx_message_content) == null) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(R.id.avatar).performClick();
        Intent detail = Shadows.shadowOf(circle).getNextStartedActivity();

        Activity person = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().get();
        assertTrue(ImTestSupport.texts(person), ImTestSupport.idleUntil(() -> ImTestSupport.shows(person, "010-66000003")));
        assertTrue(ImTestSupport.texts(person), !ImTestSupport.shows(person, "已删除") && ImTestSupport.shows(person, "发短信"));
    }

    /** A poll in the circle takes a vote of its options, which another member sees counted. */
    @Test
    public void pollInTheCircleTakesAVoteThatTheOtherMembersSee() throws Exception {
        Activity circle = circle();
        AppTests.clickText(tabs, "发起投票");
        int poll = composed(circle, NewMessagePollActivity.class, callback -> new WBMessageService().createPollMessage(app(), 21, "李四", "春游地点",
                new ArrayList<String>(Arrays.asList("香山", "颐和园")), "1", "1", false, true,
                DateTimeHelper.toIsoMinuteFromMillis(System.currentTimeMillis()), "2099-07-15T18:00:00+0800", null, null, callback));
        assertTrue(ImTestSupport.texts(circle), ImTestSupport.idleUntil(() -> ImTestSupport.shows(circle, "颐和园")));
        assertTrue(ImTestSupport.shows(circle, "已有0人投票"));
        AppTests.clickText(circle, "颐和园");
        AppTests.clickText(circle, "投票");
        assertTrue(ImTestSupport.idleUntil(() -> "投票成功".equals(AppTests.toast())));

        String token = ImTestSupport.otherSignIn("zhaoliu", "Abc12345").getString("access_token");
        JSONObject seen = JSONObject.parseObject(ImTestSupport.http("GET", "/api/v1/plugins/" + poll + "/voters", token, null));
        assertEquals(seen.toJSONString(), 1, seen.getIntValue("users_voted"));
        assertEquals(1, seen.getJSONArray("options").getJSONObject(1).getIntValue("users_count"));
    }

    /** An event in the circle takes a member's answer, which another member sees. */
    @Test
    public void eventInTheCircleTakesAnAnswerThatTheOtherMembersSee() throws Exception {
        Activity circle = circle();
        AppTests.clickText(tabs, "组织活动");
        int event = composed(circle, NewMessageActionActivity.class, callback -> new WBMessageService().createEventMessage(21, "春季运动会", "操场", "全体教师参加",
                "2099-05-01T09:00:00+0800", "2099-05-01T17:00:00+0800", "2099-04-30T18:00:00+0800", null, null, callback));
        assertTrue(ImTestSupport.texts(circle), ImTestSupport.idleUntil(() -> ImTestSupport.shows(circle, "春季运动会")));
        // a tap on the event's body asks for the answer
        AppTests.clickText(circle, "春季运动会");
        assertTrue(AppTests.dialogShows("你要参加这个活动吗？"));
        AppTests.clickInDialog("参加");
        assertTrue(ImTestSupport.idleUntil(() -> !AppTests.dialogShows("你要参加这个活动吗？")));

        String token = ImTestSupport.otherSignIn("zhaoliu", "Abc12345").getString("access_token");
        JSONObject seen = JSONObject.parseObject(ImTestSupport.http("GET", "/api/v1/threads/" + event, token, null))
                .getJSONArray("items").getJSONObject(0).getJSONArray("attachments").getJSONObject(0);
        assertEquals(seen.toJSONString(), "[\"1002\"]", seen.getJSONObject("responses").getJSONObject("yes").getString("ids"));
    }

    /** A task's item keeps the due date and the director picked for it, as another member sees it. */
    @Test
    public void aTaskItemKeepsItsPickedDueDateAndDirector() throws Exception {
        Activity circle = circle();
        AppTests.clickText(tabs, "创建任务");
        NewMessageTaskActivity task = Robolectric.buildActivity(NewMessageTaskActivity.class,
                composer(circle, NewMessageTaskActivity.class)).setup().get();
        ((EditText) task.findViewById(R.id.task_theme)).setText("期末准备");
        task.findViewById(R.id.click_add).performClick();
        Intent itemIntent = Shadows.shadowOf(task).getNextStartedActivityForResult().intent;
        NewMessageTaskItemActivity item = Robolectric.buildActivity(NewMessageTaskItemActivity.class, itemIntent).setup().get();
        ((EditText) item.findViewById(R.id.single_task_content)).setText("出试卷");
        item.findViewById(R.id.single_task_completed_date).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) picker.findViewById(R.id.picker_date)).updateDate(2099, 6, 15);
        picker.findViewById(R.id.picker_ok).performClick();
        item.findViewById(R.id.single_task_director).performClick();
        Activity contacts = Robolectric.buildActivity(com.welbefen.kit.ui.contacts.MXContactsActivity.class,
                Shadows.shadowOf(item).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(ImTestSupport.texts(contacts), ImTestSupport.idleUntil(() -> ImTestSupport.shows(contacts, "赵六")));
        AppTests.clickListItem(contacts, "赵六");
        back(item, contacts);
        item.findViewById(R.id.title_right_button).performClick();
        Shadows.shadowOf(task).receiveResult(itemIntent, Activity.RESULT_OK, Shadows.shadowOf(item).getResultIntent());
        task.findViewById(R.id.title_right_button).performClick();
        AppTests.clickInDialog("确定"); // to all of the main group
        assertTrue(ImTestSupport.idleUntil(task::isFinishing));

        String token = ImTestSupport.otherSignIn("zhaoliu", "Abc12345").getString("access_token");
        JSONObject stored = JSONObject.parseObject(ImTestSupport.http("GET", "/api/v1/tasks/all", token, null)).getJSONArray("items")
                .getJSONObject(0).getJSONArray("check_items").getJSONObject(0);
        assertEquals(DateTimeHelper.toIsoDateTime("yyyy-MM-dd HH:mm:ss", "2099-07-15 23:59:59"), stored.getString("due_date"));
        assertEquals("1004", stored.getString("assignee_id"));
    }

    /** A task's item checked off in the feed is stored so, as another member sees it. */
    @Test
    public void aTaskItemIsCheckedOffInTheFeed() throws Exception {
        Activity circle = circle();
        AppTests.clickText(tabs, "创建任务");
        com.welbefen.kit.internal.common.bean.circle.WBNewTaskItemPO item = new com.welbefen.kit.internal.common.bean.circle.WBNewTaskItemPO();
        item.setTaskItemContent("出试卷");
        composed(circle, NewMessageTaskActivity.class, callback -> new WBMessageService().createTaskMessage(21, "期末准备",
                new ArrayList<>(Arrays.asList(item)), null, null, callback));
        assertTrue(ImTestSupport.texts(circle), ImTestSupport.idleUntil(() -> ImTestSupport.shows(circle, "出试卷")));
        AppTests.viewWithText(circle, "出试卷").performClick();

        String token = ImTestSupport.otherSignIn("zhaoliu", "Abc12345").getString("access_token");
        assertTrue(ImTestSupport.idleUntil(() -> JSONObject.parseObject(ImTestSupport.http("GET", "/api/v1/tasks/all", token, null))
                .getJSONArray("items").getJSONObject(0).getJSONArray("check_items").getJSONObject(0).getBooleanValue("checked")));
    }

    /** @提到 of a post lists the members of its group; the one tapped is mentioned in the post. */
    @Test
    public void aPostMentionsAColleagueOfItsGroup() throws Exception {
        Activity circle = circle();
        NewMessageTextActivity text = textComposer(circle);
        Activity picker = opened(text, "@提到", CircleAtPersonActivity.class);
        assertTrue(ImTestSupport.texts(picker), ImTestSupport.idleUntil(() -> ImTestSupport.shows(picker, "赵六")));
        AppTests.clickListItem(picker, "赵六");
        picker.findViewById(R.id.address_select_finish_btn).performClick();
        back(text, picker);
        send(circle, text);
        assertTrue(ImTestSupport.texts(circle), ImTestSupport.idleUntil(() -> ImTestSupport.shows(circle, "@赵六")));
    }

    /** Two camera pictures go with a post, which the feed shows; a tap on one opens both in the viewer. */
    @Test
    public void aPostsTwoPicturesShowInTheFeedAndOpenInTheViewer() throws Exception {
        Activity circle = circle();
        NewMessageTextActivity text = textComposer(circle);
        for (int i = 0; i < 2; i++) {
            AppTests.clickText(text, i == 0 ? "图片" : "图片(1)");
            Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
            Intent camera = Shadows.shadowOf(text).getNextStartedActivityForResult().intent;
            try (java.io.OutputStream out = new java.io.FileOutputStream(((android.net.Uri) camera.getParcelableExtra(
                    android.provider.MediaStore.EXTRA_OUTPUT)).getPath())) {
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            Shadows.shadowOf(text).receiveResult(camera, Activity.RESULT_OK, new Intent());
        }
        ((EditText) text.findViewById(R.id.text)).setText("运动会照片");
        send(circle, text);
        assertTrue(ImTestSupport.texts(circle), ImTestSupport.idleUntil(() -> ImTestSupport.shows(circle, "运动会照片")));
        android.view.View row = AppTests.viewWithText(circle, "运动会照片");
        while (row.findViewById(R.id.attach_icon) == null) {
            row = (android.view.View) row.getParent();
        }
        ((android.view.View) row.findViewById(R.id.attach_icon).getParent()).performClick();

        Activity viewer = Robolectric.buildActivity(com.welbefen.kit.internal.common.ImageDetailsActivity.class,
                Shadows.shadowOf(circle).getNextStartedActivity()).setup().get();
        assertTrue(ImTestSupport.shows(viewer, "1/2"));
        assertTrue(ImTestSupport.idleUntil(() -> viewer.findViewById(R.id.firstloading).getVisibility() != android.view.View.VISIBLE
                && ((android.widget.ImageView) ((android.view.ViewGroup) viewer.findViewById(R.id.view_pager)).getChildAt(0)).getDrawable() != null));
    }

    /** A topic chosen for a post goes with it: the post is listed under the topic. */
    @Test
    public void aPostIsListedUnderTheTopicChosenForIt() throws Exception {
        Activity circle = circle();
        NewMessageTextActivity text = textComposer(circle);
        Activity topics = opened(text, "话题", MessageTopicChangeActivity.class);
        Activity name = opened(topics, "新话题", TopicCreateActivity.class);
        ((EditText) name.findViewById(R.id.searchName)).setText("信息化");
        name.findViewById(R.id.title_right_button).performClick();
        back(topics, name);
        topics.finish();
        back(text, topics);
        ((EditText) text.findViewById(R.id.text)).setText("新版教务系统明日启用");
        send(circle, text);

        Activity topic = Robolectric.buildActivity(TopicsDetailActivity.class, new Intent(app(), TopicsDetailActivity.class)
                .putExtra(TopicsDetailActivity.TOPIC_ID_KEY, 42).putExtra(TopicsDetailActivity.TOPIC_NAME_KEY, "信息化")).setup().get();
        assertTrue(ImTestSupport.texts(topic), ImTestSupport.idleUntil(() -> ImTestSupport.shows(topic, "新版教务系统明日启用")));
    }

    /** The circle's topics are listed and searched, and a topic opens with its posts. */
    @Test
    public void topicsAreListedAndSearchedAndOpenWithTheirPosts() throws Exception {
        Activity topics = Robolectric.buildActivity(CircleTopicsListActivity.class).setup().get();
        assertTrue(ImTestSupport.texts(topics), ImTestSupport.idleUntil(() -> ImTestSupport.shows(topics, "#信息化#")
                && ImTestSupport.shows(topics, "#教研活动#")));
        ((EditText) topics.findViewById(R.id.searchName)).setText("教研");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(ImTestSupport.texts(topics), ImTestSupport.idleUntil(() -> !ImTestSupport.shows(topics, "#信息化#")
                && ImTestSupport.shows(topics, "#教研活动#")));

        AppTests.clickText(topics, "#教研活动#");
        Intent opened = Shadows.shadowOf(topics).getNextStartedActivity();
        Activity topic = Robolectric.buildActivity(TopicsDetailActivity.class, opened).setup().get();
        assertTrue(ImTestSupport.texts(topic), ImTestSupport.idleUntil(() -> ImTestSupport.shows(topic, "下周三举行全市教研活动")));
    }

    /** lisi's 工作组 tab with its feed loaded: the others' posts and his own. */
    private static Activity circle() {
        Activity circle = AppTests.openTab("工作组");
        assertTrue(ImTestSupport.texts(circle), ImTestSupport.idleUntil(() -> ImTestSupport.shows(circle, "智慧校园平台二期已上线")
                && ImTestSupport.shows(circle, "下周三举行全市教研活动")));
        return circle;
    }

    /** The text composer that the side menu's 发布消息 opens on the circle. */
    private NewMessageTextActivity textComposer(Activity circle) {
        AppTests.clickText(tabs, "发布消息");
        return Robolectric.buildActivity(NewMessageTextActivity.class, composer(circle, NewMessageTextActivity.class)).setup().get();
    }

    /** Sends the composer's post to all of the main group and hands it back to the circle. */
    private static void send(Activity circle, Activity composer) {
        composer.findViewById(R.id.title_right_button).performClick();
        AppTests.clickInDialog("确定");
        assertTrue(AppTests.toast(), ImTestSupport.idleUntil(composer::isFinishing));
        back(circle, composer);
    }

    /** The screen of this type that a tap on the text opens from the activity, for its result. */
    private static <T extends Activity> T opened(Activity from, String text, Class<T> type) {
        AppTests.clickText(from, text);
        return Robolectric.buildActivity(type, Shadows.shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands the finished screen's result back to the activity that opened it. */
    private static void back(Activity from, Activity screen) {
        Shadows.shadowOf(from).receiveResult(screen.getIntent(), Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
    }

    /** The intent of the composer of this type that the circle opened (for its result). */
    private static Intent composer(Activity circle, Class<?> type) {
        Intent composer;
        do {
            composer = Shadows.shadowOf(circle).getNextStartedActivityForResult().intent;
        } while (!type.getName().equals(composer.getComponent().getClassName()));
        return composer;
    }

    /**
     * The composer of this type that the circle opened sends its post (as the composer's send does)
     * and hands it back to the circle; answers the post's id.
     */
    private static int composed(Activity circle, Class<?> type, java.util.function.Consumer<ErrorToastCallBack> send) {
        Intent composer = composer(circle, type);
        final AtomicReference<Object> created = new AtomicReference<>();
        send.accept(answer(created));
        assertTrue(ImTestSupport.idleUntil(() -> created.get() != null));
        MessagePO post = ((List<MessagePO>) created.get()).get(0);
        Shadows.shadowOf(circle).receiveResult(composer, Activity.RESULT_OK, new Intent().putExtra("messagePO", post));
        return post.getMessageItemPO().getId();
    }

    private static ErrorToastCallBack answer(final AtomicReference<Object> into) {
        return new ErrorToastCallBack(app()) {
            @Override
            public void success(Object result) {
                into.set(result == null ? "" : result);
            }

            @Override
            public void failure(MXError error) {
                into.set(error);
                throw new AssertionError(error.getMessage());
            }
        };
    }
}
