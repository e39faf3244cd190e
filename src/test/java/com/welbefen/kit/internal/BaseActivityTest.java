package com.welbefen.kit.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.welbefen.kit.internal.im.ConversationWebViewActivity;
import com.welbefen.kit.plugin.web.MXWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The intent router every kit screen inherits: links a screen opens (a tapped url, a phone
 * number, an attachment) go in-app or to the system by their scheme.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private BaseActivity screen;

    @Before
    public void setUp() {
        KitFixture.signIn();
        screen = Robolectric.buildActivity(ConversationWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversationWebViewActivity.class)).setup().get();
    }

    private Intent open(String data) {
        screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void webLinksOpenInTheKitsBrowser() {
        Intent started = open("http://example.com/a?b=1");
        assertEquals(MXWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://example.com/a?b=1", started.getStringExtra("MXKIT_WEB_LAUNCH_URL"));
    }

    @Test
    public void phoneAndDirectLinksGoToTheSystemUnchanged() {
        Intent started = open("tel:10086");
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertNull(started.getComponent());
        Intent direct = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com"));
        direct.putExtra("direct", true);
        screen.startActivity(direct);
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity().getComponent());
    }

    @Test
    public void mailAndFileLinksWithoutAnAppOnlyTellTheUser() {
        assertNull(open("mailto:a@example.com"));
        ShadowLooper.idleMainLooper();
        assertEquals("请安装邮件应用", ShadowToast.getTextOfLatestToast());
        assertNull(open("file:///sdcard/a.doc"));
        ShadowLooper.idleMainLooper();
        assertEquals("无法打开该文件", ShadowToast.getTextOfLatestToast());
    }
}
