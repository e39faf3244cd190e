/*
 * AsyncTask that fetches one FilePO's URL into "name.tmp" in the target directory and renames it
 * to the final name once it is complete. onPreExecute stamps the start time and fires onStart.
 * downloadInBackground sends an authenticated GET, turns 400/401/403/404 into DownloadException,
 * resumes an existing temp file with a Range request, and streams through ProgressFile.
 * ProgressFile publishes a running byte count after each write, and updateProgress turns it into
 * percent and speed. handleResult then checks the length, renames the file and reports onComplete
 * or onError on the main thread. A failure in the background is stored in error rather than
 * thrown. A final file that already exists at construction skips the network.
 */
package com.welbefen.kit;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.internal.core.downloader.DownloadException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

/**
 * 获取文件异步任务
 *
 */
public class DownloadTask extends AsyncTask {

    /**
     * Milliseconds (30 s) that the observed speed may stay at zero while reads continue, before
     * writeStream throws ConnectTimeoutException.
     */
    public static final int TIME_OUT = 1000 * 30;
    /**
     * Marks the partial file. Its existing length becomes the resume offset on the next run.
     */
    public static final String TEMP_SUFFIX = ".tmp";


    private static final String TAG = "DownloadTask";
    private static final boolean DEBUG = true;
    private static final int BUFFER_SIZE = 8192;

    public String getUrl() {
        return fileInfo.getDownload_url();
    }

    private FilePO fileInfo;
    private File file;
    private File tempFile;
    private RandomAccessFile randomFile;
    private GzipHttpUtil httpClient;
    private HttpGet request;
    private HttpResponse response;
    private Context mContext;

    private long startTime;
    private long elapsedTime;
    /**
     * Content length of the response, which is -1 when the server does not send one. The first
     * publishProgress overwrites it with the same value on the main thread.
     */
    private long totalSize;
    /**
     * Bytes written during this run only, as published by ProgressFile.
     */
    private long newBytes;
    /**
     * Length the temp file already had when this run resumed. It is added to newBytes for the
     * overall count.
     */
    private long resumeOffset;
    private long percent;
    private long speed;
    private Throwable error = null;
    private DownloadCallback callback;

    private boolean shouldRecord = true;
    /**
     * Set when the final file exists at construction. downloadInBackground then makes no request,
     * and handleResult reports completion with that file.
     */
    private boolean alreadyDownloaded = false;

    public DownloadTask(Context mContext, FilePO fileInfo,
                        String directoryPath) throws MalformedURLException {
        this(mContext, fileInfo, directoryPath, null);
    }

    public DownloadTask(Context mContext, FilePO fileInfo,
                        String directoryPath, DownloadCallback downloadCallback)
            throws MalformedURLException {
        this.fileInfo = fileInfo;
        callback = downloadCallback;


        // A name with a path separator, or equal to "." or "..", is rejected here, so the target
        // lies directly inside directoryPath. A null name is not rejected.
        String fileName = checkFileName(fileInfo.getName());
        file = new File(directoryPath, fileName);

        if (file.exists()) {
            this.alreadyDownloaded = true;
        }

        tempFile = new File(directoryPath, fileName + TEMP_SUFFIX);
        this.mContext = mContext;
    }

    private static String checkFileName(String fileName) throws MalformedURLException {
        if (fileName != null && (fileName.indexOf('/') >= 0
                || fileName.indexOf(File.separatorChar) >= 0
                || ".".equals(fileName) || "..".equals(fileName))) {
            throw new MalformedURLException("Invalid file name: " + fileName);
        }
        return fileName;
    }

