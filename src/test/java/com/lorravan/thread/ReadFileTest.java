package com.lorravan.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lorravan.com.componentlibrary.db.DBCipherManager;
import lorravan.com.componentlibrary.unit.PreferenceUtils;
import net.sqlcipher.database.SQLiteDatabase;

@RunWith(RobolectricTestRunner.class)
public class ReadFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    private SQLiteDatabase db;

    @Before
    public void openDatabase() {
        context = RuntimeEnvironment.getApplication();
        PreferenceUtils.mContext = context;
        db = DBCipherManager.getInstance(context).db;
    }

    private File syncFile(String text) throws IOException {
        File file = folder.newFile();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    private String one(String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void loadsTheSyncFileIntoTheAddressBookTables() throws Exception {
        db.execSQL("INSERT INTO org_user (user_id, login_name, user_name) VALUES ('9', 'gone', '旧人')");
        File file = syncFile("SYNCTIME\t2024-05-06 07:08:09\n"
                + "TABLE\torg_org_tree\t1\n"
                + "org_id\torg_name\tparent_org_id\ttree_code\n"
                + "10\t办公室\t0\t001\n"
                + "\n"
                + "TABLE\torg_user\t1\n"
                + "user_id\tlogin_name\tuser_name\tnew_col\n"
                + "1\tzhangsan\t张三\\t(主任)\tx\n"
                + "2\tlisi\t李四\t\\N\n"
                + "\n"
                + "TABLE\tno_such_table\t0\n"
                + "a\n"
                + "1\n");
        ReadFile readFile = new ReadFile(context);
        readFile.readTxtFileFirstCheck(file, true);
        readFile.readTxtFile(file, true);

        assertEquals("办公室", one("SELECT org_name FROM org_org_tree WHERE org_id = ?", "10"));
        // isDelete "1" emptied the table before the rows came
        assertEquals(null, one("SELECT user_name FROM org_user WHERE user_id = ?", "9"));
        assertEquals("张三\t(主任)", one("SELECT user_name FROM org_user WHERE user_id = ?", "1"));
        // a column the table lacked was added; \N is NULL
        assertEquals("x", one("SELECT new_col FROM org_user WHERE user_id = ?", "1"));
        assertEquals(null, one("SELECT new_col FROM org_user WHERE user_id = ?", "2"));
        // the next sync asks for the changes since this one
        assertEquals("2024-05-06 07:08:09", PreferenceUtils.getLastTime());
    }

    @Test
    public void aMalformedFileWritesNothing() throws Exception {
        db.execSQL("DELETE FROM org_user WHERE user_id = '1'");
        File file = syncFile("TABLE\torg_user\t1\n"
                + "user_id\tlogin_name\n"
                + "1\tzhangsan\n"
                + "2\n");
        try {
            new ReadFile(context).readTxtFile(file, true);
            fail("a row with too few values is refused");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("line 4"));
        }
        assertEquals(null, one("SELECT login_name FROM org_user WHERE user_id = ?", "1"));
    }
}
