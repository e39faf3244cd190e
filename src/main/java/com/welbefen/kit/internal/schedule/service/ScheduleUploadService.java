package com.welbefen.kit.internal.schedule.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.FileUploadManager;
import com.welbefen.kit.LogConfigurator;
import com.welbefen.kit.Logger2;
import com.welbefen.kit.MXFileUtils;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.ResourceStrings;
import com.welbefen.kit.UploadManager2;
import com.welbefen.kit.UploadSegment;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.UserAccount;

import java.io.File;

/**
 * Uploads the kit's logs on a schedule: every "mx_auto_upload_interval_time" minutes (a config
 * string; empty or 0 turns the uploads off) the log folder is zipped as
 * "&lt;package&gt;_&lt;login name&gt;.zip" and sent to the server's upload endpoint; the zip is deleted once
 * sent. Nothing is uploaded while no user is signed in.
 */
public class ScheduleUploadService extends Service {

    private Handler handler;
    private long intervalMillis;

    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            uploadLogs();
            handler.postDelayed(this, intervalMillis);
        }
    };

    /**
     * The upload interval in milliseconds from the config, 0 when uploads are off.
     */
    static long readInterval(String configured) {
        if (TextUtils.isEmpty(configured)) {
            return 0;
        }
        try {
            return Long.parseLong(configured.trim()) * 60L * 1000L;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        intervalMillis = readInterval(ResourceStrings.getStringResource(this, "mx_auto_upload_interval_time"));
        handler.removeCallbacks(uploadTask);
        if (intervalMillis <= 0) {
            stopSelf();
            return START_NOT_STICKY;
        }
        handler.postDelayed(uploadTask, intervalMillis);
        return START_STICKY;
    }

    void uploadLogs() {
        UserAccount user = AppDataCache.getInstance().getCachedUser();
        if (user == null || !CommonUtils.isNetworkAvailable(this)) {
            return;
        }
        final String zipPath;
        String zipName;
        try {
            PackageInfo packageInfo = CommonUtils.getAppPackageInfo(this);
            UploadManager2.getInstance().prepareUpload(this, packageInfo, user.getLogin_name());
            zipName = packageInfo.packageName + "_" + user.getLogin_name() + ".zip";
            zipPath = MXKit.getInstance().getKitConfiguration().getSdCardFolder() + File.separator + zipName;
            File old = new File(zipPath);
            if (old.exists()) {
                old.delete();
            }
            MXFileUtils.zipFolder(LogConfigurator.getLogDirectory(), zipPath);
        } catch (Exception e) {
            Logger2.logFormat("error", "[ScheduleUploadService] zip fail {}", e.getMessage());
            return;
        }
        UploadManager2.getInstance().uploadFile(this, null, zipPath, zipName, new FileUploadManager.UploadCallback() {
            @Override
            public void onReupload(UploadSegment info) {
            }

            @Override
            public void onProgress(UploadSegment info) {
            }

            @Override
            public void onComplete(UploadSegment info) {
                File zip = new File(zipPath);
                if (zip.exists()) {
                    zip.delete();
                }
            }

            @Override
            public void onFail(UploadSegment info, MXError error) {
                Logger2.log("error", "[ScheduleUploadService] upload fail");
            }

            @Override
            public void onSingleComplete(UploadSegment info, String data) {
            }
        });
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(uploadTask);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
