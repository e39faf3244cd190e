package com.welbefen.kit.mail.k9.mail.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbefen.kit.MailAddress;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.mail.Flag;
import com.welbefen.kit.mail.k9.mail.Folder;
import com.welbefen.kit.mail.k9.mail.Message;
import com.welbefen.kit.mail.k9.mail.MessagingException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The mail of one account kept on the device: folders, messages (envelope, flags, text and
 * preview), their headers and attachment names, in the account's LockableDatabase.
 */
public class LocalStore {

    static final int DB_VERSION = 1;

    private static final Map<String, LocalStore> INSTANCES = new HashMap<String, LocalStore>();

    private final Account mAccount;
    private final LockableDatabase database;

    public static LocalStore getInstance(Account account, Context context) throws MessagingException {
        synchronized (INSTANCES) {
            LocalStore store = INSTANCES.get(account.getUuid());
            if (store == null) {
                store = new LocalStore(account, context);
                INSTANCES.put(account.getUuid(), store);
            }
            return store;
        }
    }

    public static void removeInstance(Account account) {
        synchronized (INSTANCES) {
            INSTANCES.remove(account.getUuid());
        }
    }

    public LocalStore(Account account, Context context) throws MessagingException {
        this.mAccount = account;
        database = new LockableDatabase(context, account.getUuid(), new StoreSchemaDefinition());
        database.setStorageProviderId(account.getLocalStorageProviderId());
        database.open();
    }

    public LockableDatabase getDatabase() {
        return database;
    }

    public Account getAccount() {
        return mAccount;
    }

    /**
     * Deletes the account's mail database.
     */
    public void delete() {
        database.delete();
        removeInstance(mAccount);
    }

    public LocalFolder getFolderById(long folderId) {
        return new LocalFolder(folderId);
    }

    public LocalFolder getFolder(String name) {
        return new LocalFolder(name);
    }

    /**
     * The folders kept on the device, by name.
     */
    public List<LocalFolder> getFolders() throws MessagingException {
        return database.execute(false, new LockableDatabase.DbCallback<List<LocalFolder>>() {
            @Override
            public List<LocalFolder> doDbWork(SQLiteDatabase db) {
                List<LocalFolder> folders = new ArrayList<LocalFolder>();
                Cursor cursor = db.rawQuery("SELECT id, name FROM folders ORDER BY name", null);
                try {
                    while (cursor.moveToNext()) {
                        LocalFolder folder = new LocalFolder(cursor.getLong(0));
                        folder.name = cursor.getString(1);
                        folders.add(folder);
                    }
                } finally {
                    cursor.close();
                }
                return folders;
            }
        });
    }

    /**
     * The tables of the mail database.
     */
    public class StoreSchemaDefinition implements LockableDatabase.SchemaDefinition {
        @Override
        public int getVersion() {
            return DB_VERSION;
        }

        @Override
        public void doDbUpgrade(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                db.execSQL("DROP TABLE IF EXISTS folders");
                db.execSQL("CREATE TABLE folders (id INTEGER PRIMARY KEY, name TEXT UNIQUE, last_updated INTEGER,"
                        + " unread_count INTEGER DEFAULT 0, visible_limit INTEGER, status TEXT, flagged_count INTEGER DEFAULT 0)");
                db.execSQL("DROP TABLE IF EXISTS messages");
                db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY, deleted INTEGER DEFAULT 0, folder_id INTEGER,"
                        + " uid TEXT, subject TEXT, date INTEGER, flags TEXT, sender_list TEXT, to_list TEXT, cc_list TEXT,"
                        + " bcc_list TEXT, reply_to_list TEXT, html_content TEXT, text_content TEXT,"
                        + " attachment_count INTEGER DEFAULT 0, internal_date INTEGER, message_id TEXT, preview TEXT,"
                        + " mime_type TEXT, empty INTEGER DEFAULT 0, read INTEGER DEFAULT 0, flagged INTEGER DEFAULT 0,"
                        + " answered INTEGER DEFAULT 0, forwarded INTEGER DEFAULT 0, UNIQUE (folder_id, uid))");
                db.execSQL("DROP TABLE IF EXISTS threads");
                db.execSQL("CREATE TABLE threads (id INTEGER PRIMARY KEY, message_id INTEGER, root INTEGER, parent INTEGER)");
                db.execSQL("DROP TABLE IF EXISTS attachments");
                db.execSQL("CREATE TABLE attachments (id INTEGER PRIMARY KEY, message_id INTEGER, store_data TEXT,"
                        + " content_uri TEXT, size INTEGER, name TEXT, mime_type TEXT, content_id TEXT, content_disposition TEXT)");
                db.execSQL("DROP TABLE IF EXISTS headers");
                db.execSQL("CREATE TABLE headers (id INTEGER PRIMARY KEY, message_id INTEGER, name TEXT, value TEXT)");
                db.setVersion(DB_VERSION);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * A message as fetched from the server, to be stored.
     */
    public static class MessageData {
        public String uid;
        public String subject;
        public long date;
        public long internalDate;
        public String senderList;
        public String toList;
        public String ccList;
        public String bccList;
        public String replyToList;
        public String textContent;
        public String htmlContent;
        public String messageId;
        public boolean read;
        public boolean flagged;
        public boolean answered;
        public boolean forwarded;
        public final List<String[]> headers = new ArrayList<String[]>();
        /** name, mime type, size */
        public final List<String[]> attachments = new ArrayList<String[]>();
    }

