/*
 * Opens and maintains the SQLCipher-encrypted conversation store: conversations, messages,
 * personal and VIP contacts, public accounts, mail contacts and app store entries. Each
 * ConversationDatabase instance increments a static reference count and shares one static helper,
 * which is closed when the last instance is closed or finalized. getDatabase gets a writable
 * handle from that helper, falling back through keys and re-keying when needed. The helper builds
 * the schema in onCreate and migrates CONVERSATION.db when that file is present. In onUpgrade it
 * applies ordered column additions driven by the VERSIONS list.
 */
package com.welbefen.kit;

import android.content.Context;
import android.util.Log;


import net.sqlcipher.database.SQLiteDatabase;

public class ConversationDatabase {

    public static final String DATABASE_NAME = "CONVERSATION_CIPHERED.db";
    /**
     * Matches the last entry of VERSIONS. A new schema step needs a new value here, an appended
     * VERSIONS entry and a matching case in onUpgrade.
     */
    public static final int DATABASE_VERSION = 53725;

    /**
     * Schema versions in ascending order. onUpgrade finds the stored version here and runs the
     * step for every later entry. The entries 0, 1 and 2 have no step of their own.
     */
    private static Integer[] VERSIONS = {0, 1, 2, 52923, 53300, 53400, 53505, 53725};

    /**
     * Number of open instances sharing the helper; guarded by lock together with helper creation.
     */
    private static int refCount = 0;

    private static Object lock = new Object();
    /**
     * Created by the first constructor call with that call's context, and reused by all later
     * instances whatever context they pass.
     */
    private static ConversationDatabaseHelper helper = null;
    /**
     * Per-instance flag, so that close and finalize decrement refCount at most once for this
     * instance.
     */
    private boolean isOpened;

    public ConversationDatabase(Context context) {
        synchronized (lock) {
            refCount++;

            isOpened = true;
            if (helper == null)
                helper = new ConversationDatabaseHelper(context);
        }
    }

    /**
     * Once the count reaches zero or below, the shared helper is closed. The field still points at
     * it, so a later constructor reuses that same helper object instead of creating a new one.
     */
    public void close() {
        if (isOpened) {
            synchronized (lock) {
                refCount--;
                isOpened = false;

                if (refCount <= 0 && helper != null) {
                    helper.close();
                }
            }
        }
    }

    /**
     * Releases this instance's reference if the caller never called close.
     */
    @Override
    protected void finalize() throws Throwable {
        if (isOpened)
            close();

        super.finalize();
    }


