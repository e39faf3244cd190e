/*
 * Receives events from the messaging kit: activity start, pause, resume and result launch, revoked
 * messages, chat notifications with a muted flag, dismissal of a network's notifications, and a
 * kit clear signal.
 */
package lorravan.com.componentlibrary.listener;

import android.app.Activity;
import android.content.Context;

import com.welbefen.kit.api.bean.ChatMessage;

public interface ICallMXInit {
    void onStartActivityForResult(Activity activity);
    void onMessageRevoked(Context context, ChatMessage msg);
    void dismissNotification(Context context, int networkId);
    void onChatNotify(Context context, ChatMessage message,boolean mMuted);
    void onActivityStart(Activity activity);
    void onActivityPause(Activity activity);
    void onKitMasterClear();
    void onActivityResumed(Activity activity);
}
