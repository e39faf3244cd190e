package com.lorravan.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.lorravan.api.BookInit;
import com.lorravan.utils.MD5FileNameGenerator;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import lorravan.com.componentlibrary.db.DBCipherManager;
import lorravan.com.componentlibrary.listener.ObserverCallBack;
import lorravan.com.componentlibrary.unit.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class FileThreadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final String[] result = new String[2];

    private final ObserverCallBack callBack = new ObserverCallBack() {
        @Override
        public void success(String text) {
        }

        @Override
        public void fail(String errorText) {
            result[1] = errorText == null ? "" : errorText;
        }

        @Override
        public void notNetwork() {
        }

        @Override
        public void callbackMainUI(String text) {
            result[0] = text;
        }
    };

    /** The sync archive as the server makes it for a user: encrypted with the md5 of the login name. */
    private void serverArchive(File dir, String name, String loginName) throws Exception {
        File data = new File(folder.newFolder(), "txl.txt");
        FileOutputStream out = new FileOutputStream(data);
        out.write(("SYNCTIME\t2024-06-01 08:00:00\nTABLE\torg_user\t0\nuser_id\tlogin_name\tuser_name\n"
                + "2\tlisi\t李四\n").getBytes("UTF-8"));
        out.close();
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        parameters.setPassword(new MD5FileNameGenerator().generate(loginName));
        new ZipFile(new File(dir, name)).addFile(data, parameters);
    }

    private void unpackAndLoad(String loginName) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the database object outlives a test: start from an empty table
        DBCipherManager.getInstance(context).db.execSQL("DELETE FROM org_user");
        File downloads = folder.newFolder("lorravan");
        BookInit.getInstance().setSdCardPath(downloads.getPath());
        serverArchive(downloads, "sync.zip", "zhangsan");
        PreferenceUtils.saveLoginName(context, loginName);
        // BookService hands the downloaded archive to the pool through AnsynHttpRequest.fileParsing
        new FileThread(context, "sync.zip", true, callBack).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String userName(String id) {
        Cursor c = DBCipherManager.getInstance(RuntimeEnvironment.getApplication()).db
                .rawQuery("SELECT user_name FROM org_user WHERE user_id = ?", new String[]{id});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void theSyncArchiveOfTheUserFillsTheAddressBook() throws Exception {
        unpackAndLoad("zhangsan");
        assertEquals("同步数据完成", result[0]);
        assertEquals("李四", userName("2"));
        assertEquals("2024-06-01 08:00:00", PreferenceUtils.getLastTime());
    }

    @Test
    public void anotherUsersArchiveDoesNotOpen() throws Exception {
        unpackAndLoad("wangwu");
        assertNull(result[0]);
        assertEquals(true, result[1] != null);
        assertNull(userName("2"));
    }
}
