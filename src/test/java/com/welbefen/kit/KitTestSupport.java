package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserIdentity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/** The kit as the program's start leaves it (fresh stores), and a signed-in user, for the kit's tests. */
final class KitTestSupport {

    static final int ACCOUNT_ID = 3;
    static final int IDENTITY_ID = 11;
    static final int NETWORK_ID = 5;

    private KitTestSupport() {
    }

    /**
     * The kit's stores are process-wide singletons (one process, one data folder on a device);
     * every Robolectric test has its own data folder, so they are dropped before each test.
     */
    private static final Class<?>[] SINGLETONS = { ConversationDbHelper.class, ConversationDatabase.class,
            PreferenceEngine.class, PreferenceDbAccess.class, PersonCacheManager.class, PersonCacheDatabase.class,
            PersonCache.class, FileDao.class, AppDataCache.class, ModuleLicenseChecker.class };

    static void resetStores() {
        com.welbefen.kit.internal.KitFixture.closeKitDatabases();
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.getType() == Object.class
                        || field.getType().isArray()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (field.getType() == int.class) {
                        field.setInt(null, 0);
                    } else if (field.getType() == boolean.class) {
                        field.setBoolean(null, false);
                    } else if (!field.getType().isPrimitive()) {
                        field.set(null, null);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * The kit as the start (LorravanApplication) initializes it in a new process, with this test's
     * stores. The login entry is one per process: after an earlier test's portal-only sign-in (type
     * 1) the start skips the kit, so its configuration is made again with the type a new process has.
     */
    static void startKit(Context context) {
        resetStores();
        lorravan.com.componentlibrary.content.ConcreteLogin.getInstance().setType(0);
        lorravan.com.componentlibrary.content.ConcreteLogin.getInstance().mXInit(context, null, false, false, false,
                false, null, false, "2", false, false, null, null);
        com.welbefen.kit.internal.KitFixture.restartForegroundTracker((android.app.Application) context.getApplicationContext());
    }

    static UserAccount signIn(Context context) {
        startKit(context);
        UserIdentity identity = new UserIdentity();
        identity.setId(IDENTITY_ID);
        identity.setNetwork_id(NETWORK_ID);
        identity.setName("张三");
        UserAccount user = new UserAccount();
        user.setAccount_id(ACCOUNT_ID);
        user.setLogin_name("zhangsan");
        user.setCurrentIdentity(identity);
        user.setMainIdentityID(IDENTITY_ID);
        Map<String, String> networks = new HashMap<String, String>();
        networks.put(String.valueOf(NETWORK_ID), String.valueOf(IDENTITY_ID));
        user.setNetworkIdentifyMap(networks);
        AppDataCache.getInstance().setUser(user);
        return user;
    }
}
