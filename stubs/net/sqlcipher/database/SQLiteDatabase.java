// Stands in for SQLCipher's net.sqlcipher.database.SQLiteDatabase: SQLCipher is served, but its
// native library is built for Android devices and can't load on this host, so the called members
// hand on to android.database.sqlite.SQLiteDatabase (Robolectric's SQLite). The passphrase is not
// applied (the files here are not encrypted), but it is kept: SQLiteOpenHelper refuses a database
// opened with another passphrase than the one it was made or re-keyed with.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;

import net.sqlcipher.CipherCursor;
import net.sqlcipher.Cursor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase db;
    /** Where the passphrase's hash is kept beside the database file (null for an in-memory one). */
    private final File keyFile;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db, File keyFile) {
        this.db = db;
        this.keyFile = keyFile;
    }

    /** The hash kept for a passphrase. */
    static String keyHash(String password) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((password == null ? "" : password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps password as the database's passphrase. */
    static void storeKey(File keyFile, String password) {
        if (keyFile == null) {
            return;
        }
        try {
            Files.write(keyFile.toPath(), keyHash(password).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new SQLiteException("passphrase cannot be stored: " + e.getMessage());
        }
    }

    /**
     * SQLCipher loads its native library here. The SQL engine of this stand-in is the platform's
     * SQLite, which is always loaded, so there is nothing to load.
     */
    public static void loadLibs(Context context) {
    }

    /** Makes the cursors of queries; passed to SQLiteOpenHelper (null for the default). */
    public interface CursorFactory extends android.database.sqlite.SQLiteDatabase.CursorFactory {
    }

    android.database.sqlite.SQLiteDatabase unwrap() {
        return db;
    }

    public void execSQL(String sql) throws SQLException {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        db.execSQL(sql, bindArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new CipherCursor(db.rawQuery(sql, selectionArgs));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return new CipherCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        return db.replace(table, nullColumnHack, initialValues);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public boolean isReadOnly() {
        return db.isReadOnly();
    }

    public String getPath() {
        return db.getPath();
    }

    public int getVersion() {
        return db.getVersion();
    }

    /** Re-keys the database: later opens need the new passphrase. */
    public void changePassword(String password) throws SQLException {
        if (!db.isOpen()) {
            throw new IllegalStateException("database not open");
        }
        storeKey(keyFile, password);
    }

    public void close() {
        db.close();
    }
}
