/*
 * Keeps a local record of downloaded files in the SQLite table WBFile, using a FileDbHelper and a
 * database handle both held in static fields. getInstance opens that shared handle, and most query
 * and insert methods read it, so callers get the DAO through getInstance first; the public
 * constructor alone only builds a helper. insert and insertAll write rows tagged with the current
 * identity in EXT_1 and a download time in EXT_2. fillFromCursor maps rows back to FilePO, and
 * delete removes both the row and the file on disk.
 */
package com.welbefen.kit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welbefen.kit.internal.common.bean.FilePO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileDao {

    /**
     * Shared by every instance; the constructor and getInstance replace it, and init replaces it
     * when db is closed.
     */
    private static FileDbHelper dbHelper;

    /**
     * Stays null until getInstance has run once; init reopens it when it has been closed, and
     * clear reassigns it.
     */
    private static SQLiteDatabase db;

    private static Object lock = new Object();

    private static FileDao instance = null;

    /**
     * Application context from the constructor; init swaps in the context getInstance received,
     * and isDownloaded passes it to DownloadManager2.
     */
    private Context context;

    public FileDao(Context context) {
        dbHelper = new FileDbHelper(context.getApplicationContext());
        this.context = context.getApplicationContext();
    }

    /**
     * Copies the cursor's current row into po by column name, so the cursor must sit on a row of a
     * select * query; integer columns use getInt and the rest are read as strings.
     */
    private void fillFromCursor(Cursor cursor, FilePO po){
        po.setOriginal_type(cursor.getString(cursor.getColumnIndex("origin_type")));
        po.setLocal_file_path(cursor.getString(cursor.getColumnIndex("local_path")));
        po.setOriginal_id(cursor.getString(cursor.getColumnIndex("origin_id")));
        po.setAccess_control(cursor.getString(cursor.getColumnIndex("access_control")));
        po.setApi_url(cursor.getString(cursor.getColumnIndex("api_url")));
        po.setCatalog(cursor.getString(cursor.getColumnIndex("catalog")));
        po.setConversation_id(cursor.getString(cursor.getColumnIndex("conversation_id")));
        po.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
        po.setCreator_id(cursor.getInt(cursor.getColumnIndex("creator_id")));
        po.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        po.setDownload_url(cursor.getString(cursor.getColumnIndex("download_url")));
        po.setGroup_id(cursor.getString(cursor.getColumnIndex("group_id")));
        po.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
        po.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        // is_followed_by is stored as text. A true flag bound by insert reads back as "1", and
        // "true" in any case also counts; null, "0" or "false" read as false.
        String followedBy = cursor.getString(cursor.getColumnIndex("is_followed_by"));
        po.setIs_followed_by("1".equals(followedBy) || Boolean.parseBoolean(followedBy));
        po.setName(cursor.getString(cursor.getColumnIndex("name")));
        po.setPreview_url(cursor.getString(cursor.getColumnIndex("preview_url")));
        po.setSize(cursor.getInt(cursor.getColumnIndex("size")));
        po.setThumbnail_url(cursor.getString(cursor.getColumnIndex("thumbnail_url")));
        po.setType(cursor.getString(cursor.getColumnIndex("type")));
        po.setUpdate_at(cursor.getString(cursor.getColumnIndex("update_at")));
        po.setUpdate_count(cursor.getInt(cursor.getColumnIndex("updates_count")));
        po.setOpen_preview_url(cursor.getString(cursor.getColumnIndex("open_preview_url")));
        po.setContent_type(cursor.getString(cursor.getColumnIndex("content_type")));
        po.setLocal_file_path(cursor.getString(cursor.getColumnIndex("local_path")));
        // EXT_2 stores the download time
        String downloadat = cursor.getString(cursor.getColumnIndex("EXT_2"));
        // download_at keeps its default when EXT_2 is null or empty; otherwise EXT_2 must hold
        // decimal digits, as the String.valueOf text from insert does, or parseLong throws.
        if(downloadat != null && !"".equals(downloadat)){
            po.setDownload_at(Long.parseLong(downloadat));
        }
    }

    /**
     * Rebinds this DAO to the given context and reopens the shared helper and database when the
     * database is not open. getInstance calls it on every call after the first.
     */
    private void init(Context context) {
        this.context = context;
        if (db == null || !db.isOpen()) {
            dbHelper = new FileDbHelper(context);
            db = dbHelper.getWritableDatabase();
        }
    }

    /**
     * The first call creates the instance and opens the database. Every later call rebinds the
     * context and replaces the static helper and db only when the db is no longer open.
     */
    public static FileDao getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new FileDao(context);
                dbHelper = new FileDbHelper(context);
                db = dbHelper.getWritableDatabase();
            } else {
                instance.init(context);
            }
        }
        return instance;
    }

    /**
     * The argument is compared with EXT_1, which insert fills with an identity id, so this lists
     * one identity's records ordered by EXT_2 descending; getCount bounds the loop, so an empty
     * cursor yields an empty list.
     */
    public ArrayList<FilePO> listByType(int type){
        ArrayList<FilePO> list = new ArrayList<FilePO>();
        Cursor cursor = db.rawQuery("select * from WBFile where EXT_1 = ? order by EXT_2 DESC",new String[]{String.valueOf(type)});
        cursor.moveToFirst();
        for(int i = 0; i < cursor.getCount(); i++){
            FilePO po = new FilePO();
            fillFromCursor(cursor,po);
            list.add(po);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * name is wrapped in % on both sides, so any name containing it matches, e.g. "rep" finds "Q3
     * report.pdf"; a % or _ inside name also acts as a LIKE wildcard.
     */
    public List<FilePO> searchByName(int type,String name){
        List<FilePO> list = new ArrayList<FilePO>();
        Cursor cursor = db.rawQuery("select * from WBFile where (EXT_1 = ? and name like ?) order by EXT_2 DESC",new String[]{String.valueOf(type),"%" + name + "%"});
        while (cursor.moveToNext()){
            FilePO po = new FilePO();
            fillFromCursor(cursor,po);
            list.add(po);
        }
        cursor.close();
        return list;
    }

    /**
     * Matches on download_url only and returns the first row SQLite yields, or null when no row
     * has that url.
     */
    public FilePO getFileByUrl(int type,String url){
        ArrayList<FilePO> list = new ArrayList<FilePO>();
        Cursor cursor = db.rawQuery("select * from WBFile where download_url = ?",new String[]{url});
        cursor.moveToFirst();
        for(int i = 0; i < cursor.getCount(); i++){
            FilePO po = new FilePO();
            fillFromCursor(cursor,po);
            list.add(po);
            cursor.moveToNext();
        }
        cursor.close();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The record of a file downloaded by the identity (EXT_1) under its server file id
     * (origin_id); the newest when there are several, null when none.
     */
    public FilePO queryFile(int identityId, String fileId) {
        FilePO po = null;
        Cursor cursor = db.rawQuery("select * from WBFile where EXT_1 = ? and origin_id = ? order by _id desc",
                new String[]{String.valueOf(identityId), fileId});
        if (cursor.moveToFirst()) {
            po = new FilePO();
            fillFromCursor(cursor, po);
        }
        cursor.close();
        return po;
    }

    /**
     * The expected path is the download root plus the file name DownloadManager2 derives from the
     * url; true only when that file exists and a row with the url exists too, so either one alone
     * gives false.
     */
    public boolean isDownloaded(FilePO po){
        DownloadManager2 downloadManager2 = DownloadManager2.getInstance(context);
        String localPath = MXKit.getInstance().getKitConfiguration().getDownloadFileRoot() + downloadManager2.getFileName(po.getDownload_url());
        File file = new File(localPath);
        if(!file.exists()){
            return false;
        }
        else {
            return existsByUrl(po.getDownload_url());
        }
    }

    /**
     * Works on the helper's database rather than the static db field, and closes it once the row
     * is deleted unless it is the shared db.
     */
    public void deleteById(int id) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        sqLiteDatabase.delete("WBFile", "_id = ?",new String[]{String.valueOf(id)});
        if (sqLiteDatabase != db) {
            sqLiteDatabase.close();
        }

    }


    /**
     * A count query returns exactly one row, so the loop reads it once; String.valueOf binds a
     * null url as the text "null".
     */
    public boolean existsByUrl(String url) {

        String sql = "select count(1) as num from WBFile where download_url = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(url)});
        int num = 0;
        while (cursor.moveToNext()) {
            num = cursor.getInt(0);
        }

        cursor.close();
        return num > 0 ? true: false;
    }

    /**
     * Returns the _id of the first row with that url, or -1 when none; like deleteById it works on
     * the helper's database and closes it unless it is the shared db.
     */
    public int getIdByUrl(String url){
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from WBFile where download_url = ?",new String[]{String.valueOf(url)});
        int id = -1;
        if(cursor.moveToNext()){
            id = cursor.getInt(cursor.getColumnIndex("_id"));
        };
        cursor.close();
        if (sqLiteDatabase != db) {
            sqLiteDatabase.close();
        }
        return id;
    }

    /**
     * Columns and the 25 placeholders pair by position, so a new column needs its value at the
     * same index in the array. EXT_1 comes from the cached user at insert time, not from po, and
     * the boolean is_followed_by is bound as 1 or 0, which fillFromCursor reads back.
     */
    public void insert(FilePO po) {
            // EXT_1 holds the current identity id, EXT_2 the download time
            db.execSQL(
                    "insert into WBFile ( " +
                            "access_control, api_url, " +
                            "catalog, conversation_id, created_at, " +
                            "creator_id, description, download_url, " +
                            "group_id, icon, is_followed_by, " +
                            "name, preview_url," +
                            " size, thumbnail_url, type," +
                            " update_at, updates_count, open_preview_url, content_type, EXT_1, EXT_2,origin_type,local_path,origin_id) " +
                            "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{po.getAccess_control(),po.getApi_url(),
                            po.getCatalog(),po.getConversation_id(),po.getCreated_at(),
                            po.getCreator_id(),po.getDescription(),po.getDownload_url(),
                            po.getGroup_id(),po.getIcon(),po.isIs_followed_by(),
                            po.getName(),po.getPreview_url(),
                            po.getSize(),po.getThumbnail_url(),po.getType(),
                            po.getUpdate_at(),po.getUpdate_count(),po.getOpen_preview_url(),po.getContent_type(),String.valueOf(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId()),String.valueOf(po.getDownload_at()),
                            po.getOriginal_type(),po.getLocal_file_path(),po.getOriginal_id()
            });
    }

    /**
     * Deletes the files the current identity downloaded, on disk and in the table (as delete does
     * for one file).
     */
    public void deleteMyDownloadFiles() {
        // The list is read in full before any delete runs, so removing rows cannot disturb the
        // iteration.
        int identityId = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        for (FilePO po : listByType(identityId)) {
            delete(po);
        }
    }

    public ArrayList<FilePO> listAll(){
        ArrayList<FilePO> result = new ArrayList<FilePO>();
        Cursor cursor = db.rawQuery("select * from WBFile order by EXT_2 DESC",new String[0]);
        cursor.moveToFirst();
        for(int i = 0; i < cursor.getCount(); i++){
            FilePO po = new FilePO();
            fillFromCursor(cursor,po);
            result.add(po);
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }


    /**
     * Removes every row of every identity but leaves files on disk; the shared db is replaced by a
     * fresh writable handle from the helper before the delete.
     */
    public void clear(){
        synchronized (instance){
            if (dbHelper==null){
                dbHelper = new FileDbHelper(context);
            }
            db = dbHelper.getWritableDatabase();
            db.delete("WBFile", null, null);
        }
    }

    /**
     * The row is deleted first, so an error while removing the file, such as an IOException from
     * resolving paths, is only printed and the row stays gone. A record whose origin_type equals
     * "6" is removed at its stored local_file_path; any other maps to download root plus its name
     * and is deleted only when that path resolves under the root, so a name like "../x" is left
     * alone.
     */
    public void delete(FilePO po) {
       db.delete("WBFile","_id = ?",new String[]{String.valueOf(po.getId())});
        try {
            if(TextUtils.equals(po.getOriginal_type() ,String.valueOf(6))){
                File file = new File(po.getLocal_file_path());
                if(file.exists()){
                    file.delete();
                }
            }else{
                String fileName = po.getName();
                String downloadRoot = MXKit.getInstance().getKitConfiguration().getDownloadFileRoot();
                File file = new File(downloadRoot + fileName);
                if(isInsideFolder(new File(downloadRoot), file) && file.exists()){
                    file.delete();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Canonical paths resolve "." , ".." and symbolic links; the base gets a trailing separator,
     * so with base /data/dl the prefix is /data/dl/ and /data/dl/a.pdf passes while
     * /data/dl2/a.pdf and /data/dl itself fail.
     */
    private boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    /**
     * Rows go in one execSQL at a time with the same columns and binding as insert; if one throws,
     * the earlier rows stay and the rest are not inserted.
     */
    public void insertAll(ArrayList<FilePO> insertFiles) {

        for(FilePO po : insertFiles){
            db.execSQL(
                    "insert into WBFile ( " +
                            "access_control, api_url, " +
                            "catalog, conversation_id, created_at, " +
                            "creator_id, description, download_url, " +
                            "group_id, icon, is_followed_by, " +
                            "name, preview_url," +
                            " size, thumbnail_url, type," +
                            " update_at, updates_count, open_preview_url, content_type, EXT_1, EXT_2,origin_type,local_path,origin_id) " +
                            "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{po.getAccess_control(),po.getApi_url(),
                            po.getCatalog(),po.getConversation_id(),po.getCreated_at(),
                            po.getCreator_id(),po.getDescription(),po.getDownload_url(),
                            po.getGroup_id(),po.getIcon(),po.isIs_followed_by(),
                            po.getName(),po.getPreview_url(),
                            po.getSize(),po.getThumbnail_url(),po.getType(),
                            po.getUpdate_at(),po.getUpdate_count(),po.getOpen_preview_url(),po.getContent_type(),String.valueOf(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId()),String.valueOf(po.getDownload_at()),
                    po.getOriginal_type(),po.getLocal_file_path(),po.getOriginal_id()
                    });
        }
    }
}
