// Part of the stand-in for SQLCipher (its native library can't load on this host): a platform
// SQLite cursor handed out as SQLCipher's net.sqlcipher.Cursor.
package net.sqlcipher;

import android.database.CursorWrapper;

public class CipherCursor extends CursorWrapper implements Cursor {

    public CipherCursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
