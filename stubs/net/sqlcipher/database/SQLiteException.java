// Stands in for SQLCipher's net.sqlcipher.database.SQLiteException (SQLCipher's native library
// can't load on this host): a database that cannot be opened or used, e.g. with a wrong passphrase.
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {

    public SQLiteException(String error) {
        super(error);
    }
}
