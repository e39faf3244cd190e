/*
 * Process-wide singleton that starts a DownloadTask for each FilePO and tracks the tasks in flight
 * by download URL. The entry points download, downloadWithConfirm and forceDownload all lead to
 * startDownloadTask. It skips a file that FileDao records as downloaded or whose URL matches a
 * running task, and otherwise wires a DownloadCallback. That callback adds the task to
 * downloadTasks on start and removes it on completion, error or cancel. It also forwards events to
 * the FilePO's listener and, on completion, can save the record to FileDao. downloadFileByUrl
 * checks the disk instead of the database and uses the caller's callback, so this class never adds
 * its tasks to downloadTasks. getInstance must be called before any other method.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.util.FileStatus;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadManager2 {

    /**
     * Replaced on every getInstance call after the first. Used for toasts, dialogs, system
     * services and task construction.
     */
    private Context mContext;

    private FileDao database;

    /**
     * Holds each task from its onStart until its completion, error or cancel, and is matched by
     * exact download URL. AsyncTask runs onStart, onComplete and onError on the main thread, but
     * onCancel is called from inside doInBackground on the worker thread.
     */
    private List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();

    private static DownloadManager2 instance;

    private DownloadManager2() {
    }

    private DownloadManager2(Context mContext) {
        this.mContext = mContext;
        database = FileDao.getInstance(mContext);
    }

    /**
     * get file status whether file is downloaded or now is downloading or not
     * downloaded yet
     */

    private FileStatus getFileStatus(String filePath, String url) {

        // A file on disk takes priority. The queue check shows the "already queued" toast as a
        // side effect when it finds a match.
        if (fileExists(filePath)) {
            return FileStatus.DOWNLOADED;
        } else if (isTaskRunning(url)) {
            return FileStatus.DOWNLOADING;
        } else {
            return FileStatus.UNDOWNLOAD;
        }
    }

    /**
     * The first call builds the instance from the given context. Later calls keep the same task
     * list but swap in the new context and fetch the FileDao for it.
     */
    public static DownloadManager2 getInstance(Context context) {

        if (instance == null) {
            instance = new DownloadManager2(context);
        } else {
            instance.updateContext(context);
        }

        return instance;
    }

    private void updateContext(Context mContext) {
        this.mContext = mContext;
        database = FileDao.getInstance(mContext);
    }

    /**
     * Linear scan by exact URL. On a match it also shows a toast, so asking for a status can
     * produce visible UI.
     */
    private boolean isTaskRunning(String url) {

        for (DownloadTask task : downloadTasks) {
            if (task.getFileInfo().getDownload_url().equals(url)) {
                CommonUtils.showToast(this.mContext, mContext.getString(R.string.mx_toast_file_have_been_added_to_download_queue), Toast.LENGTH_SHORT);
                return true;
            }
        }

        return false;
    }

    private boolean fileExists(String filePath) {
        File targetFile = new File(filePath);
        if (targetFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same scan as isTaskRunning, keyed by the FilePO's download URL, with the same toast on a
     * match.
     */
    private boolean isTaskQueued(FilePO filePO) {
        for (DownloadTask task : downloadTasks) {
            if (task.getFileInfo().getDownload_url().equals(filePO.getDownload_url())) {
                CommonUtils.showToast(this.mContext, mContext.getString(R.string.mx_toast_file_have_been_added_to_download_queue), Toast.LENGTH_SHORT);
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the user's choice in the mobile-data dialog of downloadWithConfirm. positive runs
     * after the download has been started.
     */
    public interface ConfirmCallback {
        void positive();

        void cancel();
    }

    /**
     * Starts at once with recording enabled. force is false, so a file that is already downloaded
     * or queued is skipped.
     */
    public void download(FilePO filePO, String path) {
        startDownload(filePO, path, false, true);
    }

    /**
     * With no network, only a toast is shown and the callback is never called. With a network, a
     * file larger than the configured limit asks the user first when Wi-Fi is not connected.
     * Otherwise the download starts immediately, also without calling the callback. Example: with
     * a limit of 5000000 on mobile data, a file of size 6000000 opens the dialog and a file of
     * size 4000000 starts directly.
     */
    public void downloadWithConfirm(final FilePO filePO, final String path, final boolean shouldRecord, final ConfirmCallback callback) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (CommonUtils.isNetworkAvailable(mContext)) {
            // Counts as Wi-Fi only when the Wi-Fi network is both available and in the CONNECTED
            // state.
            boolean isWifi = info.isAvailable() && (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED);
            int trySize = 0;
            String s = ResourceStrings.getStringResource(mContext, "mx_down_file_size_limit");
            if (!TextUtils.isEmpty(s)) {
                // An empty or missing resource leaves the limit at 0, so any file with a positive
                // size prompts on mobile data. A non-numeric value throws NumberFormatException.
                trySize = Integer.parseInt(s);
            }
            if (!isWifi && filePO.getSize() > trySize) {
                Resources resources = mContext.getResources();
                CommonUtils.showConfirmDialog(mContext, resources.getString(R.string.mx_system_tip), resources.getString(R.string.mx_file_to_server_no_wifi_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirmed path still passes force=false, so the status check
                                // in startDownloadTask applies here too.
                                startDownload(filePO, path, false, shouldRecord);
                                if (callback != null) {
                                    callback.positive();
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.cancel();
                                }
                            }
                        }, true);
            } else {
                startDownload(filePO, path, false, shouldRecord);
            }
        } else {
            CommonUtils.showToast(mContext, R.string.mx_error_no_network, Toast.LENGTH_SHORT);
        }
    }


    /**
     * Same as startDownloadTask with the start toast enabled.
     */
    public void startDownload(FilePO filePO, String path, boolean force, boolean shouldRecord) {
        startDownloadTask(filePO, path, force, shouldRecord, true);
    }

    /**
     * Unless force is set, this returns silently when getStatus reports DOWNLOADED or DOWNLOADING.
     * A new callback is built for each call and reads filePO's listener at every event, so a
     * listener set later is still used. If DownloadTask rejects the file name with
     * MalformedURLException, the exception is only printed and nothing starts.
     */
    public void startDownloadTask(final FilePO filePO, String path, boolean force, boolean shouldRecord, final boolean showToast) {
        FileStatus status = getStatus(filePO);
        if (!force && (status.equals(FileStatus.DOWNLOADED) || status.equals(FileStatus.DOWNLOADING))) {
            return;
        }

        DownloadCallback downloadCallback = new DownloadCallback() {
            @Override
            public void onProgress(DownloadTask task) {
                FileDownloadListener listener = filePO.getListener();
                if (listener != null) {
                    listener.progress(task.getDownloadedBytes(), task.getTotalSize());
                }
            }

            @Override
            public void onError(DownloadTask task, Throwable error) {
                FileDownloadListener listener = filePO.getListener();
                if (error != null) {
                    CommonUtils.showToast(mContext, error.getMessage(), Toast.LENGTH_SHORT);
                } else {
                    CommonUtils.showToast(mContext, task.getFileInfo().getName() + mContext.getString(R.string.mx_toast_download_fail), Toast.LENGTH_SHORT);
                }
                removeTask(task);
                if (listener != null) {
                    // The listener gets an empty message. The error text reaches the user only
                    // through the toast above.
                    listener.error("");
                }
            }

            @Override
            public void onStart(DownloadTask task) {
                FileDownloadListener listener = filePO.getListener();
                if (showToast) {
                    CommonUtils.showToast(mContext, mContext.getString(R.string.mx_toast_file_will_be_download), Toast.LENGTH_SHORT);
                }
                // AsyncTask runs onPreExecute on the thread that calls execute, before the work
                // starts. A second request for the same URL made after that call therefore sees
                // this task and reports DOWNLOADING.
                addTask(task);
                if (listener != null) {
                    listener.start();
                }
            }

            @Override
            public void onComplete(DownloadTask task) {
                FileDownloadListener listener = filePO.getListener();
                if (listener != null) {
                    listener.completed();
                }
                // Only when recording is on is the file saved with the current time as
                // download_at. Later getStatus calls then report it as DOWNLOADED.
                if (task.getShouldRecord()) {
                    FileDao fileDao = FileDao.getInstance(mContext);
                    ArrayList<FilePO> filePOList = new ArrayList<FilePO>();
                    filePO.setThumbnail_url(filePO.getThumbnail_url());
                    filePO.setDownload_at((new Date()).getTime());
                    filePOList.add(filePO);
                    fileDao.insertAll(filePOList);
                }

                removeTask(task);
            }

            @Override
            public void onCancel(DownloadTask task) {
                // Runs on the worker thread, because DownloadTask calls onCancel from
                // doInBackground.
                removeTask(task);
                CommonUtils.showToast(mContext, mContext.getString(R.string.mx_toast_download_canceled), Toast.LENGTH_SHORT);
            }
        };

        try {
            DownloadTask task = new DownloadTask(mContext, filePO,
                    path, downloadCallback);
            task.setShouldRecord(shouldRecord);
            // From Honeycomb on, plain execute runs tasks one at a time. The shared thread pool
            // lets several downloads run in parallel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                task.execute(new Void[0]);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    /**
     * The existence check joins path and fileName as strings, while the task uses new File(path,
     * fileName). Example: path "/sdcard/dl/" checks "/sdcard/dl/a.pdf", but path "/sdcard/dl"
     * checks "/sdcard/dla.pdf". This path uses serial execute rather than the thread pool.
     */
    public void downloadFileByUrl(String url, String fileName, String path, DownloadCallback downloadCallback) {
        FileStatus status = getFileStatus(path + fileName, url);

        if (status.equals(FileStatus.DOWNLOADED) || status.equals(FileStatus.DOWNLOADING)) {
            return;
        }

        try {

            FilePO file = new FilePO();
            file.setDownload_url(url);
            file.setName(fileName);

            DownloadTask task = new DownloadTask(mContext, file,
                    path, downloadCallback);
            task.execute(new Void[0]);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through downloadWithConfirm with recording on and no callback. force stays false, so a
     * file that is downloaded or queued is still skipped.
     */
    public void forceDownload(FilePO filePO, String path) {
        downloadWithConfirm(filePO, path, true, null);
    }

    /**
     * Scans every FileDao record and returns the name of the first one whose URL equals url.
     * Returns null when none match.
     */
    public String getFileName(String url) {
        List<FilePO> fileList = database.listAll();

        for (FilePO file : fileList) {
            if (file != null && file.getDownload_url() != null) {
                if (file.getDownload_url().equals(url)) {
                    return file.getName();
                }
            }
        }

        return null;
    }

    /**
     * Cancels only the first task with this URL and may interrupt its thread. The task leaves
     * downloadTasks later, through the onCancel callback.
     */
    public void cancelTask(String url) {
        for (DownloadTask task : downloadTasks) {
            if (task.getFileInfo().getDownload_url().equals(url)) {
                task.cancel(true);
                break;
            }
        }
    }

    public void addTask(DownloadTask task) {
        this.downloadTasks.add(task);
    }

    /**
     * A FileDao record takes priority over the queue. Unlike getFileStatus, this does not look at
     * the disk.
     */
    public FileStatus getStatus(FilePO filePO) {

        if (database.isDownloaded(filePO)) {
            return FileStatus.DOWNLOADED;
        } else if (isTaskQueued(filePO)) {
            return FileStatus.DOWNLOADING;
        } else {
            return FileStatus.UNDOWNLOAD;
        }
    }

    /**
     * DownloadTask does not override equals, so removal matches the same task object.
     */
    public void removeTask(DownloadTask task) {
        this.downloadTasks.remove(task);
    }


}
