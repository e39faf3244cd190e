/*
 * Registers and unregisters one shared HomeKeyEventReceive for ACTION_CLOSE_SYSTEM_DIALOGS through
 * static methods. The receiver instance is created on first registration and kept afterwards.
 */
package com.lorravan.emportal.receive;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class RegistOrUnRegisterReceive {
    private static HomeKeyEventReceive receive = null;


    public static void registerHomeKeyEventReceive(Context context) {
        if (receive == null) {
            receive = new HomeKeyEventReceive();
        }
        IntentFilter mHomeKeyEventFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(receive, mHomeKeyEventFilter);
    }

    public static void unRegisterHomeKeyEventReceive(Context context) {
        if (receive != null) {
            // Must follow a registration on the same context, since unregisterReceiver throws for
            // a receiver not registered there.
            context.unregisterReceiver(receive);
        }
    }
}
