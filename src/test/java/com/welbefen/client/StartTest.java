package com.welbefen.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.lorravan.emportal.LorravanApplication;
import com.lorravan.proxy.util.PrivacyActivity;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.api.bean.ChatMessage;
import com.welbefen.kit.api.bean.MXError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gov.valbenix.iam.tacsdk.TacSdk;
import lorravan.com.componentlibrary.unit.PreferenceUtils;

/** The program's start: the Application's init and the launcher's routes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static String next(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", started);
        return started.getComponent().getClassName();
    }

    @Test
    public void processStartRunsInit() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LorravanApplication);
        assertSame(app, LorravanApplication.instance());
        assertSame(app, PreferenceUtils.mContext);
        assertSame(app, TacSdk.app);
        assertNotNull(MXKit.getInstance().getKitConfiguration());
    }

    @Test
    public void firstStartAsksPrivacyConsentThenOpensLogin() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(PrivacyActivity.class.getName(), next(loading));

        PreferenceUtils.savePrivacyState(true);
        shadowOf(loading).receiveResult(new Intent(loading, PrivacyActivity.class), Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class.getName(), next(loading));
        assertTrue(loading.isFinishing());
    }

    @Test
    public void storedLoginOpensMainTabs() {
        PreferenceUtils.savePrivacyState(true);
        PreferenceUtils.saveAccessToken("token-1");
        PreferenceUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "张三", "u1", "oa1", "张三",
                "d1", "部门", 0, "g1", "zhangsan");
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(ClientTabActivity.class.getName(), next(loading));
    }

    @Test
    public void logoutRestartsFromLauncher() {
        Intent finish = new Intent(RuntimeEnvironment.getApplication(), ClientTabActivity.class).setAction("finish");
        Activity tabs = Robolectric.buildActivity(ClientTabActivity.class, finish).setup().get();
        assertEquals(LoadingActivity.class.getName(), next(tabs));
        assertTrue(tabs.isFinishing());
    }

    /** The kit's chat notifications reach the app's notifier: shown per conversation, taken away once read. */
    @Test
    public void kitChatNotificationsAreShownAndDismissed() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ChatMessage message = new ChatMessage();
        message.setChatID(7);
        message.setName("李四");
        message.setContent("你好");
        MXKit.getInstance().getChatNotifyListener().onChatNotify(app, message, false);
        Notification shown = shadowOf(manager).getNotification(7);
        assertEquals("李四", shadowOf(shown).getContentTitle().toString());
        assertEquals("你好", shadowOf(shown).getContentText().toString());

        MXKit.getInstance().getChatNotifyListener().dismissNotification(app, 7);
        assertEquals(0, shadowOf(manager).size());
    }

    /** A user signed in on another device is sent back to the start, without his token. */
    @Test
    public void userConflictSignsOutAndRestarts() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.saveAccessToken("token-1");
        MXKit.getInstance().callbackUserConflict(new MXError());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TextUtils.isEmpty(PreferenceUtils.getAccessToken()));
        assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