    /**
     * Appends from the current end of the file, so resumed bytes follow the ones already stored.
     * Returns the bytes read in this run, or -1 if either argument is null. Stops on cancel or end
     * of stream and throws if connectivity is lost. The finally block closes the client and nulls
     * httpClient, so downloadInBackground does not close it a second time.
     */
    private int writeStream(InputStream inputStream,
                            RandomAccessFile outputFile) throws IOException,
            NetworkErrorException {
        if ((inputStream == null) || (outputFile == null)) {
            return -1;
        }

        byte[] buffer = new byte[BUFFER_SIZE];
        int result = 0;
        BufferedInputStream bufferedInputStream = new BufferedInputStream(
                inputStream, BUFFER_SIZE);
        // time at which the speed was first seen as zero, -1 while data keeps flowing
        long networkCheckTime = -1;
        Log.v(TAG, "length" + outputFile.length());
        try {
            outputFile.seek(outputFile.length());
            while (true) {


                if (this.isCancelled()) {
                    break;
                }

                int readBytes = bufferedInputStream.read(buffer, 0, BUFFER_SIZE);

                if (readBytes == -1) {
                    break;
                }

                Log.v(TAG, "write length " + readBytes);
                outputFile.write(buffer, 0, readBytes);

                result += readBytes;

                if (!NetworkUtils.isNetworkConnected(mContext)) {
                    throw new NetworkErrorException("Network blocked.");
                }

                // speed is set on the main thread by updateProgress. Example: zero is first seen
                // at 1000 ms and is still zero at 31001 ms, so 30001 > 30000 and the read aborts.
                if (speed == 0) {
                    if (networkCheckTime > 0) {
                        long checkTime = System.currentTimeMillis() - networkCheckTime;
                        if (checkTime > TIME_OUT) {
                            throw new ConnectTimeoutException("connection time out.");
                        }
                    } else {
                        networkCheckTime = System.currentTimeMillis();
                    }
                } else {
                    networkCheckTime = -1;
                }
            }
        } finally {
            httpClient.close();
            httpClient = null;
            outputFile.close();
            bufferedInputStream.close();
            inputStream.close();
        }
        return result;
    }

    /**
     * Returns the bytes written in this run, or totalSize when the final file already has the
     * content length. Results and state are left in fields for handleResult and updateProgress.
     */
    private long download(String url) throws NetworkErrorException,
            IOException, DownloadException {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            throw new NetworkErrorException("Network blocked.");
        }
        long result = -1;
        httpClient = GzipHttpUtil.create(MXKit.getInstance().getUseragent(), this.mContext);
        request = new HttpGet(url);
        UserAccount account = AppDataCache.getInstance().getCachedUser();
        UserToken token = PreferenceEngine.getInstance(this.mContext)
                .getUserToken();
        // Headers are added only when both a cached user and a token exist. Authorization is added
        // only for a non-empty access token.
        if ((account != null) && (token != null)) {
            if (!(token.getAccess_token() == null || "".equals(token.getAccess_token()))) {
                request.addHeader("Authorization",
                        "Bearer " + token.getAccess_token());
            }
            request.addHeader("NETWORK-ID", String.valueOf(account.getCurrentIdentity().getNetwork_id()));
            request.addHeader("Content-Type",
                    "application/x-www-form-urlencoded");
        }
        response = httpClient.execute(request);
        int code = response.getStatusLine().getStatusCode();

