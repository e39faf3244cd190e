// Stands in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper: SQLCipher is served, but its
// native library is built for Android devices and can't load on this host, so this opens, creates
// and upgrades the database through android.database.sqlite.SQLiteOpenHelper (Robolectric's SQLite).
// The passphrase is not applied (the files here are not encrypted), but it is kept beside the file
// as a hash, and opening with another one fails as with SQLCipher.
package net.sqlcipher.database;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper helper;
    private final File dbFile;
    private final File keyFile;
    private SQLiteDatabase wrapped;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        dbFile = name == null ? null : context.getDatabasePath(name);
        keyFile = dbFile == null ? null : new File(dbFile.getPath() + "-cipherkey");
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (wrapped == null || wrapped.unwrap() != db) {
            wrapped = new SQLiteDatabase(db, keyFile);
        }
        return wrapped;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        if (wrapped != null && wrapped.isOpen() && !wrapped.isReadOnly()) {
            return wrapped;
        }
        checkKey(password);
        return keep(wrap(helper.getWritableDatabase()), password);
    }

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        if (wrapped != null && wrapped.isOpen()) {
            return wrapped;
        }
        checkKey(password);
        return keep(wrap(helper.getReadableDatabase()), password);
    }

    /** A database kept with another passphrase can't be opened with this one. */
    private void checkKey(String password) {
        if (keyFile == null || !keyFile.exists()) {
            return;
        }
        if (!dbFile.exists()) {
            // the database was deleted: its passphrase goes with it
            keyFile.delete();
            return;
        }
        try {
            String stored = new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.UTF_8);
            if (!stored.equals(SQLiteDatabase.keyHash(password))) {
                throw new SQLiteException("file is encrypted or is not a database");
            }
        } catch (IOException e) {
            throw new SQLiteException("passphrase cannot be read: " + e.getMessage());
        }
    }

    /** A new database (or one without a kept passphrase) takes the passphrase it was opened with. */
    private SQLiteDatabase keep(SQLiteDatabase db, String password) {
        if (keyFile != null && !keyFile.exists()) {
            SQLiteDatabase.storeKey(keyFile, password);
        }
        return db;
    }

    public synchronized void close() {
        helper.close();
        wrapped = null;
    }
}
