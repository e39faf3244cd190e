package com.lorravan.emportal.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSONObject;
import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.R;
import com.lorravan.emportal.ui.detail.DetailActivity;
import com.lorravan.pop.AlertDialog;
import com.welbefen.client.ClientTabActivity;

public class HTPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals("com.welbefen.kit.outside.push.message")) {
            LogUtil.d("Spider", "synchData");
            //获取message内容
            String pushData = intent.getStringExtra("outside_push_message_key");
            // A missing or empty payload is ignored.
            if (pushData != null && !(pushData.equals(""))) {
                Log.d("MXKitPushReceiver", pushData);
                JSONObject data = null;
                try {
                    // Parse errors are caught and printed, which leaves data null, so the message
                    // is dropped.
                    data = JSONObject.parseObject(pushData);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (data != null) {
                    String type = data.getString("msgtype");
                    if (type != null) {
                        if (type.equalsIgnoreCase("todo")) {

                            // Any of these fields can be null when absent from the payload; they
                            // are forwarded to DetailActivity as extras regardless.
                            String docId = data.getString("workid");
                            String docTitle = data.getString("title");
                            String docKind = data.getString("kind");
                            String docType = data.getString("doctype");
                            Log.d("MXKitPushReceiver", "docTitle:" + docTitle);
                            NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            //意图
                            Intent notificationIntent = new Intent(context, DetailActivity.class);
                            //已在栈顶时复用该Activity
                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            notificationIntent.putExtra("DocId", docId);
                            notificationIntent.putExtra("DocTitle", docTitle);
                            notificationIntent.putExtra("Kind", docKind);
                            notificationIntent.putExtra("DocType", docType);

                            // The id comes from the document id, so a second push for the same
                            // document replaces its earlier notification. String.valueOf turns a
                            // null workid into "null", so all pushes without a workid share one
                            // id.
                            int notifyId = String.valueOf(docId).hashCode();
                            // Using notifyId as the request code keeps a separate PendingIntent
                            // per document, and FLAG_UPDATE_CURRENT refreshes the extras when the
                            // same document arrives again.
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            Notification notification = new Notification.Builder(context)
                                    .setContentTitle("待办提醒")
                                    .setContentText(docTitle)
                                    .setContentIntent(pendingIntent)
                                    .setSmallIcon(R.drawable.ic_launcher)
                                    .build();
                            // The first assignment replaces any flags the builder set; each
                            // following line ORs another flag on top.
                            notification.flags = Notification.FLAG_AUTO_CANCEL;
                            notification.flags |= Notification.FLAG_INSISTENT;
                            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                            notification.flags |= Notification.FLAG_ONGOING_EVENT;
                            //默认声音、震动、LED灯
                            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                            //用户自定义LED颜色
                            notification.ledARGB = Color.BLUE;
                            //亮灯持续时间
                            notification.ledOnMS = 5000;

                            // This custom layout replaces the builder's standard content view, so
                            // the notification shows these fixed strings rather than docTitle.
                            RemoteViews contentView = new RemoteViews(LorravanApplication.instance().getPackageName(), R.layout.notification_message);
                            contentView.setImageViewResource(R.id.notificationImage, R.drawable.ic_launcher);
                            contentView.setTextViewText(R.id.notificationTitle, "待办提醒");
                            contentView.setTextViewText(R.id.notificationPercent, "新消息");
                            notification.contentView = contentView;
                            // The static tab item is null until the tab activity has set it, hence
                            // the guard.
                            if (ClientTabActivity.todoTabItem != null)
                                ClientTabActivity.todoTabItem.showMarker();
                            nManager.notify(notifyId, notification);
                        } else if (type != null && type.equalsIgnoreCase("synchData")) {
                            showNormalDialog(context);
                        }

                    }
                }
            }
        }
    }

    /**
     * The dialog is attached to the activity that TestActivityManager reports as current, not to
     * the receiver's context. The context is captured only to start the sync.
     */
    private void showNormalDialog(final Context context) {
        new AlertDialog(TestActivityManager.getInstance().getCurrentActivity()).builder().setTitle("同步数据").setMsg("同步数据")
                .setPositiveButton("同步数据", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each tap on the positive button creates a new YnchronizeData and starts
                        // its sync service.
                        new YnchronizeData(context).startServiceToYnchronizeData();
                    }
                }).setNegativeButton("暂不同步", new View.OnClickListener() {

                    // The negative button adds no action of its own.
                    @Override
                    public void onClick(View v) {
                    }
                }).show();

    }

}
