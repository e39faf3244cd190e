/*
 * Holds per-account, in-memory overrides for message queries: column values keyed by message id,
 * column values keyed by thread root id, and a message-to-folder map that CachedCursor uses to
 * hide rows. getInstance hands out one instance per account uuid and keeps the application context
 * from its first call for use by notifyChange. Each map is guarded by synchronizing on that map
 * itself. cacheMessageFolders, putValues and putRootValues broadcast ACTION_CACHE_UPDATED locally
 * and notify the account's messages URI, while the remove methods send no notification.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.welbefen.kit.mail.k9.mail.Message;
import com.welbefen.kit.mail.k9.mail.store.LocalStore;
import com.welbefen.kit.mail.k9.provider.EmailProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmailProviderCache {
    public static final String ACTION_CACHE_UPDATED = "EmailProviderCache.ACTION_CACHE_UPDATED";

    /**
     * Set once from the first caller of getInstance; since the constructor is private, every
     * instance exists only after this is set, which notifyChange relies on.
     */
    private static Context appContext;
    /**
     * One cache per account uuid, created lazily; only touched inside the static synchronized
     * getInstance.
     */
    private static Map<String, EmailProviderCache> instances = new HashMap<String, EmailProviderCache>();
    private String accountUuid;
    /**
     * Message id to (column name to value as a string).
     */
    private Map<Long, Map<String, String>> valuesById = new HashMap<Long, Map<String, String>>();
    /**
     * Same shape as valuesById; CachedCursor looks entries up using a row's root column value.
     */
    private Map<Long, Map<String, String>> rootValuesById = new HashMap<Long, Map<String, String>>();
    /**
     * Message id to the folder id it was last recorded in; CachedCursor hides a row when the row's
     * folder_id equals this entry.
     */
    private Map<Long, Long> messageFolderIds = new HashMap<Long, Long>();


    public static synchronized EmailProviderCache getInstance(String accountUuid, Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        EmailProviderCache instance = instances.get(accountUuid);
        if (instance == null) {
            instance = new EmailProviderCache(accountUuid);
            instances.put(accountUuid, instance);
        }
        return instance;
    }

    private EmailProviderCache(String accountUuid) {
        this.accountUuid = accountUuid;
    }


    /**
     * Two channels are used: an in-process broadcast for listeners of ACTION_CACHE_UPDATED, and a
     * content-resolver notification on the account's messages URI so observers of that URI see a
     * change.
     */
    private void notifyChange() {
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(
                new Intent(ACTION_CACHE_UPDATED));

        Uri uri = Uri.withAppendedPath(EmailProvider.CONTENT_URI, "account/" + accountUuid + "/messages");
        appContext.getContentResolver().notifyChange(uri, null);
    }

    public void cacheMessageFolders(List<Message> messages) {
        // Each message must be a LocalStore.LocalMessage or the cast throws; a later entry for the
        // same id overwrites an earlier one. The notification is sent after the lock is released.
        synchronized (messageFolderIds) {
            for (Message message : messages) {
                LocalStore.LocalMessage localMessage = (LocalStore.LocalMessage) message;
                long messageId = localMessage.getId();
                long folderId = localMessage.getFolder().getId();
                messageFolderIds.put(messageId, folderId);
            }
        }

        notifyChange();
    }

    public void removeMessageFolders(Message[] messages) {
        synchronized (messageFolderIds) {
            for (Message message : messages) {
                LocalStore.LocalMessage localMessage = (LocalStore.LocalMessage) message;
                long messageId = localMessage.getId();
                long folderId = localMessage.getFolder().getId();
                Long mappedFolderId = messageFolderIds.get(messageId);
                // Only removes the entry if it still points at this message's folder, so a newer
                // mapping to another folder survives; for example, message 7 recorded in folder 3
                // is kept when the removal names folder 5.
                if (mappedFolderId != null && mappedFolderId == folderId) {
                    messageFolderIds.remove(messageId);
                }
            }
        }
    }

    public boolean isMessageInFolder(Long messageId, long folderId) {
        synchronized (messageFolderIds) {
            Long mappedFolderId = messageFolderIds.get(messageId);

            // The Long is unboxed, so ids compare by numeric value rather than object identity; no
            // entry means false.
            return (mappedFolderId != null && mappedFolderId == folderId);
        }
    }

    public String getValue(Long messageId, String columnName) {
        synchronized (valuesById) {
            Map<String, String> valuesByColumnName = valuesById.get(messageId);
            // Null means nothing is cached for this message and column, which tells
            // CachedCursor.getInt to fall back.
            return (valuesByColumnName == null) ? null : valuesByColumnName.get(columnName);
        }
    }

    public void removeValues(List<Long> messageIds, String columnName) {
        synchronized (valuesById) {
            for (Long messageId : messageIds) {
                Map<String, String> valuesByColumnName = valuesById.get(messageId);
                if (valuesByColumnName != null) {
                    valuesByColumnName.remove(columnName);
                    // Emptied inner maps are dropped so the outer map holds only messages that
                    // still have cached values.
                    if (valuesByColumnName.size() == 0) {
                        valuesById.remove(messageId);
                    }
                }
            }
        }
    }

    public void putValues(List<Long> messageIds, String columnName, String value) {
        synchronized (valuesById) {
            for (Long messageId : messageIds) {
                Map<String, String> valuesByColumnName = valuesById.get(messageId);
                if (valuesByColumnName == null) {
                    valuesByColumnName = new HashMap<String, String>();
                    valuesById.put(messageId, valuesByColumnName);
                }

                // Overwrites any earlier value for the same column; every listed message gets the
                // same value.
                valuesByColumnName.put(columnName, value);
            }
        }

        notifyChange();
    }

    public String getRootValue(Long messageId, String columnName) {
        synchronized (rootValuesById) {
            Map<String, String> valuesByColumnName = rootValuesById.get(messageId);
            return (valuesByColumnName == null) ? null : valuesByColumnName.get(columnName);
        }
    }

    /**
     * Mirrors removeValues for root-keyed values, including dropping emptied inner maps.
     */
    public void removeRootValues(List<Long> messageIds, String columnName) {
        synchronized (rootValuesById) {
            for (Long messageId : messageIds) {
                Map<String, String> valuesByColumnName = rootValuesById.get(messageId);
                if (valuesByColumnName != null) {
                    valuesByColumnName.remove(columnName);
                    if (valuesByColumnName.size() == 0) {
                        rootValuesById.remove(messageId);
                    }
                }
            }
        }
    }

    /**
     * Mirrors putValues for root-keyed values and likewise notifies afterwards.
     */
    public void putRootValues(List<Long> messageIds, String columnName, String value) {
        synchronized (rootValuesById) {
            for (Long messageId : messageIds) {
                Map<String, String> valuesByColumnName = rootValuesById.get(messageId);
                if (valuesByColumnName == null) {
                    valuesByColumnName = new HashMap<String, String>();
                    rootValuesById.put(messageId, valuesByColumnName);
                }

                valuesByColumnName.put(columnName, value);
            }
        }

        notifyChange();
    }
}