        Log.w("DownloadTask", "response_code===" + code);
        // Each of these four statuses uses a non-empty response body as the message, or a
        // localized string otherwise. Any other status goes on to treat the body as file content.
        if (code == HttpStatus.SC_NOT_FOUND) {
            String errantBitch = EntityUtils.toString(response.getEntity());
            if (!TextUtils.isEmpty(errantBitch)) {
                throw new DownloadException(errantBitch);
            } else {
                throw new DownloadException(this.mContext.getString(R.string.mx_file_download_error_404));
            }

        } else if (code == HttpStatus.SC_BAD_REQUEST) {
            String errantBitch = EntityUtils.toString(response.getEntity());
            if (!TextUtils.isEmpty(errantBitch)) {
                throw new DownloadException(errantBitch);
            } else {
                throw new DownloadException(this.mContext.getString(R.string.mx_file_download_error_400));
            }
        } else if (code == HttpStatus.SC_UNAUTHORIZED) {
            String errantBitch = EntityUtils.toString(response.getEntity());
            if (!TextUtils.isEmpty(errantBitch)) {
                throw new DownloadException(errantBitch);
            } else {
                throw new DownloadException(this.mContext.getString(R.string.mx_file_download_error_401));
            }
        } else if (code == HttpStatus.SC_FORBIDDEN) {
            String errantBitch = EntityUtils.toString(response.getEntity());
            if (!TextUtils.isEmpty(errantBitch)) {
                throw new DownloadException(errantBitch);
            } else {
                throw new DownloadException(this.mContext.getString(R.string.mx_file_download_error_403));
            }
        } else {
            totalSize = response.getEntity().getContentLength();
            Log.v(TAG, "totalSize: " + this.totalSize);
            // With an unknown length (-1), this never matches, so the file is fetched again.
            if ((this.file.exists()) && (this.totalSize == this.file.length())) {
                Log.v(TAG, "Output file already exists. Skipping download.");
                result = this.totalSize;
            } else {
                // Sends the request again with a Range header on a new client and discards the
                // first response, while totalSize keeps the full length. Example: with a 4000-byte
                // temp file and totalSize 10000, it asks for "bytes=4000-" and expects 6000 new
                // bytes.
                if (this.tempFile.exists()) {
                    request.addHeader("Range", "bytes=" + tempFile.length() + "-");
                    resumeOffset = tempFile.length();
                    httpClient.close();
                    httpClient = GzipHttpUtil.create(MXKit.getInstance().getUseragent(), this.mContext);
                    response = httpClient.execute(request);
                    Log.v(TAG, "File is not complete, download now.");
                    Log.v(TAG,
                            "File length:" + tempFile.length() + " totalSize:"
                                    + totalSize);
                }
                long availableSize = FileUtils2.getExternalAvailableSize();
                Log.i(null, "storage:" + availableSize + " totalSize:" + totalSize);
                // A missing temp file has length 0, so the whole content length is compared with
                // free external storage.
                if (totalSize - tempFile.length() > availableSize) {
                    throw new DownloadException("SD card no memory.");
                }
                randomFile = new ProgressFile(this.tempFile, "rw");
                if (DEBUG) {
                    Log.i(TAG, "[publishProgress] totalSize:" + this.totalSize);
                }
                // A two-value publish tells updateProgress to store the total instead of counting
                // bytes.
                publishProgress(new Integer[]{Integer.valueOf(0),
                        Integer.valueOf((int) this.totalSize)});
                result = writeStream(response.getEntity().getContent(),
                        this.randomFile);
                // The check is made only for a known length that was not cancelled. A cancelled
                // run returns its partial count.
                if ((this.resumeOffset + result != this.totalSize)
                        && (this.totalSize != -1) && (!isCancelled())) {
                    throw new IOException("Download incomplete: " + result + " != " + totalSize);
                }
                Log.v(TAG, "Download completed successfully.");
            }
        }
        return result;

    }

    /**
     * Runs on the main thread through onPostExecute, which AsyncTask does not call for a cancelled
     * task. A null error passed to onError makes DownloadManager2 show its generic failure toast.
     */
    protected void handleResult(Long result) {
        Log.i(TAG, "[onPostExecute]result:" + result);
        if ((this.alreadyDownloaded) && (this.file != null)
                && (callback != null)) {
            try {
                fileInfo.setLocal_file_path(file.getCanonicalPath());
                this.callback.onComplete(this);
            } catch (Exception e) {

                Log.i(TAG, "[onPostExecute]Exception:" + e.toString());
                if (callback != null) {
                    callback.onError(this, e);
                }
            }
            return;
        }

        if ((result != -1) && (this.error == null)) {
            // The temp file includes any resumed bytes, so it is compared with the full length.
            // Example: 4000 old bytes plus 6000 new bytes against 10000 passes, and the file is
            // renamed.
            if ((this.totalSize > 0) && (this.tempFile.length() != this.totalSize)) {
                this.tempFile.delete();
                if (callback != null) {
                    callback.onError(this, error);
                    return;
                }
            } else {
                this.tempFile.renameTo(this.file);
                if (this.callback != null) {
                    try {
                        fileInfo.setLocal_file_path(file.getCanonicalPath());
                        this.callback.onComplete(this);
                    } catch (Exception e) {

                        Log.i(TAG, "[onPostExecute]Exception:" + e.toString());
                        if (callback != null) {
                            callback.onError(this, e);
                        }
                    }


                }
            }
        } else {
            if (this.error != null) {
                Log.v(TAG, "Download failed " + this.error.getMessage());
            }
            if (callback != null) {
                callback.onError(this, error);
                return;
            }
        }
    }

    /**
     * A URL not starting with "http" gets the configured server host prepended. Any exception is
     * kept in error with a result of -1. On cancel, onCancel is called here on the worker thread.
     */
    protected Long downloadInBackground(Void[] params) {
        long result = -1;
        if ((!this.alreadyDownloaded) || (this.file == null)) {
            String url = this.fileInfo.getDownload_url();
            if (!url.startsWith("http")) {
                url = MXKit.getInstance().getKitConfiguration().getServerHost() + url;
            }
            try {
                result = download(url);
                if (DEBUG) {
                    Log.i(TAG, "[doInBackground]result:" + result);
                }
            } catch (Exception e) {
                this.error = e;

                if (DEBUG) {
                    Log.i(TAG, "[doInBackground]Exception:" + e);
                    e.printStackTrace();
                }
            } finally {

                if (httpClient != null) {
                    this.httpClient.close();
                }

                if (this.isCancelled()) {
                    Log.v(TAG, "Download cancel " + (this.error != null ? this.error.getMessage() : null));
                    if (callback != null) {
                        callback.onCancel(this);
                    }
                }

            }
        } else {

            if (DEBUG) {
                Log.i(TAG, "[doInBackground]file.length():" + file.length());
            }
            // For an already downloaded file, the existing length is returned without any request.
            result = file.length();
        }

        if (DEBUG) {
            Log.i(TAG, "[doInBackground]result return :" + result);
        }
        return Long.valueOf(result);
    }

    /**
     * A two-value array sets totalSize. A single value is ProgressFile's running count for this
     * run. percent adds resumeOffset, and speed is bytes per millisecond since onPreExecute.
     * Example: resumeOffset 4000, newBytes 1000 and totalSize 10000 give 50%. 1000 bytes after 500
     * ms gives a speed of 2.
     */
    protected void updateProgress(Integer[] values) {
        if (DEBUG) {
            Log.i(TAG, "[onProgressUpdate]progress.length:" + values.length);
        }
        if (values.length > 1) {
            totalSize = values[1];
            if (DEBUG) {
                Log.i(TAG, "[onProgressUpdate]totalSize:" + totalSize);
            }
            return;
        }

        elapsedTime = (System.currentTimeMillis() - startTime);
        newBytes = values[0];
        if (totalSize <= 0) {
            percent = 0;
        } else {
            percent = ((newBytes + resumeOffset) * 100L / totalSize);
        }
        speed = (newBytes / elapsedTime);

        if (DEBUG) {
            Log.i(TAG, "[onProgressUpdate]downloadPercent:" + percent);
        }
        if (callback != null) {
            callback.onProgress(this);
            return;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute(new Void[0]) passes the Void array itself as params, so the cast holds for the
        // callers shown.
        return downloadInBackground((Void[]) params);
    }


    public boolean getShouldRecord() {
        return shouldRecord;
    }

    public long getDownloadedBytes() {
        // Includes the bytes already on disk from a resumed temp file.
        return newBytes + resumeOffset;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public FilePO getFileInfo() {
        return fileInfo;
    }

    public long getResumeOffset() {
        return resumeOffset;
    }

    public long getPercent() {
        return percent;
    }

    public long getSpeed() {
        return speed;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Long) result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the thread that calls execute, before background work starts, so elapsedTime in
        // updateProgress is measured from here.
        startTime = System.currentTimeMillis();
        if (callback != null) {
            callback.onStart(this);
            return;
        }
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }

    public void setShouldRecord(boolean shouldRecord) {
        this.shouldRecord = shouldRecord;
    }


    /**
     * writeStream writes only through this three-argument write. The counter starts at 0 for each
     * file object, so it counts only this run's bytes, matching newBytes.
     */
    final class ProgressFile extends RandomAccessFile {
        private int progress = 0;

        public ProgressFile(File file, String mode)
                throws FileNotFoundException {
            super(file, mode);
        }

        @Override
        public void write(byte[] buffer, int offset, int count)
                throws IOException {
            super.write(buffer, offset, count);
            progress = (progress + count);
            publishProgress(new Integer[]{Integer.valueOf(this.progress)});
        }
    }
}
