package com.welbefen.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.im.Conversation;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KitTestSupport.signIn(app);
    }

    @After
    public void tearDown() {
        ConversationDbHelper.getInstance(app).close();
        PreferenceEngine.getInstance(app).close();
        PersonCacheManager.getInstance(app).close();
    }

    private Conversation conversation(int id, int unread, String name) {
        Conversation c = new Conversation();
        c.setConversation_id(id);
        c.setCurrent_user_id(KitTestSupport.IDENTITY_ID);
        c.setConversation_name(name);
        c.setUnread_messages_count(unread);
        c.setLast_msg_att_catalog("text_message");
        c.setUpdate_at(String.valueOf(System.currentTimeMillis()));
        return c;
    }

    @Test
    public void conversationsKeepTheirUnreadCountsAndRemovedOnesLeaveTheList() {
        ConversationDbHelper db = ConversationDbHelper.getInstance(app);
        db.saveConversation(conversation(1, 2, "甲"), false);
        db.saveConversation(conversation(2, 3, "乙"), false);
        assertEquals(2, db.listConversations(KitTestSupport.IDENTITY_ID).size());
        assertEquals(5, db.sumUnreadForUser(KitTestSupport.IDENTITY_ID));

        Conversation removed = db.getConversationByIdAndUser(2, KitTestSupport.IDENTITY_ID);
        db.deleteConversation(removed);
        List<Conversation> left = db.listConversations(KitTestSupport.IDENTITY_ID);
        assertEquals(1, left.size());
        assertEquals("甲", left.get(0).getConversation_name());
    }

    @Test
    public void tokenAndPeopleAreKeptAcrossReopening() {
        UserToken token = new UserToken();
        token.setAccess_token("at-1");
        token.setRefresh_token("rt-1");
        PreferenceEngine.getInstance(app).saveUserToken(token);
        CachePerson person = new CachePerson();
        person.setPersonID(42);
        person.setName("李四");
        person.setLogin_name("lisi");
        PersonCacheManager.getInstance(app).insertPerson(person);

        PreferenceEngine.getInstance(app).close();
        PersonCacheManager.getInstance(app).close();

        assertEquals("at-1", PreferenceEngine.getInstance(app).getUserToken().getAccess_token());
        assertEquals("李四", PersonCache.getInstance().getPersonByLoginName(app, "lisi").getName());
        PreferenceEngine.getInstance(app).clearUserToken();
        assertNull(PreferenceEngine.getInstance(app).getUserToken());
    }

    @Test
    public void downloadedFilesAreFoundByServerIdAndDeletedWithTheirFiles() throws Exception {
        File root = new File(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot());
        root.mkdirs();
        File onDisk = new File(root, "报告.pdf");
        new FileOutputStream(onDisk).close();
        FilePO file = new FilePO();
        file.setName("报告.pdf");
        file.setOriginal_id("f-9");
        file.setDownload_url("http://127.0.0.1/files/9");
        ArrayList<FilePO> files = new ArrayList<FilePO>();
        files.add(file);
        // the new database is made without an error (which the helper would only print)
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        System.setErr(new java.io.PrintStream(printed, true));
        FileDao dao;
        try {
            dao = FileDao.getInstance(app);
        } finally {
            System.setErr(err);
        }
        assertEquals("", printed.toString());
        dao.insertAll(files);

        assertEquals("报告.pdf", dao.queryFile(KitTestSupport.IDENTITY_ID, "f-9").getName());
        assertNull(dao.queryFile(KitTestSupport.IDENTITY_ID + 1, "f-9"));

        dao.deleteMyDownloadFiles();
        assertNull(dao.queryFile(KitTestSupport.IDENTITY_ID, "f-9"));
        assertTrue(!onDisk.exists());
    }

    /**
     * An older file database whose table already has the first of the added columns: the upgrade
     * stops there, and the database keeps its old version instead of being marked upgraded
     * without the other columns.
     */
    @Test
    public void aFileDatabaseUpgradeThatStopsIsNotMarkedDone() {
        app.deleteDatabase("welbefen.db");
        File path = app.getDatabasePath("welbefen.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("create table WBFile (_id integer primary key autoincrement, name char(50), conversation_id char(10), group_id char(10), content_type TEXT)");
        old.setVersion(2);
        old.close();

        FileDao.getInstance(app);
        SQLiteDatabase after = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            assertEquals(2, after.getVersion());
        } finally {
            after.close();
        }
    }
}
