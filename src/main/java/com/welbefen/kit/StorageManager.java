package com.welbefen.kit;

import android.content.Context;

import java.io.File;

/**
 * Where the mail data of an account lie. Only the app's internal storage is used (provider id
 * "InternalStorage"): the database file databases/&lt;uuid&gt;.db and the folder
 * &lt;uuid&gt;.db_att for attachments.
 */
public class StorageManager {

    public static final String INTERNAL_STORAGE = "InternalStorage";

    private static StorageManager instance;
    private final Context mContext;

    private StorageManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized StorageManager getInstance(Context context) {
        if (instance == null) {
            instance = new StorageManager(context);
        }
        return instance;
    }

    public String getDefaultProviderId() {
        return INTERNAL_STORAGE;
    }

    public File getDatabaseFile(String accountUuid, String providerId) {
        return mContext.getDatabasePath(accountUuid + ".db");
    }

    public File getAttachmentDirectory(String accountUuid, String providerId) {
        return mContext.getDatabasePath(accountUuid + ".db_att");
    }

    /**
     * True when the storage of the provider can be used (internal storage always can).
     */
    public boolean isReady(String providerId) {
        return providerId == null || INTERNAL_STORAGE.equals(providerId);
    }
}