    static String preview(String text) {
        if (text == null) {
            return "";
        }
        String flat = text.replaceAll("\\s+", " ").trim();
        return flat.length() > 512 ? flat.substring(0, 512) : flat;
    }

    /**
     * A folder kept on the device, found by id or by name (created on open when new).
     */
    public class LocalFolder extends Folder {
        private long folderId = -1;
        private String name;

        public LocalFolder(long id) {
            this.folderId = id;
        }

        public LocalFolder(String name) {
            this.name = name;
        }

        public long getId() {
            return folderId;
        }

        @Override
        public String getName() {
            return name;
        }

        public Account getAccount() {
            return mAccount;
        }

        public boolean isOpen() {
            return folderId != -1 && name != null;
        }

        @Override
        public void open(int mode) throws MessagingException {
            if (isOpen()) {
                return;
            }
            database.execute(false, new LockableDatabase.DbCallback<Void>() {
                @Override
                public Void doDbWork(SQLiteDatabase db) {
                    Cursor cursor = folderId != -1
                            ? db.rawQuery("SELECT id, name FROM folders WHERE id = ?", new String[]{Long.toString(folderId)})
                            : db.rawQuery("SELECT id, name FROM folders WHERE name = ?", new String[]{name});
                    try {
                        if (cursor.moveToFirst()) {
                            folderId = cursor.getLong(0);
                            name = cursor.getString(1);
                            return null;
                        }
                    } finally {
                        cursor.close();
                    }
                    if (name == null) {
                        throw new LockableDatabase.WrappedException(new MessagingException("No folder with id " + folderId));
                    }
                    ContentValues values = new ContentValues();
                    values.put("name", name);
                    folderId = db.insert("folders", null, values);
                    return null;
                }
            });
        }

        /**
         * Number of unread messages.
         */
        public int getUnreadCount() throws MessagingException {
            open(OPEN_MODE_RW);
            return database.execute(false, new LockableDatabase.DbCallback<Integer>() {
                @Override
                public Integer doDbWork(SQLiteDatabase db) {
                    Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM messages WHERE folder_id = ? AND deleted = 0 AND read = 0",
                            new String[]{Long.toString(folderId)});
                    try {
                        return cursor.moveToFirst() ? cursor.getInt(0) : 0;
                    } finally {
                        cursor.close();
                    }
                }
            });
        }

        @Override
        public LocalMessage getMessage(final String uid) throws MessagingException {
            open(OPEN_MODE_RW);
            return database.execute(false, new LockableDatabase.DbCallback<LocalMessage>() {
                @Override
                public LocalMessage doDbWork(SQLiteDatabase db) {
                    Cursor cursor = db.rawQuery("SELECT " + LocalMessage.COLUMNS + " FROM messages WHERE folder_id = ? AND uid = ? AND deleted = 0",
                            new String[]{Long.toString(folderId), uid});
                    try {
                        return cursor.moveToFirst() ? new LocalMessage(LocalFolder.this, cursor) : null;
                    } finally {
                        cursor.close();
                    }
                }
            });
        }

        /**
         * The folder's messages, newest first.
         */
        public List<LocalMessage> getMessages() throws MessagingException {
            open(OPEN_MODE_RW);
            return database.execute(false, new LockableDatabase.DbCallback<List<LocalMessage>>() {
                @Override
                public List<LocalMessage> doDbWork(SQLiteDatabase db) {
                    List<LocalMessage> messages = new ArrayList<LocalMessage>();
                    Cursor cursor = db.rawQuery("SELECT " + LocalMessage.COLUMNS + " FROM messages WHERE folder_id = ? AND deleted = 0 ORDER BY date DESC",
                            new String[]{Long.toString(folderId)});
                    try {
                        while (cursor.moveToNext()) {
                            messages.add(new LocalMessage(LocalFolder.this, cursor));
                        }
                    } finally {
                        cursor.close();
                    }
                    return messages;
                }
            });
        }

