package com.welbefen.kit.internal;

import android.app.Application;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ForegroundTracker;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXKitConfiguration;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserIdentity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A signed-in kit for screen tests: the kit configured against a port of this machine where
 * nothing listens (so no request leaves it), and a cached user with one identity in one network
 * that has joined one circle group.
 */
public final class KitFixture {

    public static final int ACCOUNT_ID = 1;
    public static final int IDENTITY_ID = 101;
    public static final int NETWORK_ID = 7;
    public static final int GROUP_ID = 11;
    public static final String GROUP_NAME = "研发部";

    private KitFixture() {
    }

    /**
     * Robolectric gives each test a fresh data folder but keeps the classes' static state: the
     * kit's database singletons would keep the handles of the previous test's (deleted) files.
     */
    public static void resetKitSingletons() {
        closeKitDatabases();
        String[][] fields = {
                {"com.welbefen.kit.PreferenceEngine", "instance", "dbHelper", "mDatabase"},
                {"com.welbefen.kit.PreferenceDbAccess", "helper"},
                {"com.welbefen.kit.ConversationDatabase", "helper"},
                {"com.welbefen.kit.ConversationDbHelper", "instance", "dbHelper", "writableDatabase"},
                {"com.welbefen.kit.PersonCacheDatabase", "openHelper"},
                {"com.welbefen.kit.PersonCacheManager", "instance", "cacheDatabase", "mDatabase"},
                {"com.welbefen.kit.AppDataCache", "instance", "cachedUser", "cachedGroups", "cachedOcus",
                        "ssoTokens", "appSsoTokens", "catalogs", "ocuInfos", "clientSettings", "licensedModules",
                        "licenseApps", "appConfigs"},
                {"com.welbefen.kit.PersonCache", "instance"},
                {"com.welbefen.kit.ContactLoader", "instance"},
                {"com.welbefen.kit.MessageDedupCache", "instance"},
        };
        for (String[] f : fields) {
            try {
                Class<?> c = Class.forName(f[0]);
                for (int i = 1; i < f.length; i++) {
                    java.lang.reflect.Field field = c.getDeclaredField(f[i]);
                    field.setAccessible(true);
                    field.set(null, null);
                }
            } catch (Exception e) {
                throw new IllegalStateException("reset " + f[0], e);
            }
        }
    }

    /**
     * Closes the earlier test's handles of the kit's databases before they are dropped: the handles
     * count their users in a static count that their finalizers lower, and a dropped open handle's
     * finalizer, whenever the garbage collector runs it, would close the database of a later test.
     */
    public static void closeKitDatabases() {
        String[][] handles = {{"com.welbefen.kit.PreferenceEngine", "dbHelper"},
                {"com.welbefen.kit.ConversationDbHelper", "dbHelper"}, {"com.welbefen.kit.PersonCacheManager", "cacheDatabase"}};
        for (String[] h : handles) {
            try {
                java.lang.reflect.Field field = Class.forName(h[0]).getDeclaredField(h[1]);
                field.setAccessible(true);
                Object handle = field.get(null);
                if (handle != null) {
                    handle.getClass().getMethod("close").invoke(handle);
                }
            } catch (Exception e) {
                throw new IllegalStateException("close " + h[0], e);
            }
        }
    }

    /**
     * Runs the main looper until the condition holds (requests to the closed port fail on the
     * kit's worker threads, and their callbacks come back through the main looper).
     */
    public static boolean idleUntil(java.util.concurrent.Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (true) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The foreground tracker registers with the first Application of the process only: each test
     * has its own Application, so the tracker is dropped and registered with this test's one.
     */
    public static void restartForegroundTracker(Application app) {
        try {
            java.lang.reflect.Field tracker = ForegroundTracker.class.getDeclaredField("instance");
            tracker.setAccessible(true);
            Object old = tracker.get(null);
            if (old != null) {
                app.unregisterActivityLifecycleCallbacks((ForegroundTracker) old);
            }
            tracker.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MXKit.getInstance().initForeBackgroundDetector(app);
    }

    /**
     * The kit tests' app (the kit tests' robolectric.properties; ServerApp builds on it). At a test's
     * end the kit's requests still on its pools (a screen's list request, a message being sent) are
     * awaited and their answers handled here, so that none (its error toast, say) reaches the next
     * test.
     */
    public static class App extends com.lorravan.emportal.LorravanApplication {
        @Override
        public void onTerminate() {
            if (!idleUntil(() -> requestsEnded() && org.robolectric.Shadows.shadowOf(getMainLooper()).isIdle(), 30000)) {
                throw new IllegalStateException("the requests did not end");
            }
            super.onTerminate();
        }

        /** Whether the kit's request and message-send pools have ended their work. */
        protected boolean requestsEnded() {
            return idle(com.welbefen.kit.HttpRequestTask.class, "threadPool") && idle(com.welbefen.kit.MessageSendManager.class, "threadPool");
        }

        protected static boolean idle(Class<?> owner, String field) {
            java.util.concurrent.ThreadPoolExecutor pool = org.robolectric.util.ReflectionHelpers.getStaticField(owner, field);
            return pool == null || pool.getQueue().isEmpty() && pool.getActiveCount() == 0;
        }
    }

    public static UserAccount signIn() {
        resetKitSingletons();
        Application app = RuntimeEnvironment.getApplication();
        MXKitConfiguration config = new MXKitConfiguration.Builder(app)
                .hostOptions("http://127.0.0.1:1/im", "ssl://127.0.0.1:1").build();
        MXKit.getInstance().init(app, config);
        restartForegroundTracker(app);

        UserIdentity identity = new UserIdentity();
        identity.setId(IDENTITY_ID);
        identity.setNetwork_id(NETWORK_ID);
        identity.setName("张三");
        List<String> joined = new ArrayList<String>();
        joined.add(String.valueOf(GROUP_ID));
        identity.setJoined_groups(joined);
        UserAccount user = new UserAccount();
        user.setAccount_id(ACCOUNT_ID);
        user.setLogin_name("zhangsan");
        user.setCurrentIdentity(identity);
        Map<String, UserIdentity> identities = new HashMap<String, UserIdentity>();
        identities.put(String.valueOf(IDENTITY_ID), identity);
        user.setIdentityMap(identities);
        Map<String, String> networks = new HashMap<String, String>();
        networks.put(String.valueOf(NETWORK_ID), String.valueOf(IDENTITY_ID));
        user.setNetworkIdentifyMap(networks);
        AppDataCache.getInstance().setUser(user);

        GroupPO group = new GroupPO();
        group.setId(GROUP_ID);
        group.setName(GROUP_NAME);
        group.setHas_joined_by("true");
        AppDataCache.getInstance().saveGroup(group);
        return user;
    }
}
