package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;

import com.lorravan.emportal.common.CommonSettings;
import com.welbefen.kit.internal.KitFixture;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as it runs on a machine where the stand-in servers are up: the servers start (or go back
 * to the data file) before the app's own start, which reads the server setting once for the
 * identity SDK and the IM kit. Server tests name it in @Config(application = ServerApp.class).
 */
public class ServerApp extends KitFixture.App {

    @Override
    public void onCreate() {
        // One external storage for all tests of this JVM, as a device has one: the app keeps its
        // folders in constants (CommonSettings) computed once, from the storage of the test that
        // first read them, while Robolectric gives every test a new storage directory (then
        // FileProvider refuses the files of the constants). FileProvider also keeps the roots it
        // read for the process: a new app start reads them again.
        File storage = new File(CommonSettings.DEFAULT_FOLDER).getParentFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // and it has room (Robolectric reports none unless told), as the kit's downloads check
        ShadowStatFs.registerStats(storage, 1 << 20, 1 << 19, 1 << 19);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        // the login singleton keeps the kind of the last sign-in (IM or portal-only), which decides
        // whether the app's start configures the IM kit: a new process starts without one
        ReflectionHelpers.setStaticField(lorravan.com.componentlibrary.content.ConcreteLogin.class, "mConcreteLogin", null);
        // nor an open database: the app's database singleton would keep an earlier test's file
        // and rows (an earlier user's app centre, say)
        ReflectionHelpers.setStaticField(lorravan.com.componentlibrary.db.DBCipherManager.class, "mInstance", null);
        try {
            StandInServer.startForTests();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
        super.onCreate();
        // A device reports the app's task with the screen on top of it (ActivityManager.getRunningTasks,
        // which ClentAppUnit asks before it opens an app); Robolectric reports no task unless told.
        // Screens inside another (the main tabs' children) are not in the task.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (activity.getParent() == null) {
                    ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                    task.topActivity = activity.getComponentName();
                    shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The test's end also awaits the app's requests still on its pool (the main tabs' start-up
     * advert, say), so that none reaches the next test, whose server no longer knows this one's tokens.
     */
    @Override
    protected boolean requestsEnded() {
        return idle(com.lorravan.thread.ThreadPoolUtils.class, "POOL") && super.requestsEnded();
    }
}
