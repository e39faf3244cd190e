/*
 * Downloads one file by id and URL in the background, shows its progress in a status-bar
 * notification, and then saves the downloaded file's record in the local file table.
 * checkDuplicate looks up an existing record for the signed-in identity and either reports it
 * through DownloadCallback.onDuplicate or calls startDownload. startDownload posts an ongoing
 * notification and runs the inner AsyncTask. That task calls download() on its worker thread and,
 * acting as FileDownloader's listener, receives file info, progress and completion. Every
 * notification uses one shared id, so each post replaces the one before it.
 */
package com.welbefen.kit;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.core.downloader.DownloadException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FileDownloader2 {

    /**
     * onDuplicate is called instead of downloading when a stored record already exists, and
     * onComplete is called after a new file has been saved to the database.
     */
    public interface DownloadCallback {
        public void onComplete(File file);

        public void onDuplicate(FilePO filePO, File file);
    }

    private FileDownloader downloader;
    private final Context mContext;
    private DownloadTask downloadTask;
    private String fileId = null;
    private String fileUrl = null;
    private FilePO filePO = null;
    private DownloadCallback callback;
    /**
     * Set by download() on the worker thread and read in onPostExecute when the result is
     * STATUS_ERROR_MESSAGE.
     */
    private String errorMessage = null;
    private NotificationManager notificationManager = null;
    /**
     * The notification currently posted by this instance for the progress, completion or failure
     * paths, or null when none is posted.
     */
    private Notification notification = null;

    public FileDownloader2(Context context, String id, String url) {
        // Must be created before initDownloader runs, because initDownloader hands this task to
        // FileDownloader as its listener.
        this.downloadTask = new DownloadTask();

        mContext = context;
        fileId = id;
        fileUrl = url;

        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        initDownloader();
    }

    public void setDownloadCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void checkDuplicate() {
        FileDao fileDao = FileDao.getInstance(mContext);
        UserAccount account = AppDataCache.getInstance().getCachedUser();
        // With no cached user nothing happens: neither a callback nor a download runs.
        if (account != null) {
            FilePO existing = fileDao.queryFile(account.getCurrentIdentity().getId(), fileId);
            File file = null;
            if (existing != null) {
                // The local file is taken to be the download root plus the record's stored name.
                // Creating a File does not touch the disk, so a record whose file is missing still
                // counts as a duplicate.
                String path = MXKit.getInstance().getKitConfiguration().getDownloadFileRoot() + existing.getName();
                file = new File(path);
            }
            // A record found while no callback is set also leads to startDownload, so
            // setDownloadCallback must be called first for duplicates to be reported.
            if (existing != null && file != null && callback != null) {
                callback.onDuplicate(existing, file);
            } else {
                startDownload();
            }
        }
    }

    public void startDownload() {
        // Removes a notification left by an earlier call before posting the new ongoing one.
        if (notification != null) {
            notificationManager.cancel(998876);
            notification = null;
        }

        notification = new Notification(android.R.drawable.stat_sys_download, mContext.getString(R.string.mx_notification_downloading_message),
                System.currentTimeMillis());
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Tapping the ongoing notification brings the app's launcher task to the front; it does
        // not open the file.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.setLatestEventInfo(mContext, null, null, contentIntent);
        notificationManager.notify(998876, notification);

        // An AsyncTask instance can be executed only once, so a second startDownload on the same
        // object throws IllegalStateException after it has already posted a notification.
        downloadTask.execute();
    }

    private void updateProgress(long progress, long flag) {
        // flag is 1 when the total size is known and 0 otherwise, as set in onProgress.
        boolean hasSize = flag > 0;
        updateNotificationProgress(progress, hasSize);

        notificationManager.notify(998876, notification);
    }

    private void updateNotificationProgress(long progress, boolean hasSize) {

        // A new RemoteViews is built on every update and replaces the content view, so no text
        // from an earlier update carries over.
        RemoteViews notificationView = new RemoteViews(mContext.getPackageName(), R.layout.mx_apk_download_notification);
        if (filePO != null) {
            notificationView.setTextViewText(R.id.download_name, filePO.getName());
        } else {
            notificationView.setTextViewText(R.id.download_name, "");
        }
        String progressText;
        // With a known size, progress is read as a percentage: 45 is shown as '45%' with the bar
        // at 45 of 100. Otherwise the value goes through CommonUtils.formatFileSize and the bar is
        // not set.
        if (hasSize) {
            progressText = mContext.getString(R.string.mx_notification_downloading_progress) + progress + "%";
            notificationView.setProgressBar(R.id.pb_download, 100, (int) progress, false);
        } else {
            progressText = mContext.getString(R.string.mx_notification_downloading_progress) + CommonUtils.formatFileSize(progress);
        }
        notificationView.setTextViewText(R.id.tv_process, progressText);
        notification.contentView = notificationView;
    }

    private void initDownloader() {
        // Makes sure the download root exists before it is passed to FileDownloader.
        File cache = new File(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot());

        if (!cache.exists()) {
            cache.mkdirs();
        }

        downloader = new FileDownloader(cache, null, downloadTask);
        downloader.setContext(mContext);
    }

    /**
     * Result codes that download() returns and onPostExecute dispatches on. Only STATUS_SUCCESS
     * leaves the notification in place.
     */
    private static final int STATUS_SUCCESS = 2;
    private static final int STATUS_DOWNLOAD_ERROR = 3;
    private static final int STATUS_SDCARD_MISSING = 4;
    private static final int STATUS_ERROR_MESSAGE = 5;

    /**
     * Called from doInBackground, so it runs on the worker thread. Only DownloadException is
     * caught. When the downloader reports no success, the exception message is kept for a toast;
     * otherwise the generic download error code is returned.
     */
    private int download() {
        int result = STATUS_SUCCESS;
        try {
            downloader.download(fileId, fileUrl);
        } catch (DownloadException e2) {
            if (downloader.isSuccess() == false) {
                result = STATUS_ERROR_MESSAGE;
                errorMessage = e2.getMessage();
                return result;
            }
            result = STATUS_DOWNLOAD_ERROR;
        }
        return result;
    }

    class DownloadTask extends AsyncTask<Integer, Long, Integer> implements FileDownloader.DownloadListener {
        /**
         * Non-null while a progress publish is pending. It limits scheduleProgressPublish to one
         * pending publish at a time.
         */
        private Timer progressTimer;

        class ProgressTimerTask extends TimerTask {
            private long progress;
            private long flag;

            public ProgressTimerTask(long progress, long flag) {
                this.progress = progress;
                this.flag = flag;
            }

            @Override
            public void run() {
                // The timer thread calls publishProgress, and AsyncTask delivers the values to
                // onProgressUpdate on the main thread. Cancelling and clearing the timer
                // afterwards lets the next onProgress schedule a new one.
                publishProgress(progress, flag);
                progressTimer.cancel();
                progressTimer = null;
            }

        }

        private DownloadTask() {
            progressTimer = null;
        }

        /**
         * Limits updates to one per second using the value captured when the timer is scheduled.
         * If progress 10 arrives at 0 ms and 20 and 30 arrive before 1000 ms, only 10 is
         * published, at 1000 ms; the later values are dropped, not queued.
         */
        private void scheduleProgressPublish(long progress, long flag) {
            if (progressTimer == null) {
                progressTimer = new Timer();
                progressTimer.schedule(new ProgressTimerTask(progress, flag), 1000);
            }
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            int result;
            Log.i("DownloadThread", "[doInBackground]");
            result = download();
            return result;
        }

        @Override
        public void onProgress(long progress, boolean sizeKnown) {
            Log.i("DownloadThread", "[onDownloading]progress:" + progress);
            if (sizeKnown) {
                scheduleProgressPublish(progress, 1);
            } else {
                scheduleProgressPublish(progress, 0);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            Log.i("DownloadThread", "[onPostExecute]");
            // On success the notification is left as it is, for showCompleteNotification to
            // replace.
            if (notification != null && result != STATUS_SUCCESS) {
                notificationManager.cancel(998876);
                notification = null;
            }
            if (result == STATUS_DOWNLOAD_ERROR) {
                showToast(R.string.mx_toast_download_error);
            } else if (result == STATUS_ERROR_MESSAGE) {
                CommonUtils.showToast(mContext, errorMessage, Toast.LENGTH_SHORT);
            } else if (result == STATUS_SDCARD_MISSING) {
                showToast(R.string.mx_toast_sdcard_not_existed);
            }
        }

        @Override
        protected void onProgressUpdate(Long... progress) {
            Log.i("DownloadThread", "[onProgressUpdate]");
            try {
                // progress[1] is the flag passed by ProgressTimerTask. Exceptions from the
                // notification update are caught and logged here, so they do not propagate out of
                // the main-thread callback.
                updateProgress(progress[0], progress[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFileInfo(FilePO file) {
            Log.i("DownloadThread", "[onDownloadStart]");
            // This must arrive before onComplete, which dereferences filePO.
            filePO = file;
        }

        @Override
        public void onComplete(File file) {
            Log.i("DownloadThread", "[onDownloadComplete]");
            // The completion notification is posted before filePO is changed, and it uses the name
            // already set by onFileInfo.
            showCompleteNotification(file.getPath());
            filePO.setSize(file.length());
            // The record gets the requested id, the real size on disk and the local path before it
            // is saved.
            filePO.setOriginal_id(fileId);
            try {
                // getCanonicalPath can throw IOException; the absolute path is the fallback, so
                // the record always gets a path.
                filePO.setLocal_file_path(file.getCanonicalPath());
            } catch (Exception e) {
                e.printStackTrace();
                filePO.setLocal_file_path(file.getAbsolutePath());
            }

            FileDao fileDao = FileDao.getInstance(mContext);
            ArrayList<FilePO> files = new ArrayList<FilePO>();
            files.add(filePO);
            // insertAll takes a list, so the single record is wrapped in a list of one.
            fileDao.insertAll(files);

            if (callback != null) {
                // The callback runs only after the record has been inserted.
                callback.onComplete(file);
            }
        }
    }

    /**
     * Used on failure paths, so it also clears the download notification.
     */
    private void showToast(int resId) {
        CommonUtils.showToast(mContext, resId, Toast.LENGTH_SHORT);
        if (notificationManager != null) {
            notificationManager.cancel(998876);
        }
    }

    private void showCompleteNotification(String path) {
        if (notification != null) {
            notificationManager.cancel(998876);
            notification = null;
        }
        // Without file info from onFileInfo, no completion notification is posted, and the earlier
        // one has already been cancelled above.
        if (filePO != null) {
            notification = new Notification(android.R.drawable.stat_sys_download_done, filePO.getName() + mContext.getString(R.string.mx_notification_file_download_complete_message),
                    System.currentTimeMillis());
            notification.defaults = Notification.DEFAULT_LIGHTS;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + path), filePO.getContent_type());
                PendingIntent contentIntent = null;
                try {
                    contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                } catch (ActivityNotFoundException e) {
                    CommonUtils.showToast(mContext, mContext.getResources().getString(R.string.mx_toast_can_not_open_this_file), Toast.LENGTH_SHORT);
                }
                notification.setLatestEventInfo(mContext, null, null, contentIntent);
            }
            RemoteViews notificationView = new RemoteViews(mContext.getPackageName(), R.layout.mx_apk_download_notification);
            // 8 and 0 are View.GONE and View.VISIBLE, so the downloading bar is hidden and the
            // downloaded bar is shown.
            notificationView.setInt(R.id.downloading_bar, "setVisibility", 8);
            notificationView.setInt(R.id.downloaded_bar, "setVisibility", 0);
            notification.contentView = notificationView;
            // Uses the shared id, so this replaces any notification still shown for the download.
            notificationManager.notify(998876, notification);
        }
    }
}
