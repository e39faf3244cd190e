/*
 * Shows a delayed web popup for a logged-in user, driven by values kept in shared preferences.
 * showPopView reads the stored invalid time, popup URL, conversation id and shown flag, and only
 * schedules the popup when every check passes. Three seconds later the runnable opens
 * MXPopUpWebActivity with the stored URL, then clears the URL and the time and resets the shown
 * flag, so the same popup is not scheduled again by a later call.
 */
package com.welbefen.kit.ui.web.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.SharedPreferenceKeys;
import com.welbefen.kit.plugin.web.MXPopUpWebActivity;

public class WebService {
    private static WebService instance;

    /**
     * Lazily creates the single shared instance on first call and returns the same object
     * afterwards.
     */
    public static WebService getInstance() {
        if (instance == null) {
            synchronized (WebService.class) {
                instance = new WebService();
            }
        }
        return instance;
    }

    public void showPopView(final Activity activity) {
        if (AppDataCache.getInstance().getCachedUser() != null) {
            String popupTime = SharedPreferenceKeys.getInvalidTime(activity);
            if (!TextUtils.isEmpty(popupTime)) {
                // The stored time is parsed with the "yyyy-M-d HH:mm:ss" pattern, and its gap to
                // now must come out positive for the popup to be scheduled.
                int millis = DateTimeHelper.millisBetween(DateTimeHelper.formatDateTime(popupTime, "yyyy-M-d HH:mm:ss"), DateTimeHelper.getCurrentDateTime());
                boolean isShow = SharedPreferenceKeys.isPopupHasLastSeenMessage(activity);
                if (millis > 0 && !TextUtils.isEmpty(SharedPreferenceKeys.getInvalidTime(activity)) && SharedPreferenceKeys.getPopupConversationId(activity) != 0 && !isShow) {
                    // A Handler built with no arguments binds to the calling thread's Looper, so
                    // this method must run on a thread that has one, such as the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(activity, MXPopUpWebActivity.class);
                            intent.putExtra("MXKIT_WEB_LAUNCH_URL", SharedPreferenceKeys.getPopupUrl(activity));
                            intent.putExtra("MXKIT_WEB_IS_POPUP", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            // Clearing these values after launch means a repeat call finds an
                            // empty time and skips the popup.
                            SharedPreferenceKeys.setPopupUrl(activity, "");
                            SharedPreferenceKeys.setInvalidTime(activity, "");
                            SharedPreferenceKeys.setShowed(activity, false);
                        }
                    },3000);
                }
            }
        }
    }
}
