package com.welbefen.kit;

import static com.welbefen.kit.ImTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.core.PushConnectService;
import com.welbefen.kit.internal.core.PushDataHandleService;
import com.welbefen.kit.internal.im.ConversationActivity;
import com.welbefen.kit.ui.chat.MXChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ServerApp;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Chats against the stand-in IM server: the list after sign-in, sending, receiving by push. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class ChatPushTest {

    @Before
    public void freshKit() {
        ImTestSupport.freshKit();
    }

    private static boolean listShows(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Conversation && name.equals(((Conversation) item).getConversation_name())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void conversationListShowsTheUsersConversationsAfterSignIn() {
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
        MXChatActivity chats = Robolectric.buildActivity(MXChatActivity.class).setup().get();
        final ListView list = (ListView) chats.findViewById(R.id.lv_mx_tab_chat);
        assertTrue(ImTestSupport.idleUntil(() -> listShows(list, "信息化工作群") && listShows(list, "张三")
                && listShows(list, "赵六")));
    }

    @Test
    public void sentMessageIsStoredAndPushedToTheOtherMember() throws Exception {
        JSONObject zhaoliu = ImTestSupport.otherSignIn("zhaoliu", "Abc12345");
        BlockingQueue<String> zhaoliuPushes = ImTestSupport.pushClient(zhaoliu);
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
        final ConversationDbHelper db = ConversationDbHelper.getInstance(app());
        assertTrue(ImTestSupport.idleUntil(() -> db.getConversationByIdAndUser(3003, 1002) != null));

        Intent open = new Intent(app(), ConversationActivity.class)
                .putExtra(ConversationActivity.EXTRA_CONVERSATION, db.getConversationByIdAndUser(3003, 1002));
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        ((android.widget.EditText) chat.findViewById(R.id.conversation_input)).setText("会议材料已发到邮箱");
        chat.findViewById(R.id.conversation_send).performClick();

        String push = zhaoliuPushes.poll(10, TimeUnit.SECONDS);
        assertNotNull("no push for zhaoliu", push);
        JSONObject pushed = JSONObject.parseObject(push);
        assertEquals("private_message", pushed.getString("type"));
        assertEquals("会议材料已发到邮箱", pushed.getJSONObject("data").getString("body"));
        assertEquals(1002, pushed.getJSONObject("data").getIntValue("sender_id"));
        // stored, and listed in the other member's conversations too
        String sync = ImTestSupport.http("GET", "/api/v1/conversations/sync?last_seen_message_id=90004",
                zhaoliu.getString("access_token"), null);
        assertTrue(sync, sync.contains("会议材料已发到邮箱"));
        assertTrue(ImTestSupport.idleUntil(() -> stored(3003, "会议材料已发到邮箱")));
    }

    /** Whether the signed-in user's (lisi's) store holds a message of the conversation with this text. */
    private static boolean stored(int conversation, String text) {
        for (ConversationMessage m : ConversationDbHelper.getInstance(app()).listRecentMessages(conversation, 1002, 10)) {
            if (text.equals(m.getBody_text())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void messageOfTheOtherMemberArrivesByPush() throws Exception {
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
        Intent start = ImTestSupport.startedService(PushConnectService.class);
        assertNotNull("the push service was not started", start);
        Robolectric.buildService(PushConnectService.class, start).create().startCommand(0, 1);
        assertTrue("push not connected", ImTestSupport.idleUntil(() ->
                SharedPreferenceKeys.getMqttConnectStatus(app()) == AppConstants2.ConnectionState.CONNECTED));

        JSONObject zhaoliu = ImTestSupport.otherSignIn("zhaoliu", "Abc12345");
        ImTestSupport.http("POST", "/api/v1/conversations/3003/messages", zhaoliu.getString("access_token"),
                "body=" + ImTestSupport.enc("好的，明天见"));

        Intent handle = ImTestSupport.startedService(PushDataHandleService.class);
        assertNotNull("the pushed message was not handed on", handle);
        Robolectric.buildService(PushDataHandleService.class, handle).create().startCommand(0, 1);
        assertTrue(ImTestSupport.idleUntil(() -> stored(3003, "好的，明天见")));
    }

    /** Revoking one's own message reaches the other member; another's message is refused with the server's reason. */
    @Test
    public void revokeReachesTheOtherMemberAndOnlyOwnMessagesMayBeRevoked() throws Exception {
        BlockingQueue<String> zhangsanPushes = ImTestSupport.pushClient(ImTestSupport.otherSignIn("zhangsan", "Abc12345"));
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
        final AtomicReference<Object> own = new AtomicReference<>();
        final AtomicReference<Object> others = new AtomicReference<>();
        new ConversationService().revokeMessage(3001, 90001, answer(own));
        new ConversationService().revokeMessage(3001, 90002, answer(others));
        assertTrue(ImTestSupport.idleUntil(() -> own.get() != null && others.get() != null));

        assertEquals("只能撤回自己发送的消息", ((MXError) others.get()).getMessage());
        JSONObject pushed = JSONObject.parseObject(zhangsanPushes.poll(10, TimeUnit.SECONDS));
        assertEquals("revoke_message", pushed.getString("type"));
        assertEquals(90001, pushed.getJSONArray("data").getJSONObject(0).getIntValue("message_id"));
    }

    /** The callback that keeps the answer: the result, or the MXError of a failure. */
    private static ErrorToastCallBack answer(final AtomicReference<Object> into) {
        return new ErrorToastCallBack(app()) {
            @Override
            public void success(Object result) {
                into.set(result == null ? "" : result);
            }

            @Override
            public void failure(MXError error) {
                into.set(error);
            }
        };
    }
}
