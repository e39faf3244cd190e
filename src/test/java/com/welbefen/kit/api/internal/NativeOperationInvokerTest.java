package com.welbefen.kit.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.internal.KitFixture;
import com.welbefen.kit.internal.circle.MessageDetailActivity;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.qr.CaptureActivity;
import com.welbefen.kit.ui.circle.MXCircleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The kit's native:// addresses (shared links, favourites, the scan entry) and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class NativeOperationInvokerTest {

    private Activity screen;

    @Before
    public void setUp() {
        KitFixture.signIn();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The circle manager is one per process and keeps a group switch pending until a circle screen
     * opens; no circle screen opens here, so the switch is dropped for the next test.
     */
    @After
    public void dropThePendingSwitch() {
        MXUIEngine.getInstance().getCircleManager().switchToGroup(-1);
    }

    private boolean open(String address) {
        NativeOperation operation = new NativeOperation();
        operation.construct(address);
        return NativeOperationInvoker.getInstance().handleNativeInvoke(screen, operation, null);
    }

    @Test
    public void aThreadAddressOpensTheMessageAndTheScanEntryTheScanner() {
        assertTrue(open("native://showThread?500&notification=true"));
        ShadowActivity.IntentForResult thread = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MessageDetailActivity.class.getName(), thread.intent.getComponent().getClassName());
        assertEquals(1, thread.requestCode);
        assertEquals(500, ((MessagePO) thread.intent.getSerializableExtra("message")).getMessageItemPO().getThread_id());
        assertTrue(thread.intent.getBooleanExtra("notification", false));

        MXKit.getInstance().startScan(screen);
        assertEquals(CaptureActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGroupAddressSwitchesTheCircleToAJoinedGroupOnly() {
        assertTrue(open("native://showGroup?99"));
        ShadowLooper.idleMainLooper();
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        assertTrue(open("native://showGroup?" + KitFixture.GROUP_ID));
        assertEquals(MXCircleActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownAddressesAndAPersonWithoutIdAreLeftToTheCaller() {
        assertFalse(open("native://showUser?0"));
        assertFalse(open("native://showThread"));
        assertFalse(open("http://127.0.0.1:1/base/"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