    // Tries the current key first, then the old key, then no key; on a fallback the database is re-keyed to the current key.
    public SQLiteDatabase getDatabase(Context context) {

        SQLiteDatabase database = null;
        // Both keys come from CommonUtils and the first open that succeeds wins. After a fallback
        // open, changePassword re-keys the file and the helper reopens it with the current key, so
        // the returned handle matches the new key.
        String oldKey = CommonUtils.getDbCipherKey(context);
        String currentKey = CommonUtils.getUniqueIdentifier(context);
        // Each open failure is printed and swallowed. If no instance was ever constructed, helper
        // is null, every attempt fails and null is returned. Exceptions from changePassword or
        // from the reopen are not caught here.
        try {
            database = helper.getWritableDatabase(currentKey);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (database == null) {
            try {
                database = helper.getWritableDatabase(oldKey);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (database == null) {
                try {
                    database = helper.getWritableDatabase("");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (database != null) {
                    database.changePassword(currentKey);
                    database = helper.getWritableDatabase(currentKey);
                }
            } else {
                // The old key worked: re-key to the current key, then reopen with it.
                database.changePassword(currentKey);
                database = helper.getWritableDatabase(currentKey);
            }
        }
        return database;
    }

    /**
     * Owns the schema for the shared database. The context and progressDialog used below are
     * inherited from ProgressCipherOpenHelper.
     */
    static class ConversationDatabaseHelper extends ProgressCipherOpenHelper {

        public ConversationDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            Logger2.log("debug", "DBStoreHelper [DatabaseHelper]Create finish");
        }

        /**
         * Runs inside onCreate after every table exists, which the else branch needs because it
         * writes into init_flag. When the legacy CONVERSATION.db exists, its content is copied
         * into the new database, any progress dialog still showing is dismissed and the legacy
         * file is deleted. Otherwise only the init flag row is written.
         */
        private void migrateFromOldDb(SQLiteDatabase currentDatabase) {
            Log.e("MXKitDBCipherMigrater", "[doDBMigrate]");
            if (CommonUtils.databaseExists("CONVERSATION.db")) {
                MXKitDBCipherMigrater.migrateConversationDB(context, currentDatabase);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                CommonUtils.deleteDatabase("CONVERSATION.db");
            } else {
                currentDatabase.execSQL("INSERT OR REPLACE INTO init_flag (is_init) VALUES (1)", new Object[0]);
            }
        }

        /**
         * Each column helper catches its own exception, for example from a column that already
         * exists. The failure is logged and the remaining upgrade steps still run inside the same
         * transaction.
         */
        private void addFollowedByColumn(SQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE  ocu_info_list ADD COLUMN followed_by_current TEXT");
            } catch (Exception e) {
                Log.e("ConversationDbAccess", "fixAddFollowedBy error!");
                e.printStackTrace();
            }
        }

        /**
         * The four ALTER statements share one try block: if one fails, the ones after it are
         * skipped while earlier ones stay applied.
         */
        private void addAppStoreColumns(SQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE  appstore_app_list ADD COLUMN appsID TEXT");
                database.execSQL("ALTER TABLE  appstore_app_list ADD COLUMN bundled_install char(1)");
                database.execSQL("ALTER TABLE  appstore_app_list ADD COLUMN categories TEXT");
                database.execSQL("ALTER TABLE  appstore_app_list ADD COLUMN flipper_avatar_url TEXT");
            } catch (Exception e) {
                Log.e("ConversationDbAccess", "appCenterCategroy error!");
                e.printStackTrace();
            }
        }

        private void addInviteConfirmColumn(SQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE  conversation_list ADD COLUMN invite_confirm TEXT");
            } catch (Exception e) {
                Log.e("ConversationDbAccess", "personal_contact_list upgrade  error!");
                e.printStackTrace();
            }
        }


