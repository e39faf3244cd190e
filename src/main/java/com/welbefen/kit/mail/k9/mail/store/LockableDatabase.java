package com.welbefen.kit.mail.k9.mail.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.welbefen.kit.StorageManager;
import com.welbefen.kit.mail.k9.mail.MessagingException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The SQLite database of one account's mail (file databases/&lt;uuid&gt;.db), opened once and
 * used by callbacks; a read-write lock keeps work and delete apart. The schema comes from a
 * SchemaDefinition and is upgraded when its version is newer than the file's.
 */
public class LockableDatabase {

    /**
     * Work on the open database.
     */
    public interface DbCallback<T> {
        T doDbWork(SQLiteDatabase db) throws WrappedException, UnavailableStorageException;
    }

    /**
     * Creates or upgrades the tables.
     */
    public interface SchemaDefinition {
        int getVersion();

        void doDbUpgrade(SQLiteDatabase db);
    }

    /**
     * Carries a checked exception out of a callback; execute() unwraps it.
     */
    public static class WrappedException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public WrappedException(Exception cause) {
            super(cause);
        }
    }

    /** One handle per database file, shared by all LockableDatabase objects of an account. */
    private static final Map<String, SQLiteDatabase> OPEN = new HashMap<String, SQLiteDatabase>();
    private static final Map<String, ReentrantReadWriteLock> LOCKS = new HashMap<String, ReentrantReadWriteLock>();

    private final Context context;
    private final String uuid;
    private final SchemaDefinition schemaDefinition;
    private String storageProviderId;

    public LockableDatabase(Context context, String uuid, SchemaDefinition schemaDefinition) {
        this.context = context.getApplicationContext();
        this.uuid = uuid;
        this.schemaDefinition = schemaDefinition;
    }

    public void setStorageProviderId(String storageProviderId) {
        this.storageProviderId = storageProviderId;
    }

    public String getStorageProviderId() {
        return storageProviderId;
    }

    private ReentrantReadWriteLock lock() {
        synchronized (LOCKS) {
            ReentrantReadWriteLock lock = LOCKS.get(uuid);
            if (lock == null) {
                lock = new ReentrantReadWriteLock();
                LOCKS.put(uuid, lock);
            }
            return lock;
        }
    }

    private File databaseFile() {
        return StorageManager.getInstance(context).getDatabaseFile(uuid, storageProviderId);
    }

    /**
     * Opens (and if needed creates or upgrades) the database. Takes the read lock like execute()
     * (openLocked() synchronizes on OPEN), so a callback of execute() may open a store.
     */
    public void open() throws UnavailableStorageException {
        if (!StorageManager.getInstance(context).isReady(storageProviderId)) {
            throw new UnavailableStorageException("Storage " + storageProviderId + " not available");
        }
        lock().readLock().lock();
        try {
            openLocked();
        } finally {
            lock().readLock().unlock();
        }
    }

    private SQLiteDatabase openLocked() throws UnavailableStorageException {
        synchronized (OPEN) {
            SQLiteDatabase db = OPEN.get(uuid);
            if (db != null && db.isOpen()) {
                return db;
            }
            File file = databaseFile();
            file.getParentFile().mkdirs();
            try {
                db = SQLiteDatabase.openOrCreateDatabase(file, null);
            } catch (SQLiteException e) {
                throw new UnavailableStorageException("Unable to open " + file, e);
            }
            if (db.getVersion() != schemaDefinition.getVersion()) {
                schemaDefinition.doDbUpgrade(db);
            }
            OPEN.put(uuid, db);
            return db;
        }
    }

    /**
     * Runs the callback on the open database, inside a transaction when asked; a WrappedException
     * thrown by the callback comes out as the MessagingException it carries (or wrapping it).
     */
    public <T> T execute(boolean transactional, DbCallback<T> callback) throws MessagingException {
        lock().readLock().lock();
        try {
            SQLiteDatabase db = openLocked();
            if (transactional) {
                db.beginTransaction();
            }
            try {
                T result = callback.doDbWork(db);
                if (transactional) {
                    db.setTransactionSuccessful();
                }
                return result;
            } finally {
                if (transactional) {
                    db.endTransaction();
                }
            }
        } catch (WrappedException e) {
            Throwable cause = e.getCause();
            if (cause instanceof MessagingException) {
                throw (MessagingException) cause;
            }
            throw new MessagingException(String.valueOf(cause), cause);
        } finally {
            lock().readLock().unlock();
        }
    }

    /**
     * Closes and deletes the database file and the attachments folder.
     */
    public void delete() {
        lock().writeLock().lock();
        try {
            synchronized (OPEN) {
                SQLiteDatabase db = OPEN.remove(uuid);
                if (db != null) {
                    db.close();
                }
            }
            SQLiteDatabase.deleteDatabase(databaseFile());
            File attachments = StorageManager.getInstance(context).getAttachmentDirectory(uuid, storageProviderId);
            File[] files = attachments.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            attachments.delete();
        } finally {
            lock().writeLock().unlock();
        }
    }
}
