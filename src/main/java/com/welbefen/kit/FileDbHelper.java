/*
 * Creates and migrates the local SQLite table WBFile, which holds file records. onCreate drops any
 * existing table, creates it with every column up to EXT_5, and then calls onUpgrade from step 3
 * so the later migrations finish the schema. onUpgrade runs the entries of UPGRADE_VERSIONS in
 * order inside one transaction, starting at the entry equal to the old version, and maps entries
 * 2, 3 and DB_VERSION to the three private migration helpers.
 */
package com.welbefen.kit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FileDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "welbefen.db";
    private static final int DB_VERSION = 53300;
    /**
     * The order of this array is the order the steps run, and entries 0 and 1 fall to the default
     * case with no step. The last entry is also the target version, so the origin-columns step is
     * keyed by DB_VERSION itself.
     */
    private static Integer[] UPGRADE_VERSIONS = { 0, 1, 2, 3, DB_VERSION };

    public FileDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private void addExtensionColumns(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE WBFile ADD COLUMN content_type TEXT");
            db.execSQL("ALTER TABLE WBFile ADD COLUMN EXT_1 TEXT");
            db.execSQL("ALTER TABLE WBFile ADD COLUMN EXT_2 TEXT");
            db.execSQL("ALTER TABLE WBFile ADD COLUMN EXT_3 TEXT");
            db.execSQL("ALTER TABLE WBFile ADD COLUMN EXT_4 TEXT");
            db.execSQL("ALTER TABLE WBFile ADD COLUMN EXT_5 TEXT");
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing ends the upgrade loop, so onUpgrade's catch skips
            // setTransactionSuccessful and any columns already added here are rolled back.
            throw e;
        }
    }

    // 删除所有本地联系人文件
    private void deleteLocalContacts(SQLiteDatabase db) {
        try {
            // In LIKE, '_' matches any single character and SQLite ignores ASCII case, so a name
            // such as 'localcontactX1' is deleted as well.
            db.execSQL("DELETE FROM WBFile where name like 'LOCALCONTACT_%'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addOriginColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE WBFile ADD COLUMN origin_type TEXT");
        db.execSQL("ALTER TABLE WBFile ADD COLUMN local_path TEXT");
        db.execSQL("ALTER TABLE WBFile ADD COLUMN origin_id TEXT");
        // The group update runs second, so a row with both conversation_id and group_id ends with
        // origin_type circle and origin_id copied from group_id.
        db.execSQL("UPDATE WBFile SET origin_id = conversation_id,  origin_type = \"conversation\"  WHERE conversation_id IS NOT NULL");
        db.execSQL("UPDATE WBFile SET origin_id = group_id ,  origin_type =\"circle\" WHERE group_id IS  NOT NULL");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("DROP TABLE if exists WBFile");
        db.execSQL("create table WBFile (_id integer primary key autoincrement, access_control char(20), api_url char(50), catalog char(20), conversation_id char(10), created_at char(30), creator_id integer, description char(50), download_url char(50), group_id char(10), icon char(50), id integer, is_followed_by char(10), name char(50), preview_url char(50), size integer, thumbnail_url char(50), type char(20), update_at char(30), updates_count integer, open_preview_url char(50), content_type TEXT, EXT_1 TEXT, EXT_2 TEXT, EXT_3 TEXT, EXT_4 TEXT, EXT_5 TEXT);");
        // The create statement already has every column through EXT_5, so the steps after 2 make
        // the current schema.
        onUpgrade(db, 3, DB_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newDatabase) {
        try {
            db.beginTransaction();
            // Start at the old version's step; an unknown version runs every step
            int begin = 0;
            for (int i = 0; i < UPGRADE_VERSIONS.length; i++) {
                // The run begins at the matching entry itself. For oldVersion 3, as passed by
                // onCreate, begin is 3, so deleteLocalContacts runs and then addOriginColumns.
                if (UPGRADE_VERSIONS[i] == oldVersion) {
                    begin = i;
                    break;
                }
            }

            for (int i = begin; i < UPGRADE_VERSIONS.length; i++) {
                switch (UPGRADE_VERSIONS[i]) {
                case 2:
                    addExtensionColumns(db);
                    break;
                case 3:
                    deleteLocalContacts(db);
                    break;
                case DB_VERSION:
                    addOriginColumns(db);
                    break;
                default:
                    break;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // A failure is only logged here, and endTransaction then rolls back every step of this
            // call because the transaction was never marked successful.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

}
