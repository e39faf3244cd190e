// Stands in for SQLCipher's net.sqlcipher.Cursor: SQLCipher (net.zetetic:android-database-sqlcipher)
// is served, but its native library is built for Android devices and can't load on this host, so
// the called members are replaced over the platform SQLite. A query result, as android's Cursor.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