        /**
         * Stores a message (replacing the one with the same uid) with its headers and attachment
         * names; returns its id.
         */
        public long storeMessage(final MessageData data) throws MessagingException {
            open(OPEN_MODE_RW);
            return database.execute(true, new LockableDatabase.DbCallback<Long>() {
                @Override
                public Long doDbWork(SQLiteDatabase db) {
                    Cursor cursor = db.rawQuery("SELECT id FROM messages WHERE folder_id = ? AND uid = ?",
                            new String[]{Long.toString(folderId), data.uid});
                    long oldId = -1;
                    try {
                        if (cursor.moveToFirst()) {
                            oldId = cursor.getLong(0);
                        }
                    } finally {
                        cursor.close();
                    }
                    if (oldId != -1) {
                        String[] id = new String[]{Long.toString(oldId)};
                        db.delete("messages", "id = ?", id);
                        db.delete("headers", "message_id = ?", id);
                        db.delete("attachments", "message_id = ?", id);
                        db.delete("threads", "message_id = ?", id);
                    }
                    ContentValues values = new ContentValues();
                    values.put("folder_id", folderId);
                    values.put("uid", data.uid);
                    values.put("subject", data.subject);
                    values.put("date", data.date);
                    values.put("internal_date", data.internalDate);
                    values.put("sender_list", data.senderList);
                    values.put("to_list", data.toList);
                    values.put("cc_list", data.ccList);
                    values.put("bcc_list", data.bccList);
                    values.put("reply_to_list", data.replyToList);
                    values.put("text_content", data.textContent);
                    values.put("html_content", data.htmlContent);
                    values.put("preview", preview(data.textContent));
                    values.put("message_id", data.messageId);
                    values.put("attachment_count", data.attachments.size());
                    values.put("read", data.read ? 1 : 0);
                    values.put("flagged", data.flagged ? 1 : 0);
                    values.put("answered", data.answered ? 1 : 0);
                    values.put("forwarded", data.forwarded ? 1 : 0);
                    values.put("flags", Flag.X_GOT_ALL_HEADERS.name());
                    long messageId = db.insert("messages", null, values);
                    for (String[] header : data.headers) {
                        ContentValues hv = new ContentValues();
                        hv.put("message_id", messageId);
                        hv.put("name", header[0]);
                        hv.put("value", header[1]);
                        db.insert("headers", null, hv);
                    }
                    for (String[] attachment : data.attachments) {
                        ContentValues av = new ContentValues();
                        av.put("message_id", messageId);
                        av.put("name", attachment[0]);
                        av.put("mime_type", attachment[1]);
                        av.put("size", attachment.length > 2 ? attachment[2] : "0");
                        db.insert("attachments", null, av);
                    }
                    ContentValues tv = new ContentValues();
                    tv.put("message_id", messageId);
                    long threadId = db.insert("threads", null, tv);
                    ContentValues root = new ContentValues();
                    root.put("root", threadId);
                    db.update("threads", root, "id = ?", new String[]{Long.toString(threadId)});
                    return messageId;
                }
            });
        }

        /**
         * Sets or clears a flag (SEEN, FLAGGED, ANSWERED, FORWARDED, DELETED) of a message.
         */
        public void setFlag(final String uid, final Flag flag, final boolean value) throws MessagingException {
            open(OPEN_MODE_RW);
            final String column;
            switch (flag) {
                case SEEN:
                    column = "read";
                    break;
                case FLAGGED:
                    column = "flagged";
                    break;
                case ANSWERED:
                    column = "answered";
                    break;
                case FORWARDED:
                    column = "forwarded";
                    break;
                case DELETED:
                    column = "deleted";
                    break;
                default:
                    return;
            }
            database.execute(false, new LockableDatabase.DbCallback<Void>() {
                @Override
                public Void doDbWork(SQLiteDatabase db) {
                    ContentValues values = new ContentValues();
                    values.put(column, value ? 1 : 0);
                    db.update("messages", values, "folder_id = ? AND uid = ?", new String[]{Long.toString(folderId), uid});
                    return null;
                }
            });
        }

        /**
         * The uids of the folder's messages.
         */
        public Set<String> getUids() throws MessagingException {
            open(OPEN_MODE_RW);
            return database.execute(false, new LockableDatabase.DbCallback<Set<String>>() {
                @Override
                public Set<String> doDbWork(SQLiteDatabase db) {
                    Set<String> uids = new LinkedHashSet<String>();
                    Cursor cursor = db.rawQuery("SELECT uid FROM messages WHERE folder_id = ?", new String[]{Long.toString(folderId)});
                    try {
                        while (cursor.moveToNext()) {
                            uids.add(cursor.getString(0));
                        }
                    } finally {
                        cursor.close();
                    }
                    return uids;
                }
            });
        }

