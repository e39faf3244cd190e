package com.welbefen.kit;

import static com.welbefen.kit.ImTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXCurrentUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import standin.AppTests;
import standin.ServerApp;
import standin.StandInServer;
import standin.im.ImService;

/** The IM sign-in of the app (ConcreteLogin with the IM kit) and its token against the stand-in IM server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class ImLoginTest {

    @Before
    public void freshKit() {
        ImTestSupport.freshKit();
    }

    @After
    public void endBackground() throws Exception {
        ImTestSupport.awaitBackground();
    }

    /** The login screen signs an IM user (isEMIUser 1) in to the IM server too; a portal-only user not. */
    @Test
    public void loginScreenSignsOnlyImUsersInToTheImServer() throws Exception {
        AppTests.signIn("zhangsan", "Abc12345");
        assertFalse(AppTests.server().calls().toString().contains("/im/api/v1/oauth2/token"));

        AppTests.signIn("zhaoliu", "Abc12345");
        assertTrue(AppTests.server().calls().contains("POST /im/api/v1/oauth2/token 200"));
        MXCurrentUser me = MXAPI.getInstance(app()).currentUser();
        assertEquals("赵六", me.getName());
        assertNotNull(PreferenceEngine.getInstance(app()).getUserToken().getMqtt_password());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        assertEquals("fail:用户名或密码错误", ImTestSupport.signIn("lisi", "wrong"));
    }

    /**
     * With no last message id stored for the account, the sign-in syncs from the newest message the
     * device keeps, not from the first: a message deleted on the device does not come back.
     */
    @Test
    public void signInWithNoStoredLastMessageIdSyncsOnFromTheNewestKeptMessage() throws Exception {
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
        int me = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        MXAPI.getInstance(app()).removeConversationMessage(90001);
        PreferenceEngine.getInstance(app()).setConversationLastMessageId(-1, AppDataCache.getInstance().getCachedUser().getAccount_id()); // none stored
        SharedPreferenceKeys.setFromLastSeenFinished(app(), false);
        ImTestSupport.freshKit();
        StandInServer.current().reset();

        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
        assertTrue(ImTestSupport.idleUntil(() -> SharedPreferenceKeys.isFromLastSeenFinished(app())));
        assertEquals(1, ConversationDbHelper.getInstance(app()).listRecentMessages(3001, me, 10).size());
    }

    /** An expired access token (401) is renewed with the refresh token, and the next call passes. */
    @Test
    public void expiredTokenIsRefreshedOn401() {
        assertEquals("ok", ImTestSupport.signIn("lisi", "Abc12345"));
        String before = PreferenceEngine.getInstance(app()).getUserToken().getAccess_token();
        StandInServer.current().service(ImService.class).expireAccessTokens();

        new UserService().ping(new ErrorToastCallBack(app()));
        assertTrue(StandInServer.current().calls().toString(), ImTestSupport.idleUntil(() ->
                !before.equals(PreferenceEngine.getInstance(app()).getUserToken().getAccess_token())));
        assertTrue(StandInServer.current().calls().contains("GET /im/api/v1/ping 401"));

        final AtomicReference<Object> pong = new AtomicReference<>();
        new UserService().ping(new ErrorToastCallBack(app()) {
            @Override
            public void success(Object value) {
                pong.set(value);
            }
        });
        assertTrue(ImTestSupport.idleUntil(() -> pong.get() != null));
        assertNotEquals(before, PreferenceEngine.getInstance(app()).getUserToken().getAccess_token());
    }
}
