package com.lorravan.broadcastReceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.listener.CallBackSuccess;

@RunWith(RobolectricTestRunner.class)
public class MyBroadcastReceiverTest {

    private final List<Boolean> reported = new ArrayList<>();

    @After
    public void forget() {
        ComponentInit.getInstance().setSuccess(null);
    }

    /** The sync service's result as BookService broadcasts it. */
    private void sync(int value, String from, boolean success) {
        Intent intent = new Intent("com.lorravan.fragment.AddressFragment").putExtra("value", value);
        if (from != null) {
            intent.putExtra("from", from).putExtra("isSuccess", success);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Only the sign-in's sync can report a failure to the waiting login; a later sync always counts as done. */
    @Test
    public void theSyncResultReachesTheLogin() {
        ComponentInit.getInstance().setSuccess(new CallBackSuccess.DefalutCallBackSuccess() {
            @Override
            public void sysUserSuccess(boolean isNeed) {
                reported.add(isNeed);
            }
        });
        sync(0, "login", false);
        sync(1, "login", true);
        sync(0, "push", false);
        sync(11, null, false);
        sync(11, "login", false);
        assertEquals("[false, true, true, false]", reported.toString());
    }
}
