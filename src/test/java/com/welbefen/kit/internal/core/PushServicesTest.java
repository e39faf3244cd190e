package com.welbefen.kit.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CallBackWrapper;
import com.welbefen.kit.CallbackManager;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.PersonCacheManager;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.SharedPreferenceKeys;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The push connection service (started by MXKit.connectService) and the payload dispatcher it
 * hands each pushed message to.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {

    private Application app;
    private UserAccount user;

    @Before
    public void setUp() {
        user = KitFixture.signIn();
        app = RuntimeEnvironment.getApplication();
    }

    private void databasesReady() {
        PreferenceEngine.getInstance(app);
        ConversationDbHelper.getInstance(app);
        PersonCacheManager.getInstance(app);
    }

    // ---- PushConnectService

    @Test
    public void pushServiceEndsWithoutTheCipheredDatabasesOrAToken() {
        PushConnectService noDatabases = Robolectric.buildService(PushConnectService.class).create().get();
        assertTrue(Shadows.shadowOf(noDatabases).isStoppedBySelf());
        databasesReady();
        PushConnectService noToken = Robolectric.buildService(PushConnectService.class).create().get();
        assertTrue(Shadows.shadowOf(noToken).isStoppedBySelf());
    }

    @Test
    public void pushServiceConnectsWithTheTokenAndEndsOnTheFinishBroadcast() {
        databasesReady();
        user.setPush_client_id(5);
        user.setPush_channel_id("channel-5");
        AppDataCache.getInstance().setUser(user);
        UserToken token = new UserToken();
        token.setAccess_token("at");
        token.setMqtt_password("pw");
        PreferenceEngine.getInstance(app).saveUserToken(token);
        ServiceController<PushConnectService> controller = Robolectric.buildService(PushConnectService.class).create();
        final PushConnectService service = controller.get();
        assertFalse(Shadows.shadowOf(service).isStoppedBySelf());
        controller.startCommand(0, 1);
        // the client is made (with the pinned CA) and connects on its own thread
        assertTrue(KitFixture.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SharedPreferenceKeys.getPushMqttServiceHash(service) != -1;
            }
        }, 10000));
        app.sendBroadcast(new Intent(app.getPackageName() + ".finish"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
        controller.destroy();
    }

    // ---- PushDataHandleService

    private PushDataHandleService push(String json) {
        Intent intent = new Intent(app, PushDataHandleService.class);
        intent.putExtra("jsonData", json);
        return Robolectric.buildService(PushDataHandleService.class, intent).create().startCommand(0, 1).get();
    }

    private static boolean stopped(final PushDataHandleService service) {
        return KitFixture.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Shadows.shadowOf(service).isStoppedBySelf();
            }
        }, 10000);
    }

    @Test
    public void aPrivateMessageIsStoredOnceAndCountedUnread() {
        databasesReady();
        Conversation chat = new Conversation();
        chat.setConversation_id(55);
        chat.setConversation_name("项目群");
        chat.setCurrent_user_id(KitFixture.IDENTITY_ID);
        ConversationDbHelper.getInstance(app).saveConversation(chat, true);
        String json = "{\"type\":\"private_message\",\"data\":{\"network_id\":" + KitFixture.NETWORK_ID
                + ",\"id\":9101,\"conversation_id\":55,\"created_at\":\"2024-01-02T10:00:00+08:00\","
                + "\"message_type\":\"text_message\",\"body\":\"新消息\",\"sender_id\":202}}";
        assertTrue(stopped(push(json)));
        assertTrue(stopped(push(json))); // the same message pushed again
        List<ConversationMessage> stored = ConversationDbHelper.getInstance(app).listRecentMessages(55, KitFixture.IDENTITY_ID, 20);
        assertEquals(1, stored.size());
        assertEquals("新消息", stored.get(0).getBody_text());
        assertEquals(1, ConversationDbHelper.getInstance(app).getConversationByIdAndUser(55, KitFixture.IDENTITY_ID).getUnread_messages_count());
        boolean refreshed = false;
        for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
            refreshed |= "com.welbefen.action.message.refresh".equals(sent.getAction());
        }
        assertTrue(refreshed);
    }

    @Test
    public void aMessageOfAnotherNetworkIsDropped() {
        databasesReady();
        PushDataHandleService service = push("{\"type\":\"private_message\",\"data\":{\"network_id\":99,\"id\":9102,"
                + "\"conversation_id\":55,\"message_type\":\"text_message\",\"body\":\"x\",\"sender_id\":202}}");
        assertTrue(stopped(service));
        assertTrue(ConversationDbHelper.getInstance(app).listRecentMessages(55, KitFixture.IDENTITY_ID, 20).isEmpty());
    }

    @Test
    public void notificationsMarkTheCircleOfEachKnownNetworkUnread() {
        databasesReady();
        user.getNetworkIdentifyMap().put("8", "102");
        AppDataCache.getInstance().setUser(user);
        PushDataHandleService service = push("{\"type\":\"notification\",\"data\":[" + KitFixture.NETWORK_ID + ",8,9]}");
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
        assertTrue(PreferenceEngine.getInstance(app).isCircleUnread(String.valueOf(KitFixture.IDENTITY_ID)));
        assertTrue(PreferenceEngine.getInstance(app).isCircleUnread("102"));
        assertFalse(PreferenceEngine.getInstance(app).isCircleUnread("103"));
        assertEquals("com.welbefen.kit.dispatch.unread", Shadows.shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    private static class Answer extends CallBackWrapper {
        Object result;
        MXError error;

        @Override
        public void success(Object results) {
            result = results;
        }

        @Override
        public void failure(MXError mxError) {
            error = mxError;
        }
    }

    @Test
    public void responsesReachTheWaitingCallbackOnce() {
        databasesReady();
        Answer ok = new Answer();
        String rid = CallbackManager.getInstance().addCallback(ok);
        push("{\"type\":\"response\",\"code\":200,\"ext\":{\"rid\":\"" + rid + "\"},\"data\":{\"id\":3}}");
        assertEquals(3, ((com.alibaba.fastjson.JSONObject) ok.result).getIntValue("id"));
        assertNull(CallbackManager.getInstance().removeCallback(rid));

        Answer refused = new Answer();
        rid = CallbackManager.getInstance().addCallback(refused);
        push("{\"type\":\"response\",\"code\":403,\"ext\":{\"rid\":\"" + rid + "\"},\"data\":{\"errors\":{\"message\":\"无权限\"}}}");
        assertNull(refused.result);
        assertEquals(403, refused.error.getErrors());
        assertEquals("无权限", refused.error.getMessage());
    }

    @Test
    public void emptyOrCacheClearingStartsOnlyStop() {
        Intent clear = new Intent(app, PushDataHandleService.class);
        clear.putExtra("clearCache", true);
        assertTrue(Shadows.shadowOf(Robolectric.buildService(PushDataHandleService.class, clear).create().startCommand(0, 1).get()).isStoppedBySelf());
        assertTrue(Shadows.shadowOf(push("")).isStoppedBySelf());
    }
}
