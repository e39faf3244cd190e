package com.lorravan.emportal.receive;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorravan.emportal.LorravanApplication;
import com.lorravan.pop.AlertDialog;
import com.lorravan.testsupport.NoServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeKeyEventReceiveTest {

    /** the "to the background" log fails at once: nothing listens */
    @Rule
    public NoServer noServer = new NoServer();

    private static void closeSystemDialogs(String reason) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home key closes the app's open question dialogs and marks the app as sent to the back. */
    @Test
    public void theHomeKeyClosesTheOpenDialogs() {
        Context app = RuntimeEnvironment.getApplication();
        LorravanApplication.isHomeBack = false;
        AlertDialog.dialogList.clear(); // dialogs of earlier tests' screens
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog question = new AlertDialog(screen).builder().setTitle("提示").setMsg("确定退出吗？")
                .setPositiveButton("确定", null);
        question.show();
        Dialog shown = AlertDialog.dialogList.get(AlertDialog.dialogList.size() - 1);
        RegistOrUnRegisterReceive.registerHomeKeyEventReceive(app);
        try {
            closeSystemDialogs("recentapps");
            assertFalse(LorravanApplication.isHomeBack);
            assertTrue(shown.isShowing());

            closeSystemDialogs("homekey");
            assertTrue(LorravanApplication.isHomeBack);
            assertFalse(shown.isShowing());
            assertFalse(AlertDialog.dialogList.contains(shown));
        } finally {
            RegistOrUnRegisterReceive.unRegisterHomeKeyEventReceive(app);
        }
    }
}
