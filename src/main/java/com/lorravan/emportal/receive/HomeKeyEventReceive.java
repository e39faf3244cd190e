/*
 * Reacts to the system close-dialogs broadcast only when its reason extra is "homekey". It then
 * marks the app as sent to the background through LorravanApplication.isHomeBack, dismisses each
 * showing dialog in AlertDialog.dialogList, and logs a pause event through a NetWorkManager proxy.
 * The receiver passes itself as that request's callback, so the success and fail methods below
 * only write log lines.
 */
package com.lorravan.emportal.receive;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorravan.emportal.LorravanApplication;
import com.lorravan.pop.AlertDialog;
import com.lorravan.proxy.interfaces.INetWorkManager;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.proxy.util.LogManagerProxy;
import com.lorravan.proxy.util.NetWorkManager;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;

/**
 * 监听Home键
 * @ClassName: HomeKeyEventReceive
 */
public class HomeKeyEventReceive extends BroadcastReceiver implements ObserverCallBackType {
    /**
     * Replaced with a freshly obtained proxy on every home-key press.
     */
    private INetWorkManager netWorkManager;//记录次数的接口

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            // Other reasons carried by the same broadcast are ignored.
            if (reason != null && "homekey".equals(reason)) {
                Log.d("HomeKeyEventReceive", "执行了");
                LorravanApplication.isHomeBack = true;
                // Null entries in the list are skipped, and only dialogs currently showing are
                // dismissed.
                if (AlertDialog.dialogList != null) {
                    for (int i = 0; i < AlertDialog.dialogList.size(); i++) {
                        Dialog dialog = AlertDialog.dialogList.get(i);
                        if (dialog != null)
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                    }
                }
                //发送退到后台的消息
                netWorkManager = LogManagerProxy.getProxyInstance(NetWorkManager.class);
                // Logs the event once under the "login_home" tag with the APP_PAUSE_TOBACK
                // function code; the outcome returns to success or fail on this receiver.
                netWorkManager.logFunactionOnce(context, HomeKeyEventReceive.this, "login_home", LogManagerEnum.APP_PAUSE_TOBACK.functionCode);
            }
        }

    }

    @Override
    public void success(String successMessage, int requestTypeId, String requestUrl) {
        Log.d("HOMEKEYDOWN", "退到后台成功");

    }

    @Override
    public void fail(String respCode, int requestTypeId, String requestUrl) {
        Log.d("HOMEKEYDOWN", "退到后台失败");

    }

    /**
     * No network and main-UI callbacks are deliberately empty for this event.
     */
    @Override
    public void notNetwork() {

    }

    @Override
    public void callbackMainUI(String msg) {

    }
}