        /**
         * Removes messages the server no longer has.
         */
        public void destroyMessages(final List<String> uids) throws MessagingException {
            open(OPEN_MODE_RW);
            database.execute(true, new LockableDatabase.DbCallback<Void>() {
                @Override
                public Void doDbWork(SQLiteDatabase db) {
                    for (String uid : uids) {
                        Cursor cursor = db.rawQuery("SELECT id FROM messages WHERE folder_id = ? AND uid = ?",
                                new String[]{Long.toString(folderId), uid});
                        try {
                            while (cursor.moveToNext()) {
                                String[] id = new String[]{cursor.getString(0)};
                                db.delete("headers", "message_id = ?", id);
                                db.delete("attachments", "message_id = ?", id);
                                db.delete("threads", "message_id = ?", id);
                                db.delete("messages", "id = ?", id);
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * A message kept on the device.
     */
    public class LocalMessage extends Message {
        static final String COLUMNS = "id, uid, subject, date, sender_list, to_list, cc_list, bcc_list, text_content,"
                + " html_content, preview, read, flagged, answered, forwarded, flags, attachment_count";

        private final LocalFolder folder;
        private final long id;
        private final String uid;
        private final String subject;
        private final long date;
        private final String senderList;
        private final String toList;
        private final String ccList;
        private final String bccList;
        private final String textContent;
        private final String htmlContent;
        private final String preview;
        private final boolean read;
        private final boolean flagged;
        private final boolean answered;
        private final boolean forwarded;
        private final String flags;
        private final int attachmentCount;
        private Map<String, List<String>> headers;

        LocalMessage(LocalFolder folder, Cursor cursor) {
            this.folder = folder;
            id = cursor.getLong(0);
            uid = cursor.getString(1);
            subject = cursor.getString(2);
            date = cursor.getLong(3);
            senderList = cursor.getString(4);
            toList = cursor.getString(5);
            ccList = cursor.getString(6);
            bccList = cursor.getString(7);
            textContent = cursor.getString(8);
            htmlContent = cursor.getString(9);
            preview = cursor.getString(10);
            read = cursor.getInt(11) == 1;
            flagged = cursor.getInt(12) == 1;
            answered = cursor.getInt(13) == 1;
            forwarded = cursor.getInt(14) == 1;
            flags = cursor.getString(15);
            attachmentCount = cursor.getInt(16);
        }

        @Override
        public long getId() {
            return id;
        }

        @Override
        public String getUid() {
            return uid;
        }

        @Override
        public LocalFolder getFolder() {
            return folder;
        }

        @Override
        public MailAddress[] getFrom() {
            return MailAddress.parse(senderList);
        }

        @Override
        public MailAddress[] getRecipients(RecipientType type) {
            switch (type) {
                case TO:
                    return MailAddress.parse(toList);
                case CC:
                    return MailAddress.parse(ccList);
                default:
                    return MailAddress.parse(bccList);
            }
        }

        @Override
        public String getSubject() {
            return subject;
        }

        @Override
        public Date getSentDate() {
            return new Date(date);
        }

        public String getTextContent() {
            return textContent;
        }

        public String getHtmlContent() {
            return htmlContent;
        }

        public String getPreview() {
            return preview;
        }

        public int getAttachmentCount() {
            return attachmentCount;
        }

        private Map<String, List<String>> headers() throws MessagingException {
            if (headers == null) {
                headers = database.execute(false, new LockableDatabase.DbCallback<Map<String, List<String>>>() {
                    @Override
                    public Map<String, List<String>> doDbWork(SQLiteDatabase db) {
                        Map<String, List<String>> result = new java.util.LinkedHashMap<String, List<String>>();
                        Cursor cursor = db.rawQuery("SELECT name, value FROM headers WHERE message_id = ? ORDER BY id",
                                new String[]{Long.toString(id)});
                        try {
                            while (cursor.moveToNext()) {
                                List<String> values = result.get(cursor.getString(0));
                                if (values == null) {
                                    values = new ArrayList<String>();
                                    result.put(cursor.getString(0), values);
                                }
                                values.add(cursor.getString(1));
                            }
                        } finally {
                            cursor.close();
                        }
                        return result;
                    }
                });
            }
            return headers;
        }

        @Override
        public String[] getHeader(String name) throws MessagingException {
            List<String> values = headers().get(name);
            return values == null ? new String[0] : values.toArray(new String[values.size()]);
        }

        @Override
        public Set<String> getHeaderNames() throws MessagingException {
            return headers().keySet();
        }

        @Override
        public boolean isSet(Flag flag) {
            switch (flag) {
                case SEEN:
                    return read;
                case FLAGGED:
                    return flagged;
                case ANSWERED:
                    return answered;
                case FORWARDED:
                    return forwarded;
                default:
                    return flags != null && flags.contains(flag.name());
            }
        }
    }
}
