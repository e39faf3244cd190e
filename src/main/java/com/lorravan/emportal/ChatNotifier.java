package com.lorravan.emportal;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.api.bean.ChatMessage;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.im.ConversationActivity;

import lorravan.com.componentlibrary.listener.ICallMXInit;

/**
 * The app's side of the IM kit's notifications (handed to the kit through ConcreteLogin): a chat
 * message that comes by push shows one notification per conversation, which opens the chat (a
 * muted conversation's, on a channel of its own, without sound or vibration); a conversation that
 * is read or revoked takes its notification away, and the kit's master clear takes them all.
 */
public class ChatNotifier implements ICallMXInit {

    private static final String CHANNEL_ID = "chat";
    private static final String MUTED_CHANNEL_ID = "chat_muted";

    @Override
    public void onChatNotify(Context context, ChatMessage message, boolean mMuted) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = mMuted ? MUTED_CHANNEL_ID : CHANNEL_ID;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(mMuted
                    ? new NotificationChannel(channel, "免打扰消息", NotificationManager.IMPORTANCE_LOW)
                    : new NotificationChannel(channel, "消息", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getName())
                .setContentText(message.getContent())
                .setAutoCancel(true);
        if (!mMuted) {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        }
        UserAccount account = AppDataCache.getInstance().getCachedUser();
        Conversation conversation = account == null || account.getCurrentIdentity() == null ? null
                : ConversationDbHelper.getInstance(context).getConversationByIdAndUser(message.getChatID(),
                        account.getCurrentIdentity().getId());
        if (conversation != null) {
            Intent chat = new Intent(context, ConversationActivity.class).putExtra("conversation_object", conversation)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, message.getChatID(), chat,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(message.getChatID(), builder.build());
    }

    @Override
    public void onMessageRevoked(Context context, ChatMessage msg) {
        dismissNotification(context, msg.getChatID());
    }

    @Override
    public void dismissNotification(Context context, int networkId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(networkId);
    }

    @Override
    public void onKitMasterClear() {
        ((NotificationManager) LorravanApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    // The kit's screens need nothing more of the app.
    @Override
    public void onStartActivityForResult(Activity activity) {
    }

    @Override
    public void onActivityStart(Activity activity) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }
}
