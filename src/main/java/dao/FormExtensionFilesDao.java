/*
 * Reads and writes rows of the form_extension_files table through the shared encrypted
 * SQLiteDatabase handle from DBCipherManager. Rows are added only after a file_id lookup finds no
 * match, and the update methods later set status_flag to 1. isAllFilesUpFinished reports whether
 * any row still has another status_flag, and deleteExtensionFiles clears the whole table. Every
 * method below checks db.isOpen() first and otherwise returns its default (empty list, -1, false
 * or nothing). The methods ending in Java do the same work for the componentlibrary
 * FormExtensionFiles entity, which maps fewer columns.
 */
package dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lorravan.photoselector.model.FormExtensionFiles;

import lorravan.com.componentlibrary.db.DBCipherManager;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class FormExtensionFilesDao {
    /**
     * Taken once from the DBCipherManager singleton in the constructor; every query in this class
     * goes through this same handle.
     */
    private SQLiteDatabase db;

    private Context context;

    /**
     * The handle is read at construction, so a later change to the manager's db field is not seen
     * here; if it is null at that moment, each later call throws a NullPointerException at
     * db.isOpen().
     */
    public FormExtensionFilesDao(Context context) {
        db = DBCipherManager.getInstance(context).db;
        this.context = context;
    }

    /**
     * Returns every row whose field_id equals the argument, copied column by column into the
     * photoselector model; the list is empty when the database is closed or nothing matches.
     */
    public ArrayList<FormExtensionFiles> getExtensionFiles(String Field_id) {
        String sql = "select * from form_extension_files where field_id = ?";
        FormExtensionFiles mFormExtensionFiles;
        ArrayList<FormExtensionFiles> mFormExtensionFilesList = new ArrayList<FormExtensionFiles>();
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                // String.valueOf turns a null argument into the text "null", so a null Field_id
                // matches only rows storing that text, not rows whose field_id is NULL.
                cursor = db.rawQuery(sql, new String[]{String.valueOf(Field_id)});
                while (cursor.moveToNext()) {
                    mFormExtensionFiles = new FormExtensionFiles();
                    mFormExtensionFiles.ID = cursor.getInt(cursor
                            .getColumnIndex("ID"));
                    mFormExtensionFiles.data_id = cursor.getString(cursor
                            .getColumnIndex("data_id"));
                    mFormExtensionFiles.form_id = cursor.getString(cursor
                            .getColumnIndex("form_id"));
                    mFormExtensionFiles.user_id = cursor.getString(cursor
                            .getColumnIndex("user_id"));
                    mFormExtensionFiles.app_id = cursor.getString(cursor
                            .getColumnIndex("app_id"));
                    mFormExtensionFiles.subsystemid = cursor.getString(cursor
                            .getColumnIndex("subsystemid"));
                    mFormExtensionFiles.other_id = cursor.getString(cursor
                            .getColumnIndex("other_id"));
                    mFormExtensionFiles.field_id = cursor.getString(cursor
                            .getColumnIndex("field_id"));
                    mFormExtensionFiles.ext_field_type = cursor.getString(cursor
                            .getColumnIndex("ext_field_type"));
                    mFormExtensionFiles.file_id = cursor.getString(cursor
                            .getColumnIndex("file_id"));
                    mFormExtensionFiles.file_path = cursor.getString(cursor
                            .getColumnIndex("file_path"));
                    mFormExtensionFiles.status_flag = cursor.getInt(cursor
                            .getColumnIndex("status_flag"));
                    mFormExtensionFilesList.add(mFormExtensionFiles);
                }
                // Closed here on success; the finally block closes it as well when a read throws
                // part way.
                cursor.close();
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        // If any step throws, the empty catch ignores it and the rows added before the failure are
        // still returned.
        return mFormExtensionFilesList;
    }


    /**
     * Inserts one row unless a row with the same file_id already exists, and returns the new row
     * id; returns -1 when the file_id is present, the database is closed, or an exception occurs.
     */
    public int saveExtensionFiles(FormExtensionFiles mFormExtensionFiles) {
        int id = -1;
        // last_insert_rowid() is per connection, and selecting it FROM the table yields one
        // identical row per table row, so reading the last row gives the same value as reading
        // any.
        String sql = "SELECT last_insert_rowid() AS id FROM form_extension_files";
        String file_id = null;
        String fileIdSql = "SELECT file_id FROM form_extension_files WHERE file_id = ? LIMIT 1;";

        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                // A null file_id is searched as the text "null", so it matches only rows holding
                // that text, while the insert below stores a real NULL; repeated saves with a null
                // file_id therefore keep adding rows.
                cursor = db.rawQuery(fileIdSql, new String[]{String.valueOf(mFormExtensionFiles.file_id)});
                while (cursor.moveToNext()) {
                    file_id = cursor.getString(cursor
                            .getColumnIndex("file_id"));
                }

                // file_id stays null only when the lookup returned no row, which is the one case
                // that lets the insert run.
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
                    // ID is left out of the values, so the database supplies it; replace works as
                    // INSERT OR REPLACE, so a row clashing on a unique key would be replaced
                    // rather than rejected.
                    db.replace("form_extension_files", null, values);
                    // The lookup cursor is closed before the variable is reused; otherwise nothing
                    // would still point at it to close it.
                    cursor.close();
                    // Example: if the table holds 4 rows after the insert and the new row got id
                    // 7, this query returns 4 rows that each carry 7, and id ends as 7.
                    cursor = db.rawQuery(sql, null);
                    while (cursor.moveToNext()) {
                        id = cursor.getInt(cursor
                                .getColumnIndex("id"));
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
     * Bulk form of the single save: each element gets its own file_id lookup and is inserted only
     * when unmatched; no ids are returned.
     */
    public void saveExtensionFiles(ArrayList<FormExtensionFiles> mFormExtensionFilesList) {
        String file_id = null;

        if (db.isOpen()) {
            try {
                for (FormExtensionFiles mFormExtensionFiles : mFormExtensionFilesList) {
                    // Reset per element; without it, a match for one item would leave file_id set
                    // and make later unmatched items look present.
                    file_id = null;
                    String sql = "SELECT file_id FROM form_extension_files WHERE file_id = ? LIMIT 1;";
                    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(mFormExtensionFiles.file_id)});
                    while (cursor.moveToNext()) {
                        file_id = cursor.getString(cursor
                                .getColumnIndex("file_id"));
                    }
                    cursor.close();

                    // Each insert happens before the next lookup, so two list items sharing a
                    // file_id give one row: the second lookup finds the row the first item just
                    // added.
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
                // An exception ends the loop, and rows inserted for earlier items stay because no
                // transaction wraps them; a null list also ends up here, as the for-each throws.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the count of rows whose status_flag is not 1 is zero, so an empty
     * table also gives true; a closed database or failed query gives false.
     */
    public boolean isAllFilesUpFinished() {
        boolean exist = false;
        // NULL <> 1 is not true in SQL, so rows with a NULL status_flag are not counted. Example:
        // flags 1, 0, 1 give count 1 and false; flags 1, 1 give 0 and true.
        String sql = "SELECT count(*) AS count FROM form_extension_files WHERE status_flag <> 1";
        int count = -1;
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex("count"));
                }

                if (count == 0) {
                    exist = true;
                } else {
                    exist = false;
                }

                cursor.close();
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return exist;
    }

    /**
     * Sets status_flag to 1 and stores the given file_id on the row with this ID, which stops
     * isAllFilesUpFinished from counting that row; an ID with no row changes nothing.
     */
    public void updateExtensionFiles(FormExtensionFiles mFormExtensionFiles) {
        // The ID is joined into the SQL text while file_id is bound as a parameter; a null file id
        // is written as the text "null" by String.valueOf.
        String sql = "UPDATE form_extension_files SET status_flag = 1 ,file_id = ? WHERE ID = " + mFormExtensionFiles.getID();
        if (db.isOpen()) {
            try {
                db.execSQL(sql, new Object[]{String.valueOf(mFormExtensionFiles.getFile_id())});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes every row regardless of field or status, after which isAllFilesUpFinished returns
     * true.
     */
    public void deleteExtensionFiles() {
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
     * Same query as getExtensionFiles, but fills the componentlibrary entity and reads only ID,
     * data_id, form_id, field_id, file_id, file_path and status_flag.
     */
    public ArrayList<lorravan.com.componentlibrary.entity.FormExtensionFiles> getExtensionFilesJava(String Field_id) {
        String sql = "select * from form_extension_files where field_id = ?";
        lorravan.com.componentlibrary.entity.FormExtensionFiles mFormExtensionFiles;
        ArrayList<lorravan.com.componentlibrary.entity.FormExtensionFiles> mFormExtensionFilesList = new ArrayList<lorravan.com.componentlibrary.entity.FormExtensionFiles>();
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, new String[]{String.valueOf(Field_id)});
                while (cursor.moveToNext()) {
                    mFormExtensionFiles = new lorravan.com.componentlibrary.entity.FormExtensionFiles();
                    mFormExtensionFiles.ID = cursor.getInt(cursor
                            .getColumnIndex("ID"));
                    mFormExtensionFiles.dataId = cursor.getString(cursor
                            .getColumnIndex("data_id"));
                    mFormExtensionFiles.formId = cursor.getString(cursor
                            .getColumnIndex("form_id"));
                    mFormExtensionFiles.fieldId = cursor.getString(cursor
                            .getColumnIndex("field_id"));
                    mFormExtensionFiles.fileId = cursor.getString(cursor
                            .getColumnIndex("file_id"));
                    mFormExtensionFiles.file_path = cursor.getString(cursor
                            .getColumnIndex("file_path"));
                    mFormExtensionFiles.status_flag = cursor.getInt(cursor
                            .getColumnIndex("status_flag"));
                    mFormExtensionFilesList.add(mFormExtensionFiles);
                }
                cursor.close();
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return mFormExtensionFilesList;
    }

    /**
     * Same duplicate check and insert as the single saveExtensionFiles, but only six columns are
     * written, so user_id, app_id, subsystemid, other_id and ext_field_type get whatever the table
     * gives unset columns.
     */
    public int saveExtensionFilesJava(lorravan.com.componentlibrary.entity.FormExtensionFiles mFormExtensionFiles) {
        int id = -1;
        String sql = "SELECT last_insert_rowid() AS id FROM form_extension_files";
        String file_id = null;
        String fileIdSql = "SELECT file_id FROM form_extension_files WHERE file_id = ? LIMIT 1;";

        if (db.isOpen()) {
            try {
                // This cursor is declared inside the try and has no finally block; only the
                // explicit close calls in the try release it.
                Cursor cursor = db.rawQuery(fileIdSql, new String[]{String.valueOf(mFormExtensionFiles.fileId)});
                while (cursor.moveToNext()) {
                    file_id = cursor.getString(cursor
                            .getColumnIndex("file_id"));
                }

                if (file_id == null) {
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
                        id = cursor.getInt(cursor
                                .getColumnIndex("id"));
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // -1 in the same cases as the other single save: existing file_id, closed database, or
        // exception.
        return id;
    }


    /**
     * Same update as updateExtensionFiles, reading the file id through getFileId on the
     * componentlibrary entity.
     */
    public void updateExtensionFilesJava(lorravan.com.componentlibrary.entity.FormExtensionFiles mFormExtensionFiles) {
        String sql = "UPDATE form_extension_files SET status_flag = 1 ,file_id = ? WHERE ID = " + mFormExtensionFiles.getID();
        if (db.isOpen()) {
            try {
                db.execSQL(sql, new Object[]{String.valueOf(mFormExtensionFiles.getFileId())});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
