package com.lanlarix.updownloadmanagement.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The upload-task database: table T_UPLOADTASKTABLE, one row per task (TASK_ID = md5 + time), with
 * the columns DbUtil writes and UploadFileInfoBean reads. status: 0 pending, 1 uploaded, -1 deleted.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "updownload.db";
    private static final int VERSION = 1;

    public DbOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS T_UPLOADTASKTABLE ("
                + "TASK_ID TEXT PRIMARY KEY, taskNo TEXT, filePath TEXT, fileLength TEXT, len TEXT,"
                + " batchNumber TEXT, fileName TEXT, status INTEGER DEFAULT 0, chunk INTEGER DEFAULT 0,"
                + " chunks INTEGER DEFAULT 0, taskName TEXT, createTime TEXT, uploadTime TEXT, formId TEXT,"
                + " uniqueId TEXT, submitBean TEXT, isChunk TEXT, mediaDuration INTEGER DEFAULT 0,"
                + " fileId TEXT, groupCorpId TEXT, filePurpose TEXT, fileClassCode TEXT, fileCode TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
