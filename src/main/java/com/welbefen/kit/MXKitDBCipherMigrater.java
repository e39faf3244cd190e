/*
 * Copies rows from three older unencrypted SQLite databases into SQLCipher databases that the
 * caller opens and passes in, then hands each old file name to CommonUtils.deleteDatabase. Each
 * migrate method opens its old file through a nested access class. That class's DatabaseHelper is
 * a process-wide static, shared by reference count. The method copies each known table row by row,
 * renaming or defaulting columns, then closes the old handle and asks for the file to go. For the
 * conversation file, the helper's onUpgrade first brings an older CONVERSATION.db up to schema
 * version 13, so every column the copy loops read exists. migratePreferenceDB also moves a
 * serialized UserToken into the new preference table as JSON.
 */
package com.welbefen.kit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.welbefen.kit.internal.common.bean.UserToken;

/**
 * Has no fields apart from the three name constants; the three migrate methods and isTableExist
 * are static and take every database they touch as an argument or open it through the nested
 * access classes.
 */
public class MXKitDBCipherMigrater {

    /**
     * 老的消息数据库名称
     */
    public final static String UNCIPHER_CONVERSATION_DATABASE_NAME = "CONVERSATION.db";

    /**
     * 老的缓存数据库名称
     */
    public final static String UNCIPHER_CACHE_DATABASE_NAME = "LOCALCACHE.db";

    /**
     * 老的配置文件数据库名称
     */
    public final static String UNCIPHER_PREFERENCE_DATABASE_NAME = "PREFERENCE.db";

