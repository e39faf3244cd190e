/*
 * Holds a SQLCipher database opened through LorravanDatabaseHelper, either as a lazily created
 * shared instance or as a new one per call; openDB and getReadDB reopen it into the same public
 * field.
 */
package lorravan.com.componentlibrary.db;

import android.content.Context;
import android.util.Log;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public class DBCipherManager {

    private static volatile DBCipherManager mInstance;

    public SQLiteDatabase db;

    private Context context;

    public LorravanDatabaseHelper dbHelper;

    private DBCipherManager(Context context) {
        super();
        // The application context is kept so the manager does not hold an activity beyond its
        // lifetime.
        this.context = context.getApplicationContext();
        dbHelper = new LorravanDatabaseHelper(context.getApplicationContext());
        db = dbHelper.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");

    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public void getReadDB() {
        // Despite the name, this opens the writable database, the same as openDB.
        db = dbHelper.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
    }

    public static DBCipherManager getNewInstance(Context context) {
        return new DBCipherManager(context);
    }

    public void openDB() {
        db = dbHelper.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
    }

    public static DBCipherManager getInstance(Context context) {
        DBCipherManager inst = mInstance;
        if (inst == null || inst.db == null) {
            synchronized (DBCipherManager.class) {
                // Rereading under the lock keeps two racing threads from both constructing an
                // instance.
                inst = mInstance;
                if (inst == null) {
                    inst = new DBCipherManager(context);
                    mInstance = inst;
                }
            }
        }
        return inst;
    }

    /**
     * 数据库文件是否不存在
     *
     * @param context 上下文
     * @return 数据库文件不存在时返回 true
     */
    public static boolean isDBexists(Context context) {
        // The path is built from the package name under the app's databases folder.
        String path = "/data/data/" + context.getPackageName() + "/databases/lorravan.db";
        Log.d("DBManager", path);
        File file = new File(path);
        return !file.exists();
    }
}
