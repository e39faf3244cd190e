/*
 * Downloads one URL to a file in a given directory on an AsyncTask background thread and reports
 * the outcome to a WatcherBook. The constructor derives the target file from the last segment of
 * the URL path and creates missing parent directories. doInBackground runs download(), which skips
 * the transfer when a file of the server-reported size already exists; otherwise it streams the
 * data through copy() into a FileOutputStream subclass that counts the bytes written. Failures
 * call DownLoadFail() from the background thread and yield -1, and onPostExecute then acts on the
 * main thread.
 */
package com.lorravan.Task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lorravan.listener.WatcherBook;

import lorravan.com.componentlibrary.unit.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownLoaderTask extends AsyncTask<Void, Integer, Long> {
    private final String TAG = "DownLoaderTask";
    private URL mUrl;
    private File mFile;
    private String fileName;
    private ProgressReportingOutputStream mOutputStream;
    private Context mContext;

    private WatcherBook mWatcherBook;

    /**
     * Running byte count, raised from the background thread by every write to the output stream
     * and published as progress.
     */
    private int mProgress = 0;

    public DownLoaderTask(String path, String outputPath, Context context, WatcherBook watcherBook) {
        Log.e("YZJ","检查下载url"+System.currentTimeMillis()+"-----"+Utils.getCurrentTime());
        if (context != null) {
            mContext = context;
        }
        this.mWatcherBook = watcherBook;
        try {
            mUrl = new URL(path);
            // Only the name part of the URL path is kept; a path of /a/b/book.zip gives book.zip
            // inside outputPath, and getFile includes any query string, so it becomes part of the
            // name.
            File tempFile = new File(mUrl.getFile());
            fileName = tempFile.getName();
            mFile = new File(outputPath, fileName);

            File parent = mFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            Log.e("YZJ","检查下载结束"+System.currentTimeMillis()+"-----"+Utils.getCurrentTime());

        } catch (Exception e) {
            // A malformed URL leaves mUrl and mFile null; download() then throws inside its try,
            // calls DownLoadFail and returns -1.
            e.printStackTrace();
        }
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    protected void onPreExecute() {


    }

    @Override
    protected Long doInBackground(Void... params) {
        return download();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {

    }

    @Override
    protected void onPostExecute(Long result) {
        Log.e("YZJ","下载完成"+System.currentTimeMillis()+"-----"+Utils.getCurrentTime());
        // Called with true whatever download() returned except -1, including 0 for a file already present.
        if (result >= 0) {
            mWatcherBook.update(true, fileName);
        }


        if (isCancelled()) {
            return;
        }

    }

    private long download() {
        Log.e("YZJ","开始下载"+System.currentTimeMillis()+"-----"+Utils.getCurrentTime());
        URLConnection conn = null;
        int bytesCopied = 0;
        InputStream ins = null;
        try {
            conn = mUrl.openConnection();
            // Both timeouts are 20 seconds; a stalled read inside copy() makes it return -1, which
            // is then reported as a failure.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            ins = conn.getInputStream();
            // getContentLength gives -1 when the server sends no length; that never equals a file
            // length, so the file is fetched again, and the completeness check below is skipped.
            int length = conn.getContentLength();
            // A file of matching size returns 0 without writing; the finally block still closes
            // the input stream.
            if (mFile.exists()) {
                if (length == mFile.length()) {
                    Log.d(TAG, "file " + mFile.getName() + " already exits!!");
                    return 0;
                }
            }
            mOutputStream = new ProgressReportingOutputStream(mFile);
            // The first progress value carries the total length as a second element;
            // onProgressUpdate ignores all values here.
            publishProgress(0, length);
            bytesCopied = copy(ins, mOutputStream);
            // The partial file is removed, and the thrown exception lands in the catch below,
            // making the result -1.
            if (bytesCopied < 0) {
                mFile.delete();
                throw new IOException("Download interrupted");
            }
            // A count that differs from a known length is only logged; the count is still
            // returned, so onPostExecute treats it as success.
            if ((length != -1) && (bytesCopied != length)) {
                Log.e(TAG, "Download incomplete bytesCopied=" + bytesCopied + ", length" + length);
            }
            mOutputStream.close();
        } catch (Exception e) {
            // Covers connection, stream and file-open errors, and mid-transfer failures that
            // copy() reports by returning -1.
            bytesCopied = -1;
            mWatcherBook.DownLoadFail();
            e.printStackTrace();
        } finally {
            // The input is closed here as well, because copy() is not reached on the early return
            // or when earlier steps fail.
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytesCopied;
    }

    /**
     * Copies to end of stream and then closes both streams. An IOException is logged and -1 is
     * returned. The int count limits it to about 2 GB.
     */
    private int copy(InputStream input, OutputStream output) {
        // Reads up to 100 KB per call, writing each chunk and adding it to count; chunks of this
        // size usually pass straight through the BufferedOutputStream to the counting stream.
        byte[] buffer = new byte[1024 * 100];

        BufferedInputStream in = new BufferedInputStream(input);
        BufferedOutputStream out = new BufferedOutputStream(output);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {
            count = -1;
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Counts bytes as they reach the file and publishes the running total; since this runs inside
     * doInBackground, publishProgress is called on the worker thread.
     */
    private final class ProgressReportingOutputStream extends FileOutputStream {

        public ProgressReportingOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            // The total rises only after the underlying write succeeds, so a failed write is not
            // counted.
            super.write(buffer, byteOffset, byteCount);
            mProgress += byteCount;
            publishProgress(mProgress);
        }
    }
}