    /**
     * Reports whether idFieldName occurs in the CREATE statement that sqlite_master keeps for
     * tableName. A missing table, a null cursor or any exception leaves sql null, and the answer
     * is then false.
     */
    private boolean isFieldExist(SQLiteDatabase db, String tableName,
                                 String idFieldName) {
        try {
            String sql = null;
            // The table name is placed inside the quoted literal by String.format rather than
            // bound as an argument, so callers pass plain table names without quote characters.
            Cursor cursor = db.rawQuery(
                    String.format(
                            "select sql from sqlite_master where type = 'table' and name = '%s'",
                            tableName), null);
            try {
                // sqlite_master holds at most one table row per name, so only the first row is
                // read; the finally block closes the cursor even if getString throws.
                if (cursor != null && cursor.moveToFirst()) {
                    sql = cursor.getString(cursor.getColumnIndex("sql"));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The match is a plain substring test on the whole CREATE text, so any occurrence
            // counts: searching for EXT_1 succeeds on a table that declares only EXT_10, and a
            // word inside the table name or a type name also matches.
            if (sql != null && sql.contains(idFieldName)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Answers whether a table with the trimmed name exists. Every copy block below runs this guard
     * before selecting from an old table, so a table the old file never had is skipped instead of
     * raising an error.
     */
    public static boolean isTableExist(SQLiteDatabase sqLiteDatabase,
                                       String tableName) {
        // Null or empty names return false before any query; TextUtils.isEmpty does not trim, so a
        // name of only spaces still reaches the query and, trimmed to empty, matches no table.
        if (TextUtils.isEmpty(tableName)) {
            return false;
        }
        try {
            // count(*) always yields exactly one row, holding 0 or 1 for a given name, and the
            // name is bound as a query argument.
            Cursor cursor = sqLiteDatabase.rawQuery(
                    "select count(*) as c from sqlite_master where type ='table' and name =?",
                    new String[]{tableName.trim()});
            boolean result = false;
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }

            }
            cursor.close();
            return result;
        } catch (Exception e) {
            // Any failure, such as a closed database, is printed and reported as false, so callers
            // treat it as a missing table and copy nothing from it.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 加密数据库迁移脚本-缓存数据库
     */
    public static void migrateCacheDB(Context context, net.sqlcipher.database.SQLiteDatabase newCipherDB) {
        // Moves the cached person list out of LOCALCACHE.db into newCipherDB. The caller supplies
        // newCipherDB already opened with its key, and rows only land if cache_person_list already
        // exists there with the six columns written below; nothing in the target is created here.
        UncipherCacheDbAccess da = new UncipherCacheDbAccess(context);
        // getWritableDatabase opens the old file, or creates an empty one when it is absent. With
        // the helper's no-op onCreate, an absent file yields no tables, so the copy is skipped and
        // the method goes straight to closing and deletion.
        SQLiteDatabase sqLiteDatabase = da.getDatabase();
        try {
            // Turning off synchronous writes stops SQLite from waiting for each write to reach
            // storage, which speeds the bulk inserts at the price of durability if the device
            // loses power mid-copy; a failure here is only printed so the copy still runs.
            sqLiteDatabase.execSQL("PRAGMA synchronous = OFF");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            newCipherDB.execSQL("PRAGMA synchronous = OFF");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // 缓存组织成员数据
        if (isTableExist(sqLiteDatabase, "cache_person_list")) {
            // Columns are read by name from SELECT *, so their order in the old table does not
            // matter. Every named column must exist, though: getColumnIndex returns -1 for a
            // missing one, and reading index -1 throws, ending this method before the cleanup
            // steps below.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM cache_person_list", null);
            while (cursor.moveToNext()) {

                ContentValues cv = new ContentValues();

                // On an SQLite cursor, getInt returns 0 for a NULL cell, so a missing person_id
                // arrives in the new table as 0, not NULL; the getString reads keep NULL as null.
                int person_id = cursor.getInt(cursor.getColumnIndex("person_id"));
                cv.put("person_id", person_id);

                String name = cursor.getString(cursor.getColumnIndex("name"));
                cv.put("name", name);

                String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
                cv.put("pinyin", pinyin);

                String short_pinyin = cursor.getString(cursor.getColumnIndex("short_pinyin"));
                cv.put("short_pinyin", short_pinyin);

                String avatar_url = cursor.getString(cursor.getColumnIndex("avatar_url"));
                cv.put("avatar_url", avatar_url);

                String login_name = cursor.getString(cursor.getColumnIndex("login_name"));
                cv.put("login_name", login_name);

                // Each row goes in as its own insert with no enclosing transaction. Following the
                // platform API, insert reports a failed row by returning -1 rather than throwing,
                // and the result is not checked, so such a row is dropped and the loop continues.
                newCipherDB.insert("cache_person_list", null, cv);
            }

            cursor.close();
        }

        if (da != null) {
            // close on the access object decrements the shared reference count and closes the
            // shared helper once the count reaches zero; the database handle itself is closed
            // right after.
            da.close();
        }
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }

        // Reached only after the copy loop has finished without an exception; the constant passed
        // here must name the same file as the literal in the helper's constructor.
        CommonUtils.deleteDatabase(UNCIPHER_CACHE_DATABASE_NAME);
    }

    /**
     * 加密数据库迁移脚本-消息数据库
     */
    public static void migrateConversationDB(Context context, net.sqlcipher.database.SQLiteDatabase newCipherDB) {
        // Moves seven tables out of CONVERSATION.db into newCipherDB, each in its own guarded
        // block, renaming the old generic EXT_n columns to named columns and filling defaults on
        // the way. Opening the old file here runs DatabaseHelper.onUpgrade when its stored version
        // is below 13, so a file from any earlier schema is first brought up to the column set the
        // loops read.
        UncipherConversationDbAccess da = new UncipherConversationDbAccess(context);
        SQLiteDatabase sqLiteDatabase = da.getDatabase();
        try {
            sqLiteDatabase.execSQL("PRAGMA synchronous = OFF");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            newCipherDB.execSQL("PRAGMA synchronous = OFF");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // 转移用户对话列表数据
        if (isTableExist(sqLiteDatabase, "conversation_list")) {
            // Every conversation row is copied one to one. Integer columns read as 0 when NULL, as
            // in the cache copy, and text columns keep NULL.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM conversation_list", null);
            while (cursor.moveToNext()) {

                ContentValues cv = new ContentValues();

                int conversation_id = cursor.getInt(cursor.getColumnIndex("conversation_id"));
                cv.put("conversation_id", conversation_id);

                String conversation_name = cursor.getString(cursor.getColumnIndex("conversation_name"));
                cv.put("conversation_name", conversation_name);

                int creator_id = cursor.getInt(cursor.getColumnIndex("creator_id"));
                cv.put("creator_id", creator_id);

                int current_user_id = cursor.getInt(cursor.getColumnIndex("current_user_id"));
                cv.put("current_user_id", current_user_id);

                int feed_id = cursor.getInt(cursor.getColumnIndex("feed_id"));
                cv.put("feed_id", feed_id);

                String interlocutor_user_ids = cursor.getString(cursor.getColumnIndex("interlocutor_user_ids"));
                cv.put("interlocutor_user_ids", interlocutor_user_ids);

                int last_msg_id = cursor.getInt(cursor.getColumnIndex("last_msg_id"));
                cv.put("last_msg_id", last_msg_id);

                String last_msg_system = cursor.getString(cursor.getColumnIndex("last_msg_system"));
                cv.put("last_msg_system", last_msg_system);

                int last_msg_sender_id = cursor.getInt(cursor.getColumnIndex("last_msg_sender_id"));
                cv.put("last_msg_sender_id", last_msg_sender_id);

                String last_msg_type = cursor.getString(cursor.getColumnIndex("last_msg_type"));
                cv.put("last_msg_type", last_msg_type);

                String last_msg_text = cursor.getString(cursor.getColumnIndex("last_msg_text"));
                cv.put("last_msg_text", last_msg_text);

                int last_msg_att_id = cursor.getInt(cursor.getColumnIndex("last_msg_att_id"));
                cv.put("last_msg_att_id", last_msg_att_id);

                String last_msg_att_catalog = cursor.getString(cursor.getColumnIndex("last_msg_att_catalog"));
                cv.put("last_msg_att_catalog", last_msg_att_catalog);

                String last_msg_att_title = cursor.getString(cursor.getColumnIndex("last_msg_att_title"));
                cv.put("last_msg_att_title", last_msg_att_title);

                String last_msg_article_title = cursor.getString(cursor.getColumnIndex("last_msg_article_title"));
                cv.put("last_msg_article_title", last_msg_article_title);

                int ocu_id = cursor.getInt(cursor.getColumnIndex("ocu_id"));
                cv.put("ocu_id", ocu_id);

                String update_at = cursor.getString(cursor.getColumnIndex("update_at"));
                cv.put("update_at", update_at);

                int msg_count = cursor.getInt(cursor.getColumnIndex("msg_count"));
                cv.put("msg_count", msg_count);

                int unread_msg_count = cursor.getInt(cursor.getColumnIndex("unread_msg_count"));
                cv.put("unread_msg_count", unread_msg_count);

                String multi_user = cursor.getString(cursor.getColumnIndex("multi_user"));
                cv.put("multi_user", multi_user);

                String type = cursor.getString(cursor.getColumnIndex("type"));
                cv.put("type", type);

                String webUrl = cursor.getString(cursor.getColumnIndex("web_url"));
                cv.put("web_url", webUrl);

                String api_url = cursor.getString(cursor.getColumnIndex("api_url"));
                cv.put("api_url", api_url);

                String topAt = cursor.getString(cursor.getColumnIndex("top_at"));
                cv.put("top_at", topAt);

                int displayOrder = cursor.getInt(cursor.getColumnIndex("display_order"));
                cv.put("display_order", displayOrder);

                // EXT_1 ： 是否为草稿
                String ext1 = cursor.getString(cursor.getColumnIndex("EXT_1"));
                // EXT_1 is copied as stored with no default, so a NULL stays NULL in is_draft.
                cv.put("is_draft", ext1);

                // EXT_2 ： graph_id
                String ext2 = cursor.getString(cursor.getColumnIndex("EXT_2"));
                // graph_id is only put when EXT_2 holds text. For NULL or "" the key is left out
                // of the ContentValues, so the insert leaves that column to the target table's
                // default instead of writing an empty string.
                if (ext2 != null && !"".equals(ext2)) {
                    cv.put("graph_id", ext2);
                }

                // EXT_3 ： 对话头像合成json数据
                String ext3 = cursor.getString(cursor.getColumnIndex("EXT_3"));
                // Same rule as graph_id: an empty or NULL EXT_3 leaves graph_json unset.
                if (ext3 != null && !"".equals(ext3)) {
                    cv.put("graph_json", ext3);
                }

                // EXT_4 ： 对话最后一条消息状态
                String ext4 = cursor.getString(cursor.getColumnIndex("EXT_4"));
                // last_msg_state always gets a number: it starts at 0 and is replaced only by a
                // successful parse.
                int msgState = 0;
                // The literal text "null" is screened out together with a real null and the empty
                // string, so all three give 0 without reaching parseInt.
                if (ext4 != null && !"".equals(ext4) && !"null".equals(ext4)) {
                    try {
                        // parseInt does not trim or accept decimals, so "2" gives 2, while " 2" or
                        // "2.0" throws and falls back to 0.
                        msgState = Integer.parseInt(ext4);
                    } catch (NumberFormatException e) {
                        // 转换失败
                        msgState = 0;
                    }
                }

                cv.put("last_msg_state", msgState);

                // EXT_5 ： 是否通知，默认值true
                String ext5 = cursor.getString(cursor.getColumnIndex("EXT_5"));
                // is_notify is written as text: NULL or "" becomes "true", and any other value,
                // such as "false", passes through unchanged.
                if (ext5 == null || "".equals(ext5)) {
                    ext5 = "true";
                }
                cv.put("is_notify", ext5);

                // 会话群头像地址
                String avatarUrl = cursor.getString(cursor.getColumnIndex("avatar_url"));
                cv.put("avatar_url", avatarUrl);

                // 会话状态
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                // state is the column fixConversationState adds during upgrade, setting existing
                // rows to 1; a NULL here still reads as 0.
                cv.put("state", state);

                // EXT_6 ： 草稿内容
                String draftText = cursor.getString(cursor.getColumnIndex("EXT_6"));
                cv.put("draft_text", draftText);

                // EXT_7 ： 目录ID
                String catalogId = cursor.getString(cursor.getColumnIndex("EXT_7"));
                // catalog_id follows the graph_id rule: only non-empty EXT_7 text is written.
                if (catalogId != null && !"".equals(catalogId)) {
                    cv.put("catalog_id", catalogId);
                }

                // EXT_8 ： 接收对象姓名集合
                String ext8 = cursor.getString(cursor.getColumnIndex("EXT_8"));
                cv.put("interlocutor_user_names", ext8);

                // EXT_9 ： vip集合
                String vipUserIds = cursor.getString(cursor.getColumnIndex("EXT_9"));
                cv.put("vip_user_ids", vipUserIds);

                // EXT_10 ： 消息排序
                String messageOrder = cursor.getString(cursor.getColumnIndex("EXT_10"));
                // Conversations without a stored order get "asc"; EXT_10 is one of the columns
                // fixConversationState adds during upgrade.
                if (messageOrder == null || "".equals(messageOrder)) {
                    messageOrder = "asc";
                }

                cv.put("message_order", messageOrder);

                // customized info
                String customizedJson = cursor.getString(cursor.getColumnIndex("custom_key"));
                // custom_key is the column fixCustomConversation adds in the upgrade path; it is
                // copied exactly as stored.
                cv.put("custom_key", customizedJson);

                newCipherDB.insert("conversation_list", null, cv);
            }

            cursor.close();
        }

        // 转移消息表数据
        if (isTableExist(sqLiteDatabase, "message_list")) {
            // Message rows are copied column by column, with the old EXT_1 to EXT_5 slots landing
            // in named columns. Of the columns addOwaSupport adds, only owa_url is read.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM message_list", null);
            while (cursor.moveToNext()) {

                ContentValues cv = new ContentValues();

                int message_id = cursor.getInt(cursor.getColumnIndex("message_id"));
                cv.put("message_id", message_id);

                int conversation_id = cursor.getInt(cursor.getColumnIndex("conversation_id"));
                cv.put("conversation_id", conversation_id);

                int current_user_id = cursor.getInt(cursor.getColumnIndex("current_user_id"));
                cv.put("current_user_id", current_user_id);

                int sender_id = cursor.getInt(cursor.getColumnIndex("sender_id"));
                cv.put("sender_id", sender_id);

                String type = cursor.getString(cursor.getColumnIndex("type"));
                cv.put("type", type);

                String created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                cv.put("created_at", created_at);

                String message_type = cursor.getString(cursor.getColumnIndex("message_type"));
                cv.put("message_type", message_type);

                String body_text = cursor.getString(cursor.getColumnIndex("body_text"));
                cv.put("body_text", body_text);

                int article_count = cursor.getInt(cursor.getColumnIndex("article_count"));
                cv.put("article_count", article_count);

                String articles_json = cursor.getString(cursor.getColumnIndex("articles_json"));
                cv.put("articles_json", articles_json);

                String content_type = cursor.getString(cursor.getColumnIndex("content_type"));
                cv.put("content_type", content_type);

                int file_id = cursor.getInt(cursor.getColumnIndex("file_id"));
                cv.put("file_id", file_id);

                String icon = cursor.getString(cursor.getColumnIndex("icon"));
                cv.put("icon", icon);

                String name = cursor.getString(cursor.getColumnIndex("name"));
                cv.put("name", name);

                int size = cursor.getInt(cursor.getColumnIndex("size"));
                cv.put("size", size);

                int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                cv.put("duration", duration);

                String new_flag = cursor.getString(cursor.getColumnIndex("new_flag"));
                cv.put("new_flag", new_flag);

                String download_url = cursor.getString(cursor.getColumnIndex("download_url"));
                cv.put("download_url", download_url);

                String open_preview_url = cursor.getString(cursor.getColumnIndex("open_preview_url"));
                cv.put("open_preview_url", open_preview_url);

                String preview = cursor.getString(cursor.getColumnIndex("preview"));
                cv.put("preview", preview);

                String preview_url = cursor.getString(cursor.getColumnIndex("preview_url"));
                cv.put("preview_url", preview_url);

                String thumbnail_url = cursor.getString(cursor.getColumnIndex("thumbnail_url"));
                cv.put("thumbnail_url", thumbnail_url);

                String system = cursor.getString(cursor.getColumnIndex("system"));
                cv.put("system", system);

                // EXT_1 ： 消息状态
                String state = cursor.getString(cursor.getColumnIndex("EXT_1"));
                // Message state moves from EXT_1 into state as text; unlike the conversation's
                // last_msg_state, it is neither parsed nor defaulted.
                cv.put("state", state);

                // EXT_2 ： 消息本地附件
                String localAttach = cursor.getString(cursor.getColumnIndex("EXT_2"));
                cv.put("local_attach", localAttach);

                // EXT_3 ： 头像合成json
                String ext3 = cursor.getString(cursor.getColumnIndex("EXT_3"));
                cv.put("graph_json", ext3);

                // EXT_4 is read with getLong, so numeric text such as "1024" becomes 1024 and a
                // NULL becomes 0 in file_upload_start_index.
                long ext4 = cursor.getLong(cursor.getColumnIndex("EXT_4"));
                cv.put("file_upload_start_index", ext4);

                String original_image = cursor.getString(cursor.getColumnIndex("EXT_5"));
                cv.put("original_image", original_image);

                // owa_url is present once addOwaSupport has run on the old file, and onUpgrade
                // runs it for every stored version from 1 to 11.
                String owa_url = cursor.getString(cursor.getColumnIndex("owa_url"));
                cv.put("owa_url", owa_url);

                newCipherDB.insert("message_list", null, cv);
            }

            cursor.close();
        }


        // 转移oculist数据
        if (isTableExist(sqLiteDatabase, "ocu_info_list")) {
            // Once opening the file has run onUpgrade from version 6 or lower, fixOcuInfoUniqueKey
            // has just recreated this table empty, so there is nothing to copy. Otherwise, EXT_1
            // and EXT_2 move to display_order and ocu_type as text.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM ocu_info_list", null);
            while (cursor.moveToNext()) {

                ContentValues cv = new ContentValues();

                int current_user_id = cursor.getInt(cursor.getColumnIndex("current_user_id"));
                cv.put("current_user_id", current_user_id);

                int public_person_id = cursor.getInt(cursor.getColumnIndex("public_person_id"));
                cv.put("public_person_id", public_person_id);

                String person_name = cursor.getString(cursor.getColumnIndex("person_name"));
                cv.put("person_name", person_name);

                int role_code = cursor.getInt(cursor.getColumnIndex("role_code"));
                cv.put("role_code", role_code);

                String avatar_url = cursor.getString(cursor.getColumnIndex("avatar_url"));
                cv.put("avatar_url", avatar_url);

                String signature = cursor.getString(cursor.getColumnIndex("signature"));
                cv.put("signature", signature);

                String oculistJsonStr = cursor.getString(cursor.getColumnIndex("ocu_json"));
                cv.put("ocu_json", oculistJsonStr);

                // EXT_1 : 显示顺序
                String ext1 = cursor.getString(cursor.getColumnIndex("EXT_1"));
                cv.put("display_order", ext1);

                // EXT_2 : OCU类型
                String ext2 = cursor.getString(cursor.getColumnIndex("EXT_2"));
                cv.put("ocu_type", ext2);

                newCipherDB.insert("ocu_info_list", null, cv);
            }

            cursor.close();
        }

        // 个人通讯录数据
        if (isTableExist(sqLiteDatabase, "personal_contact_list")) {
            // Personal contacts map EXT_1 to EXT_5 onto email, work_number, call_phones,
            // login_name and email_exts, in that order. After an upgrade from version 8 or lower,
            // the table has just been emptied by clearPersonalContactData.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM personal_contact_list", null);
            while (cursor.moveToNext()) {

                ContentValues cv = new ContentValues();

                int current_user_id = cursor.getInt(cursor.getColumnIndex("current_user_id"));
                cv.put("current_user_id", current_user_id);

                int person_id = cursor.getInt(cursor.getColumnIndex("person_id"));
                cv.put("person_id", person_id);

                String person_name = cursor.getString(cursor.getColumnIndex("person_name"));
                cv.put("person_name", person_name);

                String mobile_number = cursor.getString(cursor.getColumnIndex("mobile_number"));
                cv.put("mobile_number", mobile_number);

                String preferred_mobile = cursor.getString(cursor.getColumnIndex("preferred_mobile"));
                cv.put("preferred_mobile", preferred_mobile);

                String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
                cv.put("pinyin", pinyin);

                String short_pinyin = cursor.getString(cursor.getColumnIndex("short_pinyin"));
                cv.put("short_pinyin", short_pinyin);

                int role_code = cursor.getInt(cursor.getColumnIndex("role_code"));
                cv.put("role_code", role_code);

                String avatar_url = cursor.getString(cursor.getColumnIndex("avatar_url"));
                cv.put("avatar_url", avatar_url);

                String departmentName = cursor.getString(cursor.getColumnIndex("department_name"));
                cv.put("department_name", departmentName);

                // EXT_1 ： 邮箱
                String ext1 = cursor.getString(cursor.getColumnIndex("EXT_1"));
                cv.put("email", ext1);

                // EXT_2 ： 工号
                String ext2 = cursor.getString(cursor.getColumnIndex("EXT_2"));
                cv.put("work_number", ext2);

                // EXT_3 ： 联系手机号
                String ext3 = cursor.getString(cursor.getColumnIndex("EXT_3"));
                // call_phones takes EXT_3, the slot fixPersonalContactData fills during upgrade
                // with mobile_number and EXT_2 joined by a semicolon.
                cv.put("call_phones", ext3);

                // EXT_4 ： login_name
                String ext4 = cursor.getString(cursor.getColumnIndex("EXT_4"));
                cv.put("login_name", ext4);

                // EXT_5 ： 其他邮箱
                String ext5 = cursor.getString(cursor.getColumnIndex("EXT_5"));
                cv.put("email_exts", ext5);

                newCipherDB.insert("personal_contact_list", null, cv);
            }

            cursor.close();
        }

        // 重点联系人数据
        if (isTableExist(sqLiteDatabase, "vip_contact_list")) {
            // updateVipContactList recreates this table empty for every stored version from 1 to
            // 12. When opening the file has just run onUpgrade, this block therefore finds no
            // rows; otherwise rows are copied with the same EXT mapping as personal contacts.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM vip_contact_list", null);
            while (cursor.moveToNext()) {

                ContentValues cv = new ContentValues();

                int current_user_id = cursor.getInt(cursor.getColumnIndex("current_user_id"));
                cv.put("current_user_id", current_user_id);

                int person_id = cursor.getInt(cursor.getColumnIndex("person_id"));
                cv.put("person_id", person_id);

                String person_name = cursor.getString(cursor.getColumnIndex("person_name"));
                cv.put("person_name", person_name);

                String mobile_number = cursor.getString(cursor.getColumnIndex("mobile_number"));
                cv.put("mobile_number", mobile_number);

                String preferred_mobile = cursor.getString(cursor.getColumnIndex("preferred_mobile"));
                cv.put("preferred_mobile", preferred_mobile);

                String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
                cv.put("pinyin", pinyin);

                String short_pinyin = cursor.getString(cursor.getColumnIndex("short_pinyin"));
                cv.put("short_pinyin", short_pinyin);

                int role_code = cursor.getInt(cursor.getColumnIndex("role_code"));
                cv.put("role_code", role_code);

                String avatar_url = cursor.getString(cursor.getColumnIndex("avatar_url"));
                cv.put("avatar_url", avatar_url);

                String departmentName = cursor.getString(cursor.getColumnIndex("department_name"));
                cv.put("department_name", departmentName);

                // EXT_1 ： 邮箱
                String ext1 = cursor.getString(cursor.getColumnIndex("EXT_1"));
                cv.put("email", ext1);

                // EXT_2 ： 工号
                String ext2 = cursor.getString(cursor.getColumnIndex("EXT_2"));
                cv.put("work_number", ext2);

                // EXT_3 ： 联系手机号
                String ext3 = cursor.getString(cursor.getColumnIndex("EXT_3"));
                cv.put("call_phones", ext3);

                // EXT_4 ： login_name
                String ext4 = cursor.getString(cursor.getColumnIndex("EXT_4"));
                cv.put("login_name", ext4);

                // EXT_5 ： 其他邮箱
                String ext5 = cursor.getString(cursor.getColumnIndex("EXT_5"));
                cv.put("email_exts", ext5);

                newCipherDB.insert("vip_contact_list", null, cv);
            }

            cursor.close();
        }

        // 邮件联系人数据
        if (isTableExist(sqLiteDatabase, "mail_contact_list")) {
            // Mail contacts copy straight across; the old id and EXT_1 to EXT_5 columns are not
            // read. The table is recreated empty by fixLocalEmail whenever the file is upgraded
            // from version 3 or lower.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM mail_contact_list", null);
            while (cursor.moveToNext()) {

                ContentValues cv = new ContentValues();

                String name = cursor.getString(cursor.getColumnIndex("name"));
                cv.put("name", name);

                String address = cursor.getString(cursor.getColumnIndex("address"));
                cv.put("address", address);

                int userId = cursor.getInt(cursor.getColumnIndex("user_id"));
                cv.put("user_id", userId);

                String userAvatar = cursor.getString(cursor.getColumnIndex("user_avatar"));
                cv.put("user_avatar", userAvatar);

                String type = cursor.getString(cursor.getColumnIndex("type"));
                cv.put("type", type);

                String updateAt = cursor.getString(cursor.getColumnIndex("update_at"));
                cv.put("update_at", updateAt);

                int current_user_id = cursor.getInt(cursor.getColumnIndex("current_user_id"));
                cv.put("current_user_id", current_user_id);

                newCipherDB.insert("mail_contact_list", null, cv);
            }

            cursor.close();
        }

        // app数据
        if (isTableExist(sqLiteDatabase, "appstore_app_list")) {
            // App rows are copied field by field; createAppStoreTable recreates this table empty
            // whenever the opened file was upgraded from version 9 or lower.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM appstore_app_list", null);
            while (cursor.moveToNext()) {

                ContentValues cv = new ContentValues();

                int oId = cursor.getInt(cursor.getColumnIndex("oid"));
                cv.put("oid", oId);

                String appId = cursor.getString(cursor.getColumnIndex("app_id"));
                cv.put("app_id", appId);

                String androidLauncher = cursor.getString(cursor.getColumnIndex("android_launcher"));
                cv.put("android_launcher", androidLauncher);

                int type = cursor.getInt(cursor.getColumnIndex("type"));
                cv.put("type", type);

                String description = cursor.getString(cursor.getColumnIndex("description"));
                cv.put("description", description);

                String avatar_url = cursor.getString(cursor.getColumnIndex("avatar_url"));
                cv.put("avatar_url", avatar_url);

                // is_default_install and show_in_flipper are char(1) in the old table but are read
                // with getInt, so a stored "1" becomes 1 and a NULL becomes 0.
                int isDefaultInstall = cursor.getInt(cursor.getColumnIndex("is_default_install"));
                cv.put("is_default_install", isDefaultInstall);

                String name = cursor.getString(cursor.getColumnIndex("name"));
                cv.put("name", name);

                int networkId = cursor.getInt(cursor.getColumnIndex("network_id"));
                cv.put("network_id", networkId);

                String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                cv.put("package_name", packageName);

                String upgradeInfoUrl = cursor.getString(cursor.getColumnIndex("upgrade_info_url"));
                cv.put("upgrade_info_url", upgradeInfoUrl);

                String url = cursor.getString(cursor.getColumnIndex("url"));
                cv.put("url", url);

                int appOrder = cursor.getInt(cursor.getColumnIndex("app_order"));
                cv.put("app_order", appOrder);

                int current_user_id = cursor.getInt(cursor.getColumnIndex("current_user_id"));
                cv.put("current_user_id", current_user_id);

                int showInFlipper = cursor.getInt(cursor.getColumnIndex("show_in_flipper"));
                cv.put("show_in_flipper", showInFlipper);

                String version = cursor.getString(cursor.getColumnIndex("version"));
                cv.put("version", version);

                int versionCode = cursor.getInt(cursor.getColumnIndex("version_code"));
                cv.put("version_code", versionCode);

                newCipherDB.insert("appstore_app_list", null, cv);
            }

            cursor.close();
        }

        // Cleanup follows the last copy block, so the old file is closed and handed on for
        // deletion only after all seven guarded tables have been read.
        if (da != null) {
            da.close();
        }
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }

        CommonUtils.deleteDatabase(UNCIPHER_CONVERSATION_DATABASE_NAME);
    }

    /**
     * 加密数据库迁移脚本-参数配置数据库
     */
    public static void migratePreferenceDB(Context context, net.sqlcipher.database.SQLiteDatabase newCipherDB) {
        // Logs at error level on entry. It then moves preference_list key and value pairs into
        // newCipherDB, and afterwards migrates the serialized user token.
        Log.e("MXKitDBCipherMigrater", "[migratePreferenceDB]");
        // PREFERENCE.db opens at version 1 with no upgrade steps, so preference_list is read with
        // whatever schema it has; only its key and value columns must exist.
        UncipherPreferenceDbAccess da = new UncipherPreferenceDbAccess(context);
        SQLiteDatabase sqLiteDatabase = da.getDatabase();
        try {
            sqLiteDatabase.execSQL("PRAGMA synchronous = OFF");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            newCipherDB.execSQL("PRAGMA synchronous = OFF");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // 缓存preference报
        if (isTableExist(sqLiteDatabase, "preference_list")) {
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM preference_list", null);
            while (cursor.moveToNext()) {

                ContentValues cv = new ContentValues();

                String key = cursor.getString(cursor.getColumnIndex("key"));
                cv.put("key", key);

                String value = cursor.getString(cursor.getColumnIndex("value"));
                cv.put("value", value);

                // Copied rows use plain insert, so a row the target rejects, for example on a
                // duplicate key, is dropped without notice. The user token below is written with
                // INSERT OR REPLACE instead.
                newCipherDB.insert("preference_list", null, cv);
            }

            cursor.close();
        }

        if (da != null) {
            da.close();
        }
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }

        // The old preference file is handed for deletion before the token step, so a failure while
        // reading or writing the token no longer involves it.
        CommonUtils.deleteDatabase(UNCIPHER_PREFERENCE_DATABASE_NAME);

        // 迁移User的数据
        UserToken user = (UserToken) CommonUtils.loadSerializable("user_token");
        // The result of loadSerializable is cast to UserToken; a value of another type fails at
        // this cast, and only a non-null token is written.
        if (user != null) {
            try {
                // The token is stored as a fastjson string under preference_user_token. Because
                // this runs after the row copy, it replaces any copied row with that key wherever
                // the table's constraints make the two conflict; a failure is printed without
                // stopping the method.
                newCipherDB.execSQL(
                        "INSERT OR REPLACE INTO preference_list (key, value) VALUES (?, ?)",
                        new String[]{"preference_user_token", JSON.toJSONString(user)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The serialized token is deleted whether or not one was loaded and whether or not the
        // insert above succeeded.
        CommonUtils.deleteSerializable("user_token");
    }

    // 以下是未加密的数据库访问对象
    public static class UncipherConversationDbAccess {
        /**
         * One helper per process, created by the first constructor call with that call's Context
         * and shared by every later instance. It stays assigned even after close, and
         * getWritableDatabase reopens the file on the next getDatabase.
         */
        private static DatabaseHelper helper;
        /**
         * Counts live instances; each instance increments it once in the constructor and
         * decrements it once in close, always under lock.
         */
        private static int refCount = 0;
        private static Object lock = new Object();
        /**
         * Per-instance flag that lets close count only once, whether it is called directly, called
         * again, or called from finalize.
         */
        private boolean isOpened;
        /**
         * Target schema version. SQLiteOpenHelper calls onUpgrade when the file's stored version
         * is lower, and the switch there handles stored versions 1 to 12, so raising this number
         * needs a matching case.
         */
        public static final int DATABASE_VERSION = 13;

        public UncipherConversationDbAccess(Context context) {
            super();
            synchronized (lock) {
                refCount++;
                isOpened = true;
                // Once the helper exists, later Contexts are ignored, so the helper keeps the
                // first caller's Context.
                if (helper == null) {
                    helper = new DatabaseHelper(context);
                }
            }
        }

        public void close() {
            if (isOpened) {
                synchronized (lock) {
                    refCount--;
                    isOpened = false;
                    // The helper closes only when the count drops to 0 or lower; with two live
                    // instances, the first close leaves the database open for the other.
                    if (refCount <= 0 && helper != null) {
                        helper.close();
                    }
                }
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Depends on the garbage collector: an instance dropped without close still returns
            // its count when finalized, which may happen late or not before the process exits.
            if (isOpened) {
                close();
            }

            super.finalize();
        }

        public SQLiteDatabase getDatabase() {
            // No lock is taken, and helper has been set by whichever constructor ran first, so
            // this needs only that an instance exists. Opening here runs onCreate or onUpgrade
            // first when the file is new or older.
            return helper.getWritableDatabase();
        }

        static class DatabaseHelper extends SQLiteOpenHelper {

            public DatabaseHelper(Context context) {
                // This file name literal must match UNCIPHER_CONVERSATION_DATABASE_NAME, which the
                // migration passes for deletion; the null factory selects the default cursor
                // factory.
                super(context, "CONVERSATION.db", null, DATABASE_VERSION);
            }

            /**
             * With no tables created, an absent file becomes an empty database at version 13, and
             * every isTableExist check in the migration then returns false.
             */
            @Override
            public void onCreate(SQLiteDatabase db) {
                // 仅用于读取旧库，不建表
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion,
                                  int newVersion) {
                // getWritableDatabase already wraps onUpgrade in its own transaction, so this one
                // nests inside it. The schema changes and the version bump commit only if this
                // inner transaction is marked successful.
                db.beginTransaction();

                // Each case lists every step from its own version up to 12, in the same order, so
                // the switch acts like a chained fall-through. A file stored at version 9 runs
                // createAppStoreTable, fixCustomConversation, addOwaSupport and
                // updateVipContactList; one stored at version 12 runs only updateVipContactList.
                switch (oldVersion) {
                    case 1:
                        updatePersonContactList(db);
                        fixConversationAvatar(db);
                        fixLocalEmail(db);
                        fixLocalMailEntityTable(db);
                        fixConversationState(db);
                        fixOcuInfoUniqueKey(db);
                        fixPersonalContactData(db);
                        clearPersonalContactData(db);
                        createAppStoreTable(db);
                        fixCustomConversation(db);
                        addOwaSupport(db);
                        updateVipContactList(db);
                        break;
                    case 2:
                        fixConversationAvatar(db);
                        fixLocalEmail(db);
                        fixLocalMailEntityTable(db);
                        fixConversationState(db);
                        fixOcuInfoUniqueKey(db);
                        fixPersonalContactData(db);
                        clearPersonalContactData(db);
                        createAppStoreTable(db);
                        fixCustomConversation(db);
                        addOwaSupport(db);
                        updateVipContactList(db);
                        break;
                    case 3:
                        // fixLocalEmail must run before fixLocalMailEntityTable, here and in the
                        // cases above, because it drops and recreates mail_entity_list; in the
                        // other order the two added columns would be lost with the dropped table.
                        fixLocalEmail(db);
                        fixLocalMailEntityTable(db);
                        fixConversationState(db);
                        fixOcuInfoUniqueKey(db);
                        fixPersonalContactData(db);
                        clearPersonalContactData(db);
                        createAppStoreTable(db);
                        fixCustomConversation(db);
                        addOwaSupport(db);
                        updateVipContactList(db);
                        break;
                    case 4:
                        fixLocalMailEntityTable(db);
                        fixConversationState(db);
                        fixOcuInfoUniqueKey(db);
                        fixPersonalContactData(db);
                        clearPersonalContactData(db);
                        createAppStoreTable(db);
                        fixCustomConversation(db);
                        addOwaSupport(db);
                        updateVipContactList(db);
                        break;
                    case 5:
                        fixConversationState(db);
                        fixOcuInfoUniqueKey(db);
                        fixPersonalContactData(db);
                        clearPersonalContactData(db);
                        createAppStoreTable(db);
                        fixCustomConversation(db);
                        addOwaSupport(db);
                        updateVipContactList(db);
                        break;
                    case 6:
                        fixOcuInfoUniqueKey(db);
                        fixPersonalContactData(db);
                        clearPersonalContactData(db);
                        createAppStoreTable(db);
                        fixCustomConversation(db);
                        addOwaSupport(db);
                        updateVipContactList(db);
                        break;
                    case 7:
                        fixPersonalContactData(db);
                        clearPersonalContactData(db);
                        createAppStoreTable(db);
                        fixCustomConversation(db);
                        addOwaSupport(db);
                        updateVipContactList(db);
                        break;
                    case 8:
                        clearPersonalContactData(db);
                        createAppStoreTable(db);
                        fixCustomConversation(db);
                        addOwaSupport(db);
                        updateVipContactList(db);
                        break;
                    case 9:
                        createAppStoreTable(db);
                        fixCustomConversation(db);
                        addOwaSupport(db);
                        updateVipContactList(db);
                        break;
                    case 10:
                        fixCustomConversation(db);
                        addOwaSupport(db);
                        updateVipContactList(db);
                        break;
                    case 11:
                        addOwaSupport(db);
                        updateVipContactList(db);
                        break;
                    case 12:
                        updateVipContactList(db);
                        break;
                    // SQLiteOpenHelper sends a brand-new file (version 0) to onCreate rather than
                    // here, so stored versions 1 to 12 cover every call while the target is 13.
                    default:
                        break;
                }

                // Marked successful only after all steps for the stored version have run without
                // throwing.
                db.setTransactionSuccessful();
                db.endTransaction();
            }

            /**
             * 修复用户会话的状态
             */
            private void fixConversationState(SQLiteDatabase db) {
                // 会话状态字段, 默认状态为 1
                db.execSQL("ALTER TABLE conversation_list ADD COLUMN state INTEGER");
                // Each ALTER TABLE ADD COLUMN fails if the column already exists, so this step
                // must run once per file. The version switch provides that only when a file's
                // stored version matches its real schema.
                db.execSQL("ALTER TABLE conversation_list ADD COLUMN EXT_6 TEXT");
                db.execSQL("ALTER TABLE conversation_list ADD COLUMN EXT_7 TEXT");
                db.execSQL("ALTER TABLE conversation_list ADD COLUMN EXT_8 TEXT");
                db.execSQL("ALTER TABLE conversation_list ADD COLUMN EXT_9 TEXT");
                db.execSQL("ALTER TABLE conversation_list ADD COLUMN EXT_10 TEXT");
                ContentValues cv = new ContentValues();
                cv.put("state", 1);
                // A null where clause updates every row, so each conversation that existed before
                // the upgrade gets state 1.
                db.update("conversation_list", cv, null, null);
            }

            /**
             * 重建本地邮件相关表
             */
            private void fixLocalEmail(SQLiteDatabase db) {
                // 邮件-讨论组数据
                db.execSQL("DROP TABLE if exists mail_thread_list");
                // Dropping discards any existing mail threads; the table returns empty with its
                // indexes.
                db.execSQL("CREATE TABLE mail_thread_list (id INTEGER PRIMARY KEY AUTOINCREMENT, subject TEXT, current_user_id INTEGER, last_email_id TEXT, last_content TEXT, last_atts_size INTEGER, last_sender_id INTEGER, last_sender_type TEXT, last_sender_email TEXT, last_sender_name TEXT, update_at TEXT, unread_mail_count INTEGER, avatar_url TEXT, thread_state INTEGER, EXT_1 TEXT, EXT_2 TEXT, EXT_3 TEXT, EXT_4 TEXT, EXT_5 TEXT)");
                db.execSQL("CREATE INDEX mt_sub ON mail_thread_list(subject ASC)");
                // With this unique index, later writers cannot store two threads with the same
                // subject for one current_user_id.
                db.execSQL("CREATE UNIQUE INDEX mail_thread_subject_key ON mail_thread_list(subject, current_user_id)");

                // 邮件数据
                db.execSQL("DROP TABLE if exists mail_entity_list");
                db.execSQL("CREATE TABLE mail_entity_list (id INTEGER PRIMARY KEY AUTOINCREMENT, mail_id TEXT, thread_id INTEGER, current_user_id INTEGER, sender_id INTEGER, sender_type TEXT, sender_email TEXT, sender_name TEXT, sender_avatar TEXT, to_json TEXT, to_address_json TEXT, cc_json TEXT, cc_address_json TEXT, bcc_json TEXT, bcc_address_json TEXT, date TEXT, subject TEXT, org_subject TEXT, content TEXT, short_content TEXT, atts_size INTEGER, attachments_json TEXT, full_mail TEXT, EXT_1 TEXT, EXT_2 TEXT, EXT_3 TEXT, EXT_4 TEXT, EXT_5 TEXT)");
                db.execSQL("CREATE INDEX m_t_id ON mail_entity_list(thread_id ASC)");
                db.execSQL("CREATE UNIQUE INDEX mail_entity_key ON mail_entity_list(mail_id, current_user_id)");

                // 邮件邮箱数据
                db.execSQL("DROP TABLE if exists mail_contact_list");
                // mail_contact_list is recreated with the columns the migration's mail contact
                // block reads, plus EXT_1 to EXT_5.
                db.execSQL("CREATE TABLE mail_contact_list (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, address TEXT, user_id INTEGER, user_avatar TEXT, type TEXT, update_at TEXT, current_user_id INTEGER, EXT_1 TEXT, EXT_2 TEXT, EXT_3 TEXT, EXT_4 TEXT, EXT_5 TEXT)");
                db.execSQL("CREATE INDEX a_i ON mail_contact_list(address ASC)");
            }

            /**
             * 修复本地邮件mail_entity表的缺失字段
             */
            private void fixLocalMailEntityTable(SQLiteDatabase db) {
                // Adds two columns to mail_entity_list; the table must exist and lack both, which
                // holds when fixLocalEmail has just recreated it.
                db.execSQL("ALTER TABLE mail_entity_list ADD COLUMN reference_id TEXT");
                db.execSQL("ALTER TABLE mail_entity_list ADD COLUMN incluedAtt TEXT");
            }

            /**
             * 重建ocu_info_list表及其索引
             */
            private void fixOcuInfoUniqueKey(SQLiteDatabase db) {
                db.execSQL("DROP TABLE if exists ocu_info_list");
                // Recreating the table empty means the unique index below never meets duplicate
                // pairs of public_person_id and current_user_id, and every stored OCU row is lost.
                db.execSQL("CREATE TABLE ocu_info_list (id INTEGER PRIMARY KEY AUTOINCREMENT, current_user_id INTEGER, public_person_id INTEGER, person_name TEXT, role_code INTEGER, avatar_url TEXT, signature TEXT, ocu_json TEXT, EXT_1 TEXT, EXT_2 TEXT, EXT_3 TEXT, EXT_4 TEXT, EXT_5 TEXT)");
                db.execSQL("CREATE INDEX o_p_id ON ocu_info_list(public_person_id ASC)");
                db.execSQL("CREATE INDEX o_c_id ON ocu_info_list(current_user_id ASC)");
                db.execSQL("CREATE UNIQUE INDEX ocu_info_key ON ocu_info_list(public_person_id, current_user_id)");
            }

            /**
             * 清除通讯录数据
             */
            private void clearPersonalContactData(SQLiteDatabase db) {
                // Deletes every personal contact row but keeps the table, its indexes, and its
                // AUTOINCREMENT counter in sqlite_sequence.
                db.execSQL("DELETE FROM personal_contact_list");
            }

            /**
             * 修复会话头像
             */
            private void fixConversationAvatar(SQLiteDatabase db) {
                // Adds avatar_url and fills it for every existing conversation; the ALTER must
                // come first or the update has no column to write.
                db.execSQL("ALTER TABLE conversation_list ADD COLUMN avatar_url TEXT");

                Cursor cursor = db.rawQuery("SELECT conversation_id FROM conversation_list", null);
                while (cursor.moveToNext()) {
                    int conversationId = cursor.getInt(0);

                    // Each path is built from the conversation id and the clock at that iteration:
                    // id 42 read at 5000 ms gives /photos/conv_avatars/42/5000, and rows handled
                    // in different milliseconds get different suffixes.
                    String avatarUrl = "/photos/conv_avatars/" + conversationId + "/" + System.currentTimeMillis();

                    ContentValues cv = new ContentValues();
                    cv.put("avatar_url", avatarUrl);
                    // The update matches on conversation_id, so if two rows share an id, both end
                    // up with the path written for the later one.
                    db.update("conversation_list", cv, "conversation_id = ?", new String[]{String.valueOf(conversationId)});
                }

                cursor.close();
            }

            /**
             * 增加自定义会话字段
             */
            private void fixCustomConversation(SQLiteDatabase db) {
                db.execSQL("ALTER TABLE conversation_list ADD COLUMN custom_key TEXT");
                db.execSQL("ALTER TABLE conversation_list ADD COLUMN EXT_11 TEXT");
                db.execSQL("ALTER TABLE conversation_list ADD COLUMN EXT_12 TEXT");
                db.execSQL("ALTER TABLE conversation_list ADD COLUMN EXT_13 TEXT");
                db.execSQL("ALTER TABLE conversation_list ADD COLUMN EXT_14 TEXT");
                db.execSQL("ALTER TABLE conversation_list ADD COLUMN EXT_15 TEXT");
            }

            /**
             * 修复personcontact数据
             */
            private void fixPersonalContactData(SQLiteDatabase db) {

                // Builds a combined phone string for each contact from mobile_number and EXT_2,
                // and stores it in EXT_3 of that row.
                Cursor cursor = db.rawQuery("SELECT * FROM personal_contact_list", null);
                while (cursor.moveToNext()) {
                    // Column 0 is taken as the row id, which holds for the layout
                    // updatePersonContactList creates, where id is the first column.
                    int id = cursor.getInt(0);

                    String mobileNumber = cursor.getString(cursor.getColumnIndex("mobile_number"));
                    String ext2 = cursor.getString(cursor.getColumnIndex("EXT_2"));

                    StringBuilder builder = new StringBuilder();
                    if (mobileNumber != null && !"".equals(mobileNumber)) {
                        builder.append(mobileNumber);
                    }

                    if (ext2 != null && !"".equals(ext2)) {
                        // The separator is added before EXT_2 even without a mobile number: mobile
                        // "A" with EXT_2 "B" gives "A;B", "A" alone gives "A", and "B" alone gives
                        // ";B".
                        builder.append(";").append(ext2);
                    }

                    // Rows with neither value are left untouched, so their EXT_3 keeps whatever it
                    // held.
                    if (!"".equals(builder.toString())) {
                        // 写入EXT_3存储中
                        ContentValues values = new ContentValues();
                        values.put("EXT_3", builder.toString());
                        db.update("personal_contact_list", values, "id = ?", new String[]{String.valueOf(id)});
                    }
                }

                cursor.close();
            }

            /**
             * Called only for stored version 1: recreates personal_contact_list empty with five
             * search indexes, and also builds the unique message index below.
             */
            private void updatePersonContactList(SQLiteDatabase db) {
                db.execSQL("DROP TABLE if exists personal_contact_list");
                db.execSQL("CREATE TABLE personal_contact_list (id INTEGER PRIMARY KEY AUTOINCREMENT, current_user_id INTEGER, person_id INTEGER, person_name TEXT, mobile_number TEXT, preferred_mobile TEXT, pinyin TEXT, short_pinyin TEXT, role_code INTEGER, avatar_url TEXT, department_name TEXT, EXT_1 TEXT, EXT_2 TEXT, EXT_3 TEXT, EXT_4 TEXT, EXT_5 TEXT)");
                db.execSQL("CREATE INDEX pc_pn_si ON personal_contact_list(person_name ASC)");
                db.execSQL("CREATE INDEX pc_mn_si ON personal_contact_list(mobile_number ASC)");
                db.execSQL("CREATE INDEX pc_pmn_si ON personal_contact_list(preferred_mobile ASC)");
                db.execSQL("CREATE INDEX pc_py_si ON personal_contact_list(pinyin ASC)");
                db.execSQL("CREATE INDEX pc_spy_si ON personal_contact_list(short_pinyin ASC)");
                // This unique index is on message_list, not on the contact table. Building it
                // fails if message_list already holds two rows with the same message_id and
                // current_user_id, or if an index of that name already exists.
                db.execSQL("CREATE UNIQUE INDEX conversation_message_key ON message_list(message_id, current_user_id)");
            }

            /**
             * 升级vip_contact_list表
             */
            private void updateVipContactList(SQLiteDatabase db) {
                // Runs for every stored version from 1 to 12, so each upgrade leaves
                // vip_contact_list empty, with named email, work_number, call_phones and
                // login_name columns beside EXT_1 to EXT_5.
                db.execSQL("DROP TABLE if exists vip_contact_list");
                db.execSQL("CREATE TABLE vip_contact_list (id INTEGER PRIMARY KEY AUTOINCREMENT, current_user_id INTEGER, person_id INTEGER, person_name TEXT, mobile_number TEXT, preferred_mobile TEXT, pinyin TEXT, short_pinyin TEXT, role_code INTEGER, avatar_url TEXT, department_name TEXT, email TEXT, work_number TEXT, call_phones TEXT, login_name TEXT, EXT_1 TEXT, EXT_2 TEXT, EXT_3 TEXT, EXT_4 TEXT, EXT_5 TEXT)");
                db.execSQL("CREATE INDEX vp_pn_si ON vip_contact_list(person_name ASC)");
                db.execSQL("CREATE INDEX vp_mn_si ON vip_contact_list(mobile_number ASC)");
                db.execSQL("CREATE INDEX vp_pmn_si ON vip_contact_list(preferred_mobile ASC)");
                db.execSQL("CREATE INDEX vp_py_si ON vip_contact_list(pinyin ASC)");
                db.execSQL("CREATE INDEX vp_spy_si ON vip_contact_list(short_pinyin ASC)");
            }

            /**
             * 增加邮件OWA的支持
             */
            private void addOwaSupport(SQLiteDatabase db) {
                // Adds owa_url, which the message copy reads, plus five spare text columns; like
                // the other ALTER steps, it fails if any of them already exists.
                db.execSQL("ALTER TABLE message_list ADD COLUMN owa_url TEXT");
                db.execSQL("ALTER TABLE message_list ADD COLUMN EXT_6 TEXT");
                db.execSQL("ALTER TABLE message_list ADD COLUMN EXT_7 TEXT");
                db.execSQL("ALTER TABLE message_list ADD COLUMN EXT_8 TEXT");
                db.execSQL("ALTER TABLE message_list ADD COLUMN EXT_9 TEXT");
                db.execSQL("ALTER TABLE message_list ADD COLUMN EXT_10 TEXT");
            }

            /**
             * Recreates appstore_app_list empty; the migration reads its two char(1) flags back as
             * integers.
             */
            public void createAppStoreTable(SQLiteDatabase db) {
                db.execSQL("DROP TABLE if exists appstore_app_list");
                db.execSQL("CREATE TABLE appstore_app_list (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, oid INTEGER, current_user_id INTEGER, android_launcher TEXT, app_id TEXT, description TEXT, avatar_url TEXT, is_default_install char(1), show_in_flipper char(1), name TEXT, version TEXT, version_code INTEGER, network_id INTEGER, app_order INTEGER, package_name TEXT, upgrade_info_url TEXT, url TEXT, EXT_1 TEXT, EXT_2 TEXT, EXT_3 TEXT, EXT_4 TEXT, EXT_5 TEXT)");
            }

        }
    }

    public static class UncipherCacheDbAccess {
        /**
         * The static helper, count and lock are separate from the conversation class's, so each
         * old file is reference-counted on its own.
         */
        private static DatabaseHelper helper;
        private static int refCount = 0;
        private static Object lock = new Object();
        private boolean isOpened;

        public UncipherCacheDbAccess(Context context) {
            super();
            synchronized (lock) {
                refCount++;
                isOpened = true;
                // As with the conversation helper, the first caller's Context is the one kept.
                if (helper == null) {
                    helper = new DatabaseHelper(context);
                }
            }
        }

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

        @Override
        protected void finalize() throws Throwable {
            if (isOpened) {
                close();
            }

            super.finalize();
        }

        public SQLiteDatabase getDatabase() {
            // Opens LOCALCACHE.db, or creates it empty at version 1 when it is absent.
            return helper.getWritableDatabase();
        }

        static class DatabaseHelper extends SQLiteOpenHelper {

            public DatabaseHelper(Context context) {
                // At version 1, a file stored at version 1 opens unchanged; a file stored at a
                // higher version would reach SQLiteOpenHelper's default onDowngrade, which throws.
                super(context, "LOCALCACHE.db", null, 1);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                // 仅用于读取旧库，不建表
            }

            /**
             * Not reached while the target version is 1, since the only lower stored version is 0,
             * and that goes to onCreate.
             */
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion,
                                  int newVersion) {
            }

        }
    }

    /**
     * Package-private, unlike the other two access classes, but with the same static helper,
     * reference count and finalize fallback.
     */
    static class UncipherPreferenceDbAccess {
        private static DatabaseHelper helper;
        private static int refCount = 0;
        private static Object lock = new Object();
        private boolean isOpened;

        public UncipherPreferenceDbAccess(Context context) {
            super();
            synchronized (lock) {
                refCount++;
                isOpened = true;
                if (helper == null) {
                    helper = new DatabaseHelper(context);
                }
            }
        }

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

        @Override
        protected void finalize() throws Throwable {
            if (isOpened) {
                close();
            }

            super.finalize();
        }

        public SQLiteDatabase getDatabase() {
            return helper.getWritableDatabase();
        }

        static class DatabaseHelper extends SQLiteOpenHelper {

            public DatabaseHelper(Context context) {
                // This literal must match UNCIPHER_PREFERENCE_DATABASE_NAME, which
                // migratePreferenceDB passes for deletion; like the cache helper, it opens at
                // version 1 with no upgrade steps.
                super(context, "PREFERENCE.db", null, 1);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                // 仅用于读取旧库，不建表
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion,
                                  int newVersion) {
            }

        }
    }
}
