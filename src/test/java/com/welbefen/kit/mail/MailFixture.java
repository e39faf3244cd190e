package com.welbefen.kit.mail;

import com.welbefen.kit.internal.KitFixture;

/**
 * Robolectric keeps static state between tests: the mail module's singletons would keep the
 * previous test's preferences and database handles. Reset them with the kit's own.
 */
public final class MailFixture {

    private MailFixture() {
    }

    public static void reset() {
        KitFixture.resetKitSingletons();
        String[][] fields = {
                {"com.welbefen.kit.MailAccountManager", "instance"},
                {"com.welbefen.kit.StorageManager", "instance"},
                {"com.welbefen.kit.ContactHelper", "instance"},
                {"com.welbefen.kit.AccountHelper", "instance"},
                {"com.welbefen.kit.mail.k9.controller.MessagingController", "instance"},
                {"com.welbefen.kit.mail.MXMail", "app"},
        };
        for (String[] f : fields) {
            try {
                java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (Exception e) {
                throw new IllegalStateException("reset " + f[0], e);
            }
        }
        try {
            java.lang.reflect.Field loaded = MXMail.class.getDeclaredField("loaded");
            loaded.setAccessible(true);
            loaded.set(null, false);
            for (String cls : new String[]{"com.welbefen.kit.mail.k9.mail.store.LocalStore:INSTANCES",
                    "com.welbefen.kit.mail.k9.mail.store.LockableDatabase:OPEN"}) {
                java.lang.reflect.Field map = Class.forName(cls.split(":")[0]).getDeclaredField(cls.split(":")[1]);
                map.setAccessible(true);
                ((java.util.Map<?, ?>) map.get(null)).clear();
            }
        } catch (Exception e) {
            throw new IllegalStateException("reset mail stores", e);
        }
    }
}