        public void addPermissionColumn(SQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE  personal_contact_list ADD COLUMN permission INTEGER");
            } catch (Exception e) {
                Log.e("ConversationDbAccess", "personal_contact_list upgrade  error!");
                e.printStackTrace();
            }
        }

        public void addDeptColumns(SQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE  personal_contact_list ADD COLUMN dept_code TEXT");
                database.execSQL("ALTER TABLE  personal_contact_list ADD COLUMN dept_id INTEGER");
            } catch (Exception e) {
                Log.e("ConversationDbAccess", "personal_contact_list upgrade  error!");
                e.printStackTrace();
            }
        }

        /**
         * Creates the base tables and indexes, migrates legacy data, then calls onUpgrade from
         * version 0 so that a fresh database also receives every later column addition. Unique
         * indexes on conversation_id with current_user_id, message_id with current_user_id, and
         * public_person_id with current_user_id allow one row per item per user.
         */
        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL("CREATE TABLE conversation_list (id INTEGER PRIMARY KEY AUTOINCREMENT, conversation_id INTEGER, conversation_name TEXT, creator_id INTEGER, current_user_id INTEGER, feed_id INTEGER, interlocutor_user_ids TEXT, last_msg_id INTEGER, last_msg_system TEXT, last_msg_sender_id INTEGER, last_msg_type TEXT, last_msg_text TEXT, last_msg_att_id INTEGER, last_msg_att_catalog TEXT, last_msg_att_title TEXT, last_msg_article_title TEXT, ocu_id INTEGER, update_at TEXT, msg_count INTEGER, unread_msg_count INTEGER, multi_user TEXT, type TEXT, web_url TEXT, api_url TEXT, top_at TEXT, display_order INTEGER, is_draft TEXT, graph_id TEXT, graph_json TEXT, last_msg_state INTEGER, is_notify TEXT, avatar_url TEXT, state INTEGER, draft_text TEXT, catalog_id TEXT, interlocutor_user_names TEXT, vip_user_ids TEXT, message_order TEXT, custom_key TEXT, EXT_1 TEXT, EXT_2 TEXT, EXT_3 TEXT, EXT_4 TEXT, EXT_5 TEXT, EXT_6 TEXT, EXT_7 TEXT, EXT_8 TEXT, EXT_9 TEXT, EXT_10 TEXT)");
            database.execSQL("CREATE INDEX c_id ON conversation_list(conversation_id ASC)");
            database.execSQL("CREATE INDEX u_id ON conversation_list(current_user_id ASC)");
            database.execSQL("CREATE INDEX iu_id ON conversation_list(interlocutor_user_ids ASC)");
            database.execSQL("CREATE UNIQUE INDEX conversation_key ON conversation_list(conversation_id, current_user_id)");

            database.execSQL("CREATE TABLE message_list (id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER, conversation_id INTEGER, current_user_id INTEGER, sender_id INTEGER, type TEXT, created_at TEXT, message_type TEXT, body_text TEXT, article_count INTEGER, articles_json TEXT, content_type TEXT, file_id INTEGER, icon TEXT, name TEXT, size INTEGER, duration INTEGER, new_flag TEXT, download_url TEXT, open_preview_url TEXT, preview TEXT, preview_url TEXT, thumbnail_url TEXT, system TEXT, state TEXT, local_attach TEXT, graph_json TEXT, file_upload_start_index TEXT, original_image TEXT, owa_url TEXT, EXT_1 TEXT, EXT_2 TEXT, EXT_3 TEXT, EXT_4 TEXT, EXT_5 TEXT, EXT_6 TEXT, EXT_7 TEXT, EXT_8 TEXT, EXT_9 TEXT, EXT_10 TEXT)");
            database.execSQL("CREATE INDEX m_c_id ON message_list(conversation_id ASC)");
            database.execSQL("CREATE INDEX m_u_id ON message_list(current_user_id ASC)");
            database.execSQL("CREATE UNIQUE INDEX conversation_message_key ON message_list(message_id, current_user_id)");

            database.execSQL("CREATE TABLE personal_contact_list (id INTEGER PRIMARY KEY AUTOINCREMENT, current_user_id INTEGER, person_id INTEGER, person_name TEXT, mobile_number TEXT, preferred_mobile TEXT, pinyin TEXT, short_pinyin TEXT, role_code INTEGER, avatar_url TEXT, department_name TEXT, email TEXT, work_number TEXT, call_phones TEXT, login_name TEXT, email_exts TEXT, EXT_1 TEXT, EXT_2 TEXT, EXT_3 TEXT, EXT_4 TEXT, EXT_5 TEXT, EXT_6 TEXT, EXT_7 TEXT, EXT_8 TEXT, EXT_9 TEXT, EXT_10 TEXT)");
            database.execSQL("CREATE INDEX pc_pn_si ON personal_contact_list(person_name ASC)");
            database.execSQL("CREATE INDEX pc_mn_si ON personal_contact_list(mobile_number ASC)");
            database.execSQL("CREATE INDEX pc_pmn_si ON personal_contact_list(preferred_mobile ASC)");
            database.execSQL("CREATE INDEX pc_py_si ON personal_contact_list(pinyin ASC)");
            database.execSQL("CREATE INDEX pc_spy_si ON personal_contact_list(short_pinyin ASC)");

            database.execSQL("CREATE TABLE ocu_info_list (id INTEGER PRIMARY KEY AUTOINCREMENT, current_user_id INTEGER, public_person_id INTEGER, person_name TEXT, role_code INTEGER, avatar_url TEXT, signature TEXT, ocu_json TEXT, display_order TEXT, ocu_type TEXT, EXT_1 TEXT, EXT_2 TEXT, EXT_3 TEXT, EXT_4 TEXT, EXT_5 TEXT, EXT_6 TEXT, EXT_7 TEXT, EXT_8 TEXT, EXT_9 TEXT, EXT_10 TEXT)");
            database.execSQL("CREATE INDEX o_p_id ON ocu_info_list(public_person_id ASC)");
            database.execSQL("CREATE INDEX o_c_id ON ocu_info_list(current_user_id ASC)");
            database.execSQL("CREATE UNIQUE INDEX ocu_info_key ON ocu_info_list(public_person_id, current_user_id)");

            database.execSQL("CREATE TABLE mail_contact_list (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, address TEXT, user_id INTEGER, user_avatar TEXT, type TEXT, update_at TEXT, current_user_id INTEGER, EXT_1 TEXT, EXT_2 TEXT, EXT_3 TEXT, EXT_4 TEXT, EXT_5 TEXT, EXT_6 TEXT, EXT_7 TEXT, EXT_8 TEXT, EXT_9 TEXT, EXT_10 TEXT)");
            database.execSQL("CREATE INDEX a_i ON mail_contact_list(address ASC)");

            database.execSQL("CREATE TABLE appstore_app_list (id INTEGER PRIMARY KEY AUTOINCREMENT, oid INTEGER, type INTEGER, current_user_id INTEGER, android_launcher TEXT, app_id TEXT, description TEXT, avatar_url TEXT, is_default_install char(1), show_in_flipper char(1), name TEXT, version TEXT, version_code INTEGER, network_id INTEGER, app_order INTEGER, package_name TEXT, upgrade_info_url TEXT, url TEXT, EXT_1 TEXT, EXT_2 TEXT, EXT_3 TEXT, EXT_4 TEXT, EXT_5 TEXT, EXT_6 TEXT, EXT_7 TEXT, EXT_8 TEXT, EXT_9 TEXT, EXT_10 TEXT)");

            database.execSQL("CREATE TABLE vip_contact_list (id INTEGER PRIMARY KEY AUTOINCREMENT, current_user_id INTEGER, person_id INTEGER, person_name TEXT, mobile_number TEXT, preferred_mobile TEXT, pinyin TEXT, short_pinyin TEXT, role_code INTEGER, avatar_url TEXT, department_name TEXT, email TEXT, work_number TEXT, call_phones TEXT, login_name TEXT, email_exts TEXT, EXT_1 TEXT, EXT_2 TEXT, EXT_3 TEXT, EXT_4 TEXT, EXT_5 TEXT, EXT_6 TEXT, EXT_7 TEXT, EXT_8 TEXT, EXT_9 TEXT, EXT_10 TEXT)");
            database.execSQL("CREATE INDEX vp_pn_si ON vip_contact_list(person_name ASC)");
            database.execSQL("CREATE INDEX vp_mn_si ON vip_contact_list(mobile_number ASC)");
            database.execSQL("CREATE INDEX vp_pmn_si ON vip_contact_list(preferred_mobile ASC)");
            database.execSQL("CREATE INDEX vp_py_si ON vip_contact_list(pinyin ASC)");
            database.execSQL("CREATE INDEX vp_spy_si ON vip_contact_list(short_pinyin ASC)");

            // One-column table whose row marks that initialization happened. The else branch of
            // migrateFromOldDb writes it.
            database.execSQL("CREATE TABLE init_flag (is_init INTEGER)");

            migrateFromOldDb(database);

            onUpgrade(database, 0, DATABASE_VERSION);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

            // All steps share one transaction, marked successful only if the loop finishes;
            // endTransaction in finally then commits or rolls back. newVersion is not consulted,
            // since steps run through the end of VERSIONS.
            try {
                database.beginTransaction();
                int curIndex = 0;

                // Unknown old versions start from the first entry
                for (int i = 0; i < VERSIONS.length; i++) {
                    if (VERSIONS[i].intValue() == oldVersion) {
                        curIndex = i;
                        break;
                    }
                }

                // Steps start after the stored version. Example: oldVersion 53300 sits at index 4,
                // so indices 5 to 7 run, adding the permission column, then the dept columns, then
                // invite_confirm. From onCreate, oldVersion 0 gives index 0, so indices 1 and 2
                // match no case and all five column steps run.
                curIndex++;
                for (int j = curIndex; j < VERSIONS.length; j++) {
                    switch (VERSIONS[j].intValue()) {
                        case 52923:
                            addFollowedByColumn(database);
                            break;
                        case 53300:
                            addAppStoreColumns(database);
                            break;
                        case 53400:
                            addPermissionColumn(database);
                            break;
                        case 53505:
                            addDeptColumns(database);
                            break;
                        case 53725:
                            addInviteConfirmColumn(database);
                            break;
                    }
                }

                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }
    }


}
