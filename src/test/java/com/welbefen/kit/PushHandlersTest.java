package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PushHandlersTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KitTestSupport.signIn(app);
    }

    @After
    public void tearDown() {
        ConversationDbHelper.getInstance(app).close();
        PreferenceEngine.getInstance(app).close();
    }

    private boolean broadcastSent(String action) {
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        for (Intent intent : sent) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void masterClearWipesOnlyTheDeviceItNames() {
        File serializable = new File(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/serializable");
        assertTrue(serializable.exists());
        JSONObject other = new JSONObject();
        other.put("object", "device");
        other.put("object_id", "another-device");
        new DeviceMessageHandler().handleDeviceMessage(app, other);
        assertFalse(broadcastSent("finish"));
        assertTrue(serializable.exists());

        JSONObject mine = new JSONObject();
        mine.put("object", "device");
        mine.put("object_id", CommonUtils.getUniqueIdentifier(app));
        new DeviceMessageHandler().handleDeviceMessage(app, mine);
        assertTrue(broadcastSent("finish"));
        assertFalse(serializable.exists());
    }

    @Test
    public void revokedMessageIsMarkedAndTheListsRefresh() {
        ConversationDbHelper db = ConversationDbHelper.getInstance(app);
        Conversation conversation = new Conversation();
        conversation.setConversation_id(7);
        conversation.setCurrent_user_id(KitTestSupport.IDENTITY_ID);
        conversation.setConversation_name("项目组");
        conversation.setUpdate_at(String.valueOf(System.currentTimeMillis()));
        db.saveConversation(conversation, false);
        ConversationMessage message = new ConversationMessage();
        message.setMessage_id(501);
        message.setConversation_id(7);
        message.setCurrent_user_id(KitTestSupport.IDENTITY_ID);
        message.setSender_id(KitTestSupport.IDENTITY_ID);
        message.setMessage_type("text_message");
        message.setBody_text("发错了");
        message.setCreated_at(String.valueOf(System.currentTimeMillis()));
        db.insertMessage(message, KitTestSupport.ACCOUNT_ID, true);

        JSONObject revoke = new JSONObject();
        revoke.put("message_id", 501);
        revoke.put("conversation_id", 7);
        revoke.put("network_id", KitTestSupport.NETWORK_ID);
        revoke.put("revoker_id", KitTestSupport.IDENTITY_ID);
        JSONArray data = new JSONArray();
        data.add(revoke);
        new RevokeMessageHandler().handleRevokeMessages(app, data);

        ConversationMessage stored = db.getMessageByMessageId("501", KitTestSupport.IDENTITY_ID);
        assertEquals("revoked_message", stored.getMessage_type());
        assertEquals("你撤回了一条消息", stored.getBody_text());
        assertTrue(broadcastSent("com.welbefen.action.conversationList.refresh"));
        assertTrue(MessageDedupCache.getInstance().containsSeqPair(501, KitTestSupport.IDENTITY_ID));
    }

    @Test
    public void appUpgradeNoticeRefreshesTheAppCenter() {
        JSONObject data = new JSONObject();
        data.put("app_id", "oa");
        data.put("version", "2.0");
        data.put("version_code", 20);
        new AppStoreMessageHandler().handleAppStoreMessage(app, "upgrade", data);
        assertTrue(broadcastSent("com.welbefen.appstore.refresh"));
    }
}
