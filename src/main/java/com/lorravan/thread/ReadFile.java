package com.lorravan.thread;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lorravan.dao.SYS_DepartmentDAO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.db.DBCipherManager;
import lorravan.com.componentlibrary.db.ExtensionField;
import lorravan.com.componentlibrary.unit.PreferenceUtils;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Loads the text file of the address-book sync (the one file of the unzipped sync archive) into
 * the encrypted database.
 * <p>
 * The file is UTF-8 text, one record a line, fields separated by a tab:
 * <pre>
 * SYNCTIME &lt;tab&gt; time of this sync         (optional; kept as the next request's lastSyncTime)
 * TABLE &lt;tab&gt; table name &lt;tab&gt; isDelete   ("1": the table is emptied before its rows are written)
 * column &lt;tab&gt; column ...                  (the next line: the columns of the rows that follow)
 * value &lt;tab&gt; value ...                    (one line a row, until an empty line or the next TABLE)
 * </pre>
 * In a value, {@code \t}, {@code \n}, {@code \r} and {@code \\} stand for tab, line feed, carriage
 * return and backslash; a value that is just {@code \N} is NULL. Rows replace the rows with the same
 * key; columns the table lacks are added. Blocks of tables the database doesn't have are skipped.
 * <p>
 * {@link #readTxtFileFirstCheck} reads the whole file into memory first (and fails on a malformed
 * file before anything is written); {@link #readTxtFile} then writes it, block by block.
 */
public class ReadFile {

    private static final String TAG = "ReadFile";
    private static final String KEY_SYNC_TIME = "SYNCTIME";
    private static final String KEY_TABLE = "TABLE";
    private static final String NULL_VALUE = "\\N";
    private static final String DEPARTMENT_TABLE = "org_org_tree";

    /** One table of the file: its columns and rows. */
    static class TableBlock {
        final String table;
        final String isDelete;
        String[] columns;
        final ArrayList<String[]> rows = new ArrayList<String[]>();

        TableBlock(String table, String isDelete) {
            this.table = table;
            this.isDelete = isDelete;
        }
    }

    private final Context context;
    private File readFile;
    private String syncTime;
    private List<TableBlock> blocks;

    public ReadFile(Context context) {
        this.context = context;
    }

    /**
     * Reads the file into memory; readTxtFile then writes what was read.
     *
     * @param backGround true: no progress text is shown
     */
    public void readTxtFileFirstCheck(File file, boolean backGround) throws IOException {
        showProgress(backGround, "正在读取同步数据...");
        List<TableBlock> read = new ArrayList<TableBlock>();
        String time = null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            TableBlock block = null;
            String line;
            int lineNo = 0;
            while ((line = reader.readLine()) != null) {
                lineNo++;
                if (lineNo == 1 && line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
                if (line.length() == 0) {
                    block = null;
                    continue;
                }
                String[] fields = line.split("\t", -1);
                if (block == null || block.columns != null) {
                    if (KEY_SYNC_TIME.equals(fields[0]) && fields.length == 2) {
                        time = fields[1];
                        continue;
                    }
                    if (KEY_TABLE.equals(fields[0])) {
                        if (fields.length != 3) {
                            throw new IOException("line " + lineNo + ": TABLE needs a name and isDelete");
                        }
                        block = new TableBlock(fields[1], fields[2]);
                        read.add(block);
                        continue;
                    }
                }
                if (block == null) {
                    throw new IOException("line " + lineNo + ": data outside a TABLE block");
                }
                if (block.columns == null) {
                    block.columns = fields;
                    continue;
                }
                if (fields.length != block.columns.length) {
                    throw new IOException("line " + lineNo + ": " + fields.length + " values for "
                            + block.columns.length + " columns of " + block.table);
                }
                for (int i = 0; i < fields.length; i++) {
                    fields[i] = unescape(fields[i]);
                }
                block.rows.add(fields);
            }
        } finally {
            reader.close();
        }
        for (TableBlock b : read) {
            if (b.columns == null) {
                throw new IOException("table " + b.table + " has no column line");
            }
        }
        this.readFile = file;
        this.syncTime = time;
        this.blocks = read;
    }

    /**
     * Writes the tables of the file into the database (reading it first unless
     * readTxtFileFirstCheck read it) and keeps the file's sync time for the next sync.
     * Each table is written in one transaction.
     *
     * @param backGround true: no progress text is shown
     */
    public void readTxtFile(File file, boolean backGround) throws IOException {
        if (blocks == null || !file.equals(readFile)) {
            readTxtFileFirstCheck(file, backGround);
        }
        SQLiteDatabase db = DBCipherManager.getInstance(context).db;
        int done = 0;
        for (TableBlock block : blocks) {
            done++;
            showProgress(backGround, "正在同步数据(" + done + "/" + blocks.size() + ")...");
            if (!tableExists(db, block.table)) {
                Log.w(TAG, "skipped the rows of unknown table " + block.table);
                continue;
            }
            db.beginTransaction();
            try {
                if (DEPARTMENT_TABLE.equals(block.table)) {
                    new SYS_DepartmentDAO(db, null).insert(block.columns, block.rows, block.isDelete);
                } else {
                    writeBlock(db, block);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        if (syncTime != null) {
            PreferenceUtils.saveLastTime(syncTime);
        }
        blocks = null;
        readFile = null;
    }

    /** Adds missing columns, empties the table when asked (and rows came), then replaces the rows. */
    private void writeBlock(SQLiteDatabase db, TableBlock block) {
        for (String column : block.columns) {
            if (!ExtensionField.checkColumnExist(db, column, block.table)) {
                db.execSQL("ALTER TABLE " + block.table + " ADD COLUMN \"" + column.replace("\"", "\"\"")
                        + "\" VARCHAR(200)");
            }
        }
        if (block.rows.size() > 0 && "1".equals(block.isDelete)) {
            db.execSQL("DELETE FROM " + block.table);
        }
        for (String[] row : block.rows) {
            ContentValues values = new ContentValues();
            for (int i = 0; i < block.columns.length; i++) {
                values.put(block.columns[i], row[i]);
            }
            db.replace(block.table, null, values);
        }
    }

    private static boolean tableExists(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private static String unescape(String value) {
        if (NULL_VALUE.equals(value)) {
            return null;
        }
        if (value.indexOf('\\') < 0) {
            return value;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                char n = value.charAt(++i);
                switch (n) {
                    case 't':
                        sb.append('\t');
                        break;
                    case 'n':
                        sb.append('\n');
                        break;
                    case 'r':
                        sb.append('\r');
                        break;
                    default:
                        sb.append(n);
                        break;
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static void showProgress(boolean backGround, String text) {
        if (!backGround) {
            ComponentInit.getInstance().getSuccess().setProgressbar(text);
        }
    }
}
