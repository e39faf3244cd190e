/*
 * Stores records of form extension files in the form_extension_files table of the SQLCipher
 * database from DBCipherManager; every method shares that connection through the db field. Two
 * families of methods mirror each other. The plain ones map rows to the photoselector
 * FormExtensionFiles using twelve columns; the Java-suffixed ones map rows to the componentlibrary
 * entity using seven. A save inserts a row only when no row yet has the same file_id. An update
 * marks a row as uploaded by setting status_flag to 1 and storing its file id, and
 * isAllFilesUpFinished reports whether any row still has another flag. Every method first checks
 * db.isOpen() and skips its work when the database is closed.
 */
package com.lorravan.htcommonformplugin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lorravan.photoselector.model.FormExtensionFiles;

import lorravan.com.componentlibrary.db.DBCipherManager;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class FormExtensionFilesDao {
    private SQLiteDatabase db;
    private Context context;

    public FormExtensionFilesDao(Context context) {
        // The handle is taken once from the DBCipherManager singleton; no method here closes it.
        this.db = DBCipherManager.getInstance(context).db;
        this.context = context;
    }

    /**
     * 查询标识码的图片
     *
     * @param Field_id
     * @return 相关字段
     */
    public ArrayList<FormExtensionFiles> getExtensionFiles(String Field_id) {
        // Returns every row for one field, or an empty list when the database is closed.
        String sql = "select * from form_extension_files where field_id = ?";
        ArrayList<FormExtensionFiles> mFormExtensionFilesList = new ArrayList<>();
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                // String.valueOf turns a null Field_id into the text "null", so it matches only
                // rows that store that text.
                cursor = db.rawQuery(sql, new String[]{String.valueOf(Field_id)});
                while (cursor.moveToNext()) {
                    FormExtensionFiles mFormExtensionFiles = new FormExtensionFiles();
                    mFormExtensionFiles.ID = cursor.getInt(cursor.getColumnIndex("ID"));
                    mFormExtensionFiles.data_id = cursor.getString(cursor.getColumnIndex("data_id"));
                    mFormExtensionFiles.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    mFormExtensionFiles.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                    mFormExtensionFiles.app_id =  cursor.getString(cursor.getColumnIndex("app_id"));
                    mFormExtensionFiles.subsystemid = cursor.getString(cursor.getColumnIndex("subsystemid"));
                    mFormExtensionFiles.other_id =  cursor.getString(cursor.getColumnIndex("other_id"));
                    mFormExtensionFiles.field_id = cursor.getString(cursor.getColumnIndex("field_id"));
                    mFormExtensionFiles.ext_field_type =  cursor.getString(cursor.getColumnIndex("ext_field_type"));
                    mFormExtensionFiles.file_id = cursor.getString(cursor.getColumnIndex("file_id"));
                    mFormExtensionFiles.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
                    mFormExtensionFiles.status_flag = cursor.getInt(cursor.getColumnIndex("status_flag"));

                    mFormExtensionFilesList.add(mFormExtensionFiles);
                }
                cursor.close();
            } catch (Exception e) {
                // On an error mid-read the rows built so far are returned; the finally block still
                // closes the cursor.
                return mFormExtensionFilesList;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return mFormExtensionFilesList;
    }

    /**
     * Inserts the record unless a row with the same file_id exists. It returns the new row id, or
     * -1 when the file_id already exists, the database is closed or an error occurs.
     */
    public int saveExtensionFiles(FormExtensionFiles mFormExtensionFiles) {
        int id = -1;
        // last_insert_rowid() is per connection. With FROM the table it yields one identical row
        // per table row, so three rows give three copies of the same id.
        String sql = "SELECT last_insert_rowid() AS id FROM form_extension_files";
        //查询语句
        String fileIdSql = "SELECT file_id FROM form_extension_files WHERE file_id = ? LIMIT 1;";
        String file_id = null;
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                // A null file_id is searched as the text "null", so it only counts as existing if
                // some row stores that text.
                cursor = db.rawQuery(fileIdSql, new String[]{String.valueOf(mFormExtensionFiles.file_id)});
                while (cursor.moveToNext()) {
                    file_id = cursor.getString(cursor.getColumnIndex("file_id"));
                }
                /*判断数据是否存在,不存在就插入*/
                if (file_id == null) {
                    ContentValues values = new ContentValues();
                    values.put("data_id", mFormExtensionFiles.data_id);
                    values.put("form_id", mFormExtensionFiles.form_id);
                    values.put("user_id", mFormExtensionFiles.user_id);
                    values.put("app_id", mFormExtensionFiles.app_id);
                    values.put("subsystemid", mFormExtensionFiles.subsystemid);
                    values.put("other_id", mFormExtensionFiles.other_id);
                    values.put("field_id", mFormExtensionFiles.field_id);
                    values.put("ext_field_type", mFormExtensionFiles.ext_field_type);
                    values.put("file_id", mFormExtensionFiles.file_id);
                    values.put("file_path", mFormExtensionFiles.file_path);
                    values.put("status_flag", mFormExtensionFiles.status_flag);
                    // replace inserts a new row here, because the lookup above found no row with
                    // this file_id.
                    db.replace("form_extension_files", null, values);
                    cursor.close();
                    cursor = db.rawQuery(sql, null);
                    while (cursor.moveToNext()) {
                        // The loop just keeps the last of the identical values.
                        id = cursor.getInt(cursor.getColumnIndex("id"));
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return id;
    }

    /**
     * Saves each record in list order with the same check-then-insert as the single save. A later
     * duplicate file_id in the same list is skipped because the first copy is already stored.
     * There is no transaction, so an exception stops the loop and keeps the records inserted
     * before it.
     */
    public void saveExtensionFiles(ArrayList<FormExtensionFiles> mFormExtensionFilesList) {
        //查询语句
        String file_id = null;
        if (db.isOpen()) {
            try {
                for (FormExtensionFiles mFormExtensionFiles : mFormExtensionFilesList) {
                    // Reset for each item so that one record's match does not cause the next
                    // record to be skipped.
                    file_id = null;
                    String sql = "SELECT file_id FROM form_extension_files WHERE file_id = ? LIMIT 1;";
                    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(mFormExtensionFiles.file_id)});
                    while (cursor.moveToNext()) {
                        file_id = cursor.getString(cursor.getColumnIndex("file_id"));
                    }
                    cursor.close();
                    /*判断数据是否存在,不存在就插入*/
                    if (file_id == null) {
                        ContentValues values = new ContentValues();
                        values.put("data_id", mFormExtensionFiles.data_id);
                        values.put("form_id", mFormExtensionFiles.form_id);
                        values.put("user_id", mFormExtensionFiles.user_id);
                        values.put("app_id", mFormExtensionFiles.app_id);
                        values.put("subsystemid", mFormExtensionFiles.subsystemid);
                        values.put("other_id", mFormExtensionFiles.other_id);
                        values.put("field_id", mFormExtensionFiles.field_id);
                        values.put("ext_field_type", mFormExtensionFiles.ext_field_type);
                        values.put("file_id", mFormExtensionFiles.file_id);
                        values.put("file_path", mFormExtensionFiles.file_path);
                        values.put("status_flag", mFormExtensionFiles.status_flag);
                        db.replace("form_extension_files", null, values);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * 是否所有文件都已上传完成
     *
     * @return
     */
    public boolean isAllFilesUpFinished() {
        boolean exist = false;

        // Counts rows not marked uploaded. Rows whose status_flag is NULL are not counted, because
        // NULL <> 1 is not true in SQL.
        String sql = "SELECT count(*) AS count FROM form_extension_files WHERE status_flag <> 1";
        int count = -1;
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex("count"));
                }
                // An empty table counts 0 and gives true. A closed database or a query error gives
                // false.
                if (count == 0)
                    exist = true;
                cursor.close();
            } catch (Exception e) {
                return exist;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return exist;
    }
    public void updateExtensionFiles(FormExtensionFiles mFormExtensionFiles) {
        // Marks one row uploaded and stores its file id. The row's ID is appended to the SQL text,
        // while the file id is bound; a null file id is stored as the text "null".
        String sql = "UPDATE form_extension_files SET status_flag = 1 ," +
                "file_id = ?" +
                " WHERE ID = " + mFormExtensionFiles.getID();
        if (db.isOpen()) {
            try {
                db.execSQL(sql, new Object[]{String.valueOf(mFormExtensionFiles.getFile_id())});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 删除全部扩展文件记录
     */
    public void deleteExtensionFiles() {

        // Removes every row, whatever its field, status or which entity family wrote it.
        String sql = "DELETE FROM form_extension_files ";
        if (db.isOpen()) {
            try {
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same query as getExtensionFiles, but reads only seven columns into the componentlibrary
     * entity; user_id, app_id, subsystemid, other_id and ext_field_type are not read.
     */
    public ArrayList<lorravan.com.componentlibrary.entity.FormExtensionFiles> getExtensionFilesJava(String Field_id) {
        String sql = "select * from form_extension_files where field_id = ?";
        ArrayList<lorravan.com.componentlibrary.entity.FormExtensionFiles> mFormExtensionFilesList = new ArrayList<>();
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, new String[]{String.valueOf(Field_id)});
                while (cursor.moveToNext()) {
                    lorravan.com.componentlibrary.entity.FormExtensionFiles mFormExtensionFiles = new lorravan.com.componentlibrary.entity.FormExtensionFiles();
                    mFormExtensionFiles.ID = cursor.getInt(cursor.getColumnIndex("ID"));
                    mFormExtensionFiles.dataId = cursor.getString(cursor.getColumnIndex("data_id"));
                    mFormExtensionFiles.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    mFormExtensionFiles.fieldId = cursor.getString(cursor.getColumnIndex("field_id"));
                    mFormExtensionFiles.fileId = cursor.getString(cursor.getColumnIndex("file_id"));
                    mFormExtensionFiles.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
                    mFormExtensionFiles.status_flag = cursor.getInt(cursor.getColumnIndex("status_flag"));

                    mFormExtensionFilesList.add(mFormExtensionFiles);
                }
                cursor.close();
            } catch (Exception e) {
                return mFormExtensionFilesList;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return mFormExtensionFilesList;
    }

    /**
     * Same check-then-insert and return rules as saveExtensionFiles, keyed on fileId.
     */
    public int saveExtensionFilesJava(lorravan.com.componentlibrary.entity.FormExtensionFiles mFormExtensionFiles) {
        int id = -1;
        String sql = "SELECT last_insert_rowid() AS id FROM form_extension_files";
        //查询语句
        String fileIdSql = "SELECT file_id FROM form_extension_files WHERE file_id = ? LIMIT 1;";
        String file_id = null;
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(fileIdSql, new String[]{String.valueOf(mFormExtensionFiles.fileId)});
                while (cursor.moveToNext()) {
                    file_id = cursor.getString(cursor.getColumnIndex("file_id"));
                }
                /*判断数据是否存在,不存在就插入*/
                if (file_id == null) {
                    // Only six columns are written, so user_id, app_id, subsystemid, other_id and
                    // ext_field_type take whatever the table gives unset columns.
                    ContentValues values = new ContentValues();
                    values.put("data_id", mFormExtensionFiles.dataId);
                    values.put("form_id", mFormExtensionFiles.formId);
                    values.put("field_id", mFormExtensionFiles.fieldId);
                    values.put("file_id", mFormExtensionFiles.fileId);
                    values.put("file_path", mFormExtensionFiles.file_path);
                    values.put("status_flag", mFormExtensionFiles.status_flag);
                    db.replace("form_extension_files", null, values);
                    cursor.close();
                    cursor = db.rawQuery(sql, null);
                    while (cursor.moveToNext()) {
                        id = cursor.getInt(cursor.getColumnIndex("id"));
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return id;
    }

    /**
     * Same update as updateExtensionFiles for the componentlibrary entity: status_flag becomes 1,
     * so isAllFilesUpFinished stops counting the row.
     */
    public void updateExtensionFilesJava(lorravan.com.componentlibrary.entity.FormExtensionFiles mFormExtensionFiles) {
        String sql = "UPDATE form_extension_files SET status_flag = 1 ," +
                "file_id = ?" +
                " WHERE ID = " + mFormExtensionFiles.getID();
        if (db.isOpen()) {
            try {
                db.execSQL(sql, new Object[]{String.valueOf(mFormExtensionFiles.getFileId())});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
