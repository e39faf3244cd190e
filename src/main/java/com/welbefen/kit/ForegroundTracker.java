/*
 * Tracks whether the app is in the foreground from Activity lifecycle callbacks, which init
 * registers on the Application once, and tells registered listeners on each change. A pause
 * schedules a check on the handler after BACK_DELAY_MILLIS, except during a configuration change
 * or for the four excluded activity types. A resume cancels that check, records the current
 * activity and switches to foreground. A stop cancels it and checks at once. Background is
 * reported only for the activity that was resumed last. When no gesture password is in use, a
 * resume may also show a WebService popup.
 */
package com.welbefen.kit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.welbefen.kit.ui.appcenter.MXAppCenterActivity;
import com.welbefen.kit.ui.chat.MXChatActivity;
import com.welbefen.kit.ui.circle.MXCircleActivity;
import com.welbefen.kit.ui.contacts.MXContactsActivity;
import com.welbefen.kit.ui.web.internal.WebService;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("NewApi")
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = ForegroundTracker.class.getName();
    public static final long BACK_DELAY_MILLIS = 2000;

    /**
     * The single tracker, created by init; the static actions below are shared by it.
     */
    private static ForegroundTracker instance;
    private boolean foreground;
    private Runnable pendingBackgroundCheck;
    private ForegroundNotifier notifier;
    private Activity currentActivity;
    private Handler handler;
    private static ForegroundAction becameForegroundAction;
    private static ForegroundAction becameBackgroundAction;

    /******************************************************************************************
     * Initialisation and setup around instances of the tracker
     ******************************************************************************************/

    public ForegroundTracker() {
        notifier = new ForegroundNotifier();
        // A Handler built with no arguments binds to the calling thread's Looper, so the tracker
        // has to be created on a thread that has one.
        handler = new Handler();
    }

    /**
     * Repeated calls return the existing tracker, and their application argument is ignored, so
     * the callbacks are registered only once.
     */
    public static ForegroundTracker init(Application application) {
        if (instance == null) {
            instance = new ForegroundTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    private void notifyBackgroundIfNeeded(Activity activity) {
        // The foreground check makes sure each move to background is dispatched once. The
        // currentActivity check ignores an activity that was already replaced by a newer resume. A
        // null activity, for example one already collected from the weak reference, does nothing.
        if (foreground && activity == currentActivity && activity != null && !activity.isChangingConfigurations()) {
            this.foreground = false;
            notifier.dispatch(becameBackgroundAction);
        }
    }

    /******************************************************************************************
     * Manage Foreground state and notifications
     ******************************************************************************************/

    public static ForegroundTracker getInstance(Application application) {
        if (instance == null) {
            init(application);
        }
        return instance;
    }

    /**
     * Throws until init or getInstance has run with an Application.
     */
    public static ForegroundTracker requireInstance() {
        if (instance == null) {
            throw new IllegalStateException("Foreground is not initialised - first invocation must use parameterised init/get");
        }
        return instance;
    }

    public Subscription addListener(MXKit.MXForegroundListener listener) {
        return notifier.register(listener);
    }

    public boolean isInBackground() {
        return !foreground;
    }

    public boolean isForeground() {
        return foreground;
    }

    /******************************************************************************************
     * Activity Lifecycle Overrides
     ******************************************************************************************/

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        if (!activity.isChangingConfigurations() && !(activity instanceof MXChatActivity)
                && !(activity instanceof MXContactsActivity)
                && !(activity instanceof MXAppCenterActivity)
                && !(activity instanceof MXCircleActivity)) {
            // The weak reference keeps the delayed check from holding the paused activity in
            // memory during the delay.
            final WeakReference activityRef = new WeakReference(activity);
            pendingBackgroundCheck = new Runnable() {
                public void run() {
                    notifyBackgroundIfNeeded((Activity) activityRef.get());
                }
            };
            handler.postDelayed(pendingBackgroundCheck, BACK_DELAY_MILLIS);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The last resumed activity is recorded so a later stop of an older activity cannot report
        // background.
        currentActivity = activity;
        if (pendingBackgroundCheck != null) {
            handler.removeCallbacks(pendingBackgroundCheck); // doesn't matter if not there
        }
        // Foreground is dispatched only on a change from background, so resuming again while
        // already in the foreground sends nothing.
        if (!foreground && activity != null && !activity.isChangingConfigurations()) {
            this.foreground = true;
            notifier.dispatch(becameForegroundAction);
        }
        if (!MXKit.getInstance().isStartGesturePsd()) {//未使用手势密码
            // The popup appears only when the stored flag is true and the short class name
            // contains "ClientTabActivity".
            boolean showed = SharedPreferenceKeys.isShowed(activity);

            if (activity.getComponentName() != null) {
                String cp = activity.getComponentName().getShortClassName();
                if (!TextUtils.isEmpty(cp) && showed && cp.contains("ClientTabActivity")) {
                    WebService.getInstance().showPopView(activity);
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stopping cancels any delayed check and runs the check now. This also covers the four
        // excluded activity types, which never schedule one.
        if (pendingBackgroundCheck != null) {
            handler.removeCallbacks(pendingBackgroundCheck); // doesn't matter if not there
        }
        notifyBackgroundIfNeeded(activity);
    }

    static {
        becameForegroundAction = new ForegroundAction() {
            @Override
            public void invoke(MXKit.MXForegroundListener listener) {
                listener.onBecameForeground();
            }
        };
        becameBackgroundAction = new ForegroundAction() {
            @Override
            public void invoke(MXKit.MXForegroundListener listener) {
                listener.onBecameBackground();
            }
        };
    }

    interface ForegroundAction {
        void invoke(MXKit.MXForegroundListener listener);
    }

    public interface Subscription {
        void unsubscribe();
    }

    static class ForegroundNotifier {

        private List<MXKit.MXForegroundListener> listeners;

        private ForegroundNotifier() {
            // CopyOnWriteArrayList lets dispatch iterate a snapshot, so a listener can unsubscribe
            // during a dispatch without disturbing the loop.
            listeners = new CopyOnWriteArrayList();
        }

        public void dispatch(ForegroundAction action) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                MXKit.MXForegroundListener listener = (MXKit.MXForegroundListener) iterator.next();
                // Null listeners can be registered; they are logged and skipped instead of
                // invoked.
                if (listener != null) {
                    action.invoke(listener);
                } else {
                    Log.e(TAG, "Listener is null!");
                }
            }
        }

        public Subscription register(final MXKit.MXForegroundListener listener) {
            // The same listener can be added twice and is then called twice; each unsubscribe
            // removes one occurrence.
            listeners.add(listener);
            return new Subscription() {
                @Override
                public void unsubscribe() {
                    listeners.remove(listener);
                }
            };
        }

    }

}
