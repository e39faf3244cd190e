package com.welbefen.kit.internal.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.circle.ActivityAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.MessageItemPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBTaskAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBTaskItemPO;
import com.welbefen.kit.internal.common.bean.circle.WBTextBodyPO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The circle's composers, opened the way CircleManager and the share entries open them.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleComposeTest {

    @Before
    public void setUp() {
        KitFixture.signIn();
    }

    private static Intent composeIntent(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra(NewMessageActivity.EXTRA_NEED_SEND_CONTACT, false);
        intent.putExtra(NewMessageActivity.EXTRA_SELECTED_GROUP_ID, KitFixture.GROUP_ID);
        intent.putExtra(NewMessageActivity.EXTRA_SELECTED_ITEM_NAME, "发消息");
        return intent;
    }

    private static String sendAndReadToast(NewMessageActivity activity) {
        activity.findViewById(R.id.title_right_button).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private static MessagePO message(String rich) {
        MessagePO message = new MessagePO();
        MessageItemPO item = new MessageItemPO();
        item.setId(501);
        item.setThread_id(500);
        item.setSender_id(KitFixture.IDENTITY_ID);
        WBTextBodyPO body = new WBTextBodyPO();
        body.setRich(rich);
        body.setPlain(rich);
        item.setBody(body);
        message.setMessageItemPO(item);
        GroupPO group = new GroupPO();
        group.setId(KitFixture.GROUP_ID);
        group.setName(KitFixture.GROUP_NAME);
        message.setGroupPO(group);
        return message;
    }

    @Test
    public void textPostOpensForTheGroupAndRefusesAnEmptyPost() {
        NewMessageTextActivity activity = Robolectric.buildActivity(NewMessageTextActivity.class,
                composeIntent(NewMessageTextActivity.class)).setup().get();
        assertEquals("发消息", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        assertEquals("请输入内容", sendAndReadToast(activity));
    }

    @Test
    public void unsentTextIsKeptAsTheIdentitysDraft() {
        ActivityController<NewMessageTextActivity> first = Robolectric.buildActivity(NewMessageTextActivity.class,
                composeIntent(NewMessageTextActivity.class)).setup();
        first.get().messageInput.setText("周五下午开会");
        first.pause().stop().destroy();
        assertEquals("周五下午开会", PreferenceEngine.getInstance(RuntimeEnvironment.getApplication()).getCircleMessageDraft(KitFixture.IDENTITY_ID));
        NewMessageTextActivity second = Robolectric.buildActivity(NewMessageTextActivity.class,
                composeIntent(NewMessageTextActivity.class)).setup().get();
        assertEquals("周五下午开会", second.messageInput.getText().toString());
    }

    @Test
    public void eventNeedsASubjectFirst() {
        NewMessageActionActivity activity = Robolectric.buildActivity(NewMessageActionActivity.class,
                composeIntent(NewMessageActionActivity.class)).setup().get();
        assertEquals("请输入活动主题", sendAndReadToast(activity));
    }

    @Test
    public void pollNeedsTwoOptions() {
        NewMessagePollActivity activity = Robolectric.buildActivity(NewMessagePollActivity.class,
                composeIntent(NewMessagePollActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.poll_theme)).setText("午餐吃什么");
        assertEquals("至少需要两个投票选项", sendAndReadToast(activity));
    }

    @Test
    public void taskNeedsASubjectFirst() {
        NewMessageTaskActivity activity = Robolectric.buildActivity(NewMessageTaskActivity.class,
                composeIntent(NewMessageTaskActivity.class)).setup().get();
        assertEquals("请输入任务主题", sendAndReadToast(activity));
    }

    @Test
    public void editingAnEventShowsItsFields() {
        MessagePO message = message("");
        ActivityAttachmentPO event = new ActivityAttachmentPO();
        event.setTitle("团建");
        event.setLocation("公园");
        event.setStart("2030-05-01T09:00:00+08:00");
        event.setEnd("2030-05-01T17:00:00+08:00");
        event.setConfirm_end_time("2030-04-30T18:00:00+08:00");
        message.getMessageItemPO().setActivityVO(event);
        Intent intent = composeIntent(UpdateMessageActionActivity.class);
        intent.putExtra("message", message);
        UpdateMessageActionActivity activity = Robolectric.buildActivity(UpdateMessageActionActivity.class, intent).setup().get();
        assertEquals("团建", ((EditText) activity.findViewById(R.id.action_theme)).getText().toString());
        assertEquals("公园", ((EditText) activity.findViewById(R.id.action_location)).getText().toString());
        assertEquals("修改", ((TextView) activity.findViewById(R.id.title_right_button)).getText().toString());
    }

    @Test
    public void anEventEditThatFailsIsNotReportedAsChanged() {
        MessagePO message = message("");
        ActivityAttachmentPO event = new ActivityAttachmentPO();
        event.setApi_url("/api/v1/activities/7");
        event.setTitle("团建");
        event.setLocation("公园");
        event.setStart("2030-05-01T09:00:00+08:00");
        event.setEnd("2030-05-01T17:00:00+08:00");
        event.setConfirm_end_time("2030-04-30T18:00:00+08:00");
        message.getMessageItemPO().setActivityVO(event);
        Intent intent = composeIntent(UpdateMessageActionActivity.class);
        intent.putExtra("message", message);
        final UpdateMessageActionActivity activity = Robolectric.buildActivity(UpdateMessageActionActivity.class, intent).setup().get();
        activity.findViewById(R.id.title_right_button).performClick();
        // the server cannot be reached, so the change is not made
        assertTrue(KitFixture.idleUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }, 10000));
        assertFalse("修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void editingATaskListsItsItems() {
        MessagePO message = message("");
        WBTaskAttachmentPO task = new WBTaskAttachmentPO();
        task.setId(9);
        task.setTitle("发布准备");
        WBTaskItemPO item = new WBTaskItemPO();
        item.setContent("写说明");
        List<WBTaskItemPO> items = new ArrayList<WBTaskItemPO>();
        items.add(item);
        task.setCheck_items(items);
        message.getMessageItemPO().setTaskVO(task);
        Intent intent = composeIntent(UpdateMessageTaskActivity.class);
        intent.putExtra(UpdateMessageTaskActivity.MESSAGE_KEY, message);
        UpdateMessageTaskActivity activity = Robolectric.buildActivity(UpdateMessageTaskActivity.class, intent).setup().get();
        assertEquals("发布准备", ((EditText) activity.findViewById(R.id.task_theme)).getText().toString());
        assertEquals("1.写说明", ((TextView) activity.findViewById(R.id.task_option_item_content)).getText().toString());
    }

    @Test
    public void resharingShowsTheSharedMessage() {
        Intent intent = composeIntent(NewMessageShareActivity.class);
        intent.putExtra("message", message("原来的消息"));
        NewMessageShareActivity activity = Robolectric.buildActivity(NewMessageShareActivity.class, intent).setup().get();
        assertEquals("原来的消息", ((TextView) activity.findViewById(R.id.content)).getText().toString());
        assertEquals(KitFixture.GROUP_NAME, ((TextView) activity.findViewById(R.id.group_name)).getText().toString());
        assertEquals("分享", ((TextView) activity.findViewById(R.id.title_right_button)).getText().toString());
    }

    @Test
    public void sharingALinkShowsItsTitle() {
        ShareLink link = new ShareLink();
        link.setTitle("季度报告");
        link.setUrl("http://127.0.0.1:1/report");
        Intent intent = composeIntent(NewMessageShareGraphActivity.class);
        intent.putExtra("MXKIT_WEB_SHARE_GRAPH", link);
        NewMessageShareGraphActivity activity = Robolectric.buildActivity(NewMessageShareGraphActivity.class, intent).setup().get();
        assertEquals("季度报告", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(activity.shouldShowSuccessDialog() == false);
    }

    @Test
    public void replyRefusesEmptyTextAndKeepsADraft() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageReplyActivity.class);
        intent.putExtra(MessageReplyActivity.EXTRA_REPLIED_TO_ID, "501");
        intent.putExtra(MessageReplyActivity.EXTRA_REPLY_TO_NAME, "李四");
        ActivityController<MessageReplyActivity> controller = Robolectric.buildActivity(MessageReplyActivity.class, intent).setup();
        MessageReplyActivity activity = controller.get();
        assertEquals("回复 李四：", ((EditText) activity.findViewById(R.id.text)).getHint().toString());
        activity.findViewById(R.id.title_right_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.text)).setText("收到");
        controller.pause();
        assertEquals("收到", PreferenceEngine.getInstance(activity).getCircleReplyDraft(KitFixture.IDENTITY_ID));
    }
}
