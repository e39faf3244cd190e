/*
 * Stores upload-task records in the T_UPLOADTASKTABLE table and reads them back as
 * UploadFileInfoBean objects. setContext must be called first, since the remaining methods open
 * the database through that static field. Each call opens a fresh helper and database, runs one
 * statement and closes the database again. Errors are caught and printed, so a failed read returns
 * an empty list or null. The status column marks a row's stage: 0 while transferring, the success
 * record's flag once uploaded, and -1 after a finished upload is removed.
 */
package com.lanlarix.updownloadmanagement.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanlarix.updownloadmanagement.uploadbean.ChunkInfo;
import com.lanlarix.updownloadmanagement.uploadbean.RequestSuccessFileInfo;
import com.lanlarix.updownloadmanagement.uploadbean.UploadFileInfoBean;
import com.lanlarix.updownloadmanagement.utils.DBUnitl;

import java.util.ArrayList;
import java.util.List;

public class DbUtil {
    /**
     * Application context used by every query and write; it is null until setContext runs, and
     * until then getDataBase throws a NullPointerException.
     */
    public static Context context;

    public static void setContext(Context contexts) {
        // Keeping the application context rather than the one passed in means the static field
        // never holds on to an Activity.
        context = contexts.getApplicationContext();
    }

    public static SQLiteDatabase getDataBase(Context context) {
        // A new helper is created per call; each caller closes the writable handle it gets back.
        SQLiteOpenHelper openHelper = new DbOpenHelper(context.getApplicationContext());
        SQLiteDatabase db = openHelper.getWritableDatabase();
        return db;
    }


    /***
     * 记录文件的状态(传输中的)
     * @param mChunkInfo
     */
    public static void addUpDownState(ChunkInfo mChunkInfo) {
        ContentValues values = alarmContentValues(mChunkInfo);
        final SQLiteDatabase db = getDataBase(context);
        try {
            // replace inserts the row or, when it clashes with a unique key of the table, deletes
            // the clashing row and inserts this one. Columns absent from these values, such as
            // uploadTime and fileId, then take their defaults in the new row.
            db.replace("T_UPLOADTASKTABLE", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    /****
     * 记录文件的状态(成功的)
     * @param mChunkInfo
     */
    public static void addUpDownSuccessState(ChunkInfo mChunkInfo, RequestSuccessFileInfo fileInfo) {
        // Writes the same core columns as the in-progress record, plus the upload time and the
        // server-side file details from fileInfo. The status comes from fileInfo.statusFlag
        // instead of being fixed at 0.
        ContentValues values = alarmContentValues(mChunkInfo, fileInfo);
        final SQLiteDatabase db = getDataBase(context);
        try {
            db.replace("T_UPLOADTASKTABLE", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }

    /** 插入成功的数据 */
    private static ContentValues alarmContentValues(ChunkInfo mChunkInfo, RequestSuccessFileInfo fileInfo) {
        // Builds the complete row: TASK_ID and taskNo both take getMd5(), so lookups by TASK_ID
        // use the same value as taskNo. The file id, group, purpose, class code and code come from
        // fileInfo, and isChunk is stored as the text "1" or "0".
        ContentValues values = new ContentValues();
        /** 这是Md5值 */
        values.put("TASK_ID", mChunkInfo.getMd5());
        /** 这是Md5值 */
        values.put("taskNo", mChunkInfo.getMd5());
        /** 这是文件的路径 */
        values.put("filePath", mChunkInfo.getFilePath());
        /** 这是文件的完整的大小 */
        values.put("fileLength", mChunkInfo.getFileSize());
        /** 这是批次的 */
        values.put("batchNumber", mChunkInfo.getBatchNumber());
        /** 这是文件的的名称 */
        values.put("fileName", mChunkInfo.getFileName());

        /** 这是文件的块大小 */
        values.put("len", mChunkInfo.getFileLength());

        /**
         * 文件状态
         * 未上传 0
         * 已上传 1
         */
        values.put("status", fileInfo.statusFlag);

        /** 当前分块 */
        values.put("chunk", mChunkInfo.getChunk());
        /** 分块的总数 */
        values.put("chunks", mChunkInfo.getChunks());
        /** 流程的标题 */
        values.put("taskName", mChunkInfo.getTaskName());
        /** 创建的时间 */
        values.put("createTime", mChunkInfo.getCreateTime());
        /** 上传的时间 */
        values.put("uploadTime", fileInfo.updateTime);
        /** 流程的UNID */
        values.put("formId", mChunkInfo.getFormId());
        /** 附件的UNID */
        values.put("uniqueId", mChunkInfo.getUniqueId());
        /** 流程的提交的json */
        values.put("submitBean", mChunkInfo.getSubmitBean());
        /** 是否分块上传 */
        values.put("isChunk", mChunkInfo.isChunk() ? "1" : "0");
        /** 媒体文件的时长 */
        values.put("mediaDuration", mChunkInfo.getMediaDuration());

        /** 成功后文件的id */
        values.put("fileId", fileInfo.fileId);
        /** 成功后文件的groupCorpId */
        values.put("groupCorpId", fileInfo.groupCorpId);
        /** 成功后文件的filePurpose */
        values.put("filePurpose", fileInfo.filePurpose);
        /** 成功后文件的fileClassCode */
        values.put("fileClassCode", fileInfo.fileClassCode);
        /** 成功后文件的fileCode */
        values.put("fileCode", fileInfo.fileCode);
        return values;
    }

    /** 插入传输中数据 */
    private static ContentValues alarmContentValues(ChunkInfo mChunkInfo) {
        // Builds the in-progress row: status is fixed at 0 and no uploadTime or server file fields
        // are set, so this record is found by getUploadFileInfoSCLBList and not by the finished
        // queries.
        ContentValues values = new ContentValues();
        /** 这是Md5值 */
        values.put("TASK_ID", mChunkInfo.getMd5());
        /** 这是Md5值 */
        values.put("taskNo", mChunkInfo.getMd5());
        /** 这是文件的路径 */
        values.put("filePath", mChunkInfo.getFilePath());
        /** 这是文件的完整的大小 */
        values.put("fileLength", mChunkInfo.getFileSize());
        /** 这是批次的 */
        values.put("batchNumber", mChunkInfo.getBatchNumber());
        /** 这是文件的的名称 */
        values.put("fileName", mChunkInfo.getFileName());

        /** 这是文件的块大小 */
        values.put("len", mChunkInfo.getFileLength());

        /**
         * 文件状态
         * 未上传 0
         * 已上传 1
         */
        values.put("status", 0);

        /** 当前分块 */
        values.put("chunk", mChunkInfo.getChunk());
        /** 分块的总数 */
        values.put("chunks", mChunkInfo.getChunks());
        /** 流程的标题 */
        values.put("taskName", mChunkInfo.getTaskName());
        /** 创建的时间 */
        values.put("createTime", mChunkInfo.getCreateTime());
        /** 流程的UNID */
        values.put("formId", mChunkInfo.getFormId());
        /** 附件的UNID */
        values.put("uniqueId", mChunkInfo.getUniqueId());
        /** 流程的提交的json */
        values.put("submitBean", mChunkInfo.getSubmitBean());
        /** 是否分块上传 */
        values.put("isChunk", mChunkInfo.isChunk() ? "1" : "0");

        /** 媒体文件的时长 */
        values.put("mediaDuration", mChunkInfo.getMediaDuration());
        return values;
    }

    /** 获取文件状态是未上传的文件 */
    public static List<UploadFileInfoBean> getUploadFileInfoSCLBList() {
        // Only rows still at status 0, sorted by createTime in descending order.
        final String SQL = "SELECT * FROM T_UPLOADTASKTABLE WHERE status=0 ORDER BY createTime DESC;";
        SQLiteDatabase db = getDataBase(context);
        List<UploadFileInfoBean> uploadFileInfoBeanList = new ArrayList<>();
        Cursor mCursor = null;
        try {
            // The class is handed to DBUnitl, which returns the cursor's rows as a list of that
            // type.
            Class<UploadFileInfoBean> c = UploadFileInfoBean.class;
            mCursor = db.rawQuery(SQL, null);
            uploadFileInfoBeanList = DBUnitl.getObjectList(c, mCursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the database, inside finally, so both are released after
            // a failed query too; the result is then the empty list created above.
            if (mCursor != null) {
                if (!mCursor.isClosed()) {
                    mCursor.close();
                }
            }
            db.close();
        }
        return uploadFileInfoBeanList;
    }

    /** 根据Task_id获取文件 */
    public static UploadFileInfoBean getUploadFileInfoSCLB(String TASK_ID) {
        final String SQL = "SELECT * FROM T_UPLOADTASKTABLE WHERE TASK_ID = ?;";
        SQLiteDatabase db = getDataBase(context);
        // Stays null when the query throws.
        UploadFileInfoBean uploadFileInfoBean = null;
        Cursor mCursor = null;
        try {
            Class<UploadFileInfoBean> c = UploadFileInfoBean.class;
            // String.valueOf turns a null id into the text "null", so a null argument matches only
            // a row whose TASK_ID is that text and never binds SQL NULL.
            mCursor = db.rawQuery(SQL, new String[]{String.valueOf(TASK_ID)});
            uploadFileInfoBean = (UploadFileInfoBean) DBUnitl.getObject(c, mCursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                if (!mCursor.isClosed()) {
                    mCursor.close();
                }
            }
            db.close();
        }
        return uploadFileInfoBean;
    }


    /** 获取文件已上传的数据 */
    public static List<UploadFileInfoBean> getUploadFileInfoFinishList() {
        // Finished rows only, newest uploadTime first; only the success record writes uploadTime.
        final String SQL = "SELECT * FROM T_UPLOADTASKTABLE WHERE status=1 ORDER BY uploadTime DESC;";
        SQLiteDatabase db = getDataBase(context);
        List<UploadFileInfoBean> uploadFileInfoBeanList = new ArrayList<>();
        Cursor mCursor = null;
        try {
            Class<UploadFileInfoBean> c = UploadFileInfoBean.class;
            mCursor = db.rawQuery(SQL, null);
            uploadFileInfoBeanList = DBUnitl.getObjectList(c, mCursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                if (!mCursor.isClosed()) {
                    mCursor.close();
                }
            }
            db.close();
        }
        return uploadFileInfoBeanList;
    }


    /** 根据流程的UNID获取文件 */
    public static List<UploadFileInfoBean> getUploadFileInfoFlowIdList(String formId) {
        // Returns every row for one form whatever its status, including removed rows at -1, in no
        // set order.
        final String SQL = "SELECT * FROM T_UPLOADTASKTABLE WHERE formId=?;";
        SQLiteDatabase db = getDataBase(context);
        List<UploadFileInfoBean> uploadFileInfoBeanList = new ArrayList<>();
        Cursor mCursor = null;
        try {
            Class<UploadFileInfoBean> c = UploadFileInfoBean.class;
            mCursor = db.rawQuery(SQL, new String[]{String.valueOf(formId)});
            uploadFileInfoBeanList = DBUnitl.getObjectList(c, mCursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                if (!mCursor.isClosed()) {
                    mCursor.close();
                }
            }
            db.close();
        }
        return uploadFileInfoBeanList;
    }

    /** 根据附件的UNID获取文件 */
    public static List<UploadFileInfoBean> getUploadFileInfoUniqueIdList(String uniqueId) {
        // Like the form lookup, this returns rows of any status, including -1, in no set order.
        final String SQL = "SELECT * FROM T_UPLOADTASKTABLE WHERE uniqueId=?;";
        SQLiteDatabase db = getDataBase(context);
        List<UploadFileInfoBean> uploadFileInfoBeanList = new ArrayList<>();
        Cursor mCursor = null;
        try {
            Class<UploadFileInfoBean> c = UploadFileInfoBean.class;
            mCursor = db.rawQuery(SQL, new String[]{String.valueOf(uniqueId)});
            uploadFileInfoBeanList = DBUnitl.getObjectList(c, mCursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                if (!mCursor.isClosed()) {
                    mCursor.close();
                }
            }
            db.close();
        }
        return uploadFileInfoBeanList;
    }

    /** 删除文件 */
    public static void delectFile(String task_id) {
        // A soft delete: the row is kept but its status becomes -1, so it drops out of both the
        // status=0 and status=1 queries. The status='1' guard leaves in-progress rows untouched,
        // and an id with no finished row changes nothing and raises no error.
        String tidyOn = "UPDATE T_UPLOADTASKTABLE SET status='-1' WHERE TASK_ID=? AND status='1';";
        SQLiteDatabase db = getDataBase(context);
        try {
            db.execSQL(tidyOn, new Object[]{String.valueOf(task_id)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public static List<UploadFileInfoBean> getUploadFileInfoFinishSearchList(String quary) {
        // Matches finished rows whose fileName contains the query anywhere, so "pla" matches
        // "plan.docx". Any % or _ in the query act as LIKE wildcards, and a null query becomes the
        // pattern "%null%".
        final String SQL = "SELECT * FROM T_UPLOADTASKTABLE WHERE status=1 AND fileName LIKE ?;";
        SQLiteDatabase db = getDataBase(context);
        List<UploadFileInfoBean> uploadFileInfoBeanList = new ArrayList<>();
        Cursor mCursor = null;
        try {
            Class<UploadFileInfoBean> c = UploadFileInfoBean.class;
            mCursor = db.rawQuery(SQL, new String[]{"%" + quary + "%"});
            uploadFileInfoBeanList = DBUnitl.getObjectList(c, mCursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                if (!mCursor.isClosed()) {
                    mCursor.close();
                }
            }
            db.close();
        }
        return uploadFileInfoBeanList;
    }
}
