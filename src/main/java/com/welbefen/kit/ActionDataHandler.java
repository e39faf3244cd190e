/*
 * Reacts to a server-pushed action object. It drops the action when no user is cached, when its
 * timestamp was already seen, or when its object_id does not match this device's unique
 * identifier. Otherwise it records the timestamp and dispatches on action_type. The only handled
 * type is upload_logs: the log directory is zipped into the configured SD card folder, the zip is
 * handed to the upload manager, and the file is deleted once the upload completes.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;

import java.io.File;
import java.util.HashSet;

public class ActionDataHandler {
    private static String UPLOAD_LOGS_ACTION = "upload_logs";
    /**
     * Static, so repeat suppression spans every handler instance; the set is emptied once it grows
     * past 20 entries.
     */
    private static HashSet<String> recentTimestamps = new HashSet<String>();
    /**
     * Written by uploadLog and read again inside that upload's completion callback to find the zip
     * to delete.
     */
    private String zipFileFullPath;

    public void handleAction(Context context, JSONObject actionDataObject) {

        if (actionDataObject == null || AppDataCache.getInstance().getCachedUser() == null) {
            return;
        }
        String timestamp = actionDataObject.getString("timestamp");
        // An empty or absent timestamp skips the repeat check, so such actions are never
        // suppressed as duplicates.
        if (!TextUtils.isEmpty(timestamp)
                && recentTimestamps.contains(timestamp)) {
            return;
        }
        String objectID = actionDataObject.getString("object_id");
        String uniqueID = CommonUtils.getUniqueIdentifier(context);
        if (TextUtils.isEmpty(objectID)
                || !objectID.equals(uniqueID)) {
            return;
        }
        String actionType = actionDataObject.getString("action_type");
        // The check runs before the add: after 21 distinct timestamps, the 22nd call empties the
        // set and stores only itself, so older timestamps are accepted again.
        if (recentTimestamps.size() > 20) {
            recentTimestamps.clear();
        }
        // Recording happens only after the device check passes, so actions meant for other devices
        // never fill the set.
        recentTimestamps.add(timestamp);
        if (UPLOAD_LOGS_ACTION.equals(actionType)) {
            String url = actionDataObject.getString("url");
            uploadLog(context, url);
        }


    }

    protected void uploadLog(final Context context, final String url) {

        String loginName = null;
        String zipFileName;
        try {
            loginName = AppDataCache.getInstance().getCachedUser().getLogin_name();
            PackageInfo packageInfo = CommonUtils.getAppPackageInfo(context);
            String appPackageName = packageInfo.packageName;
            // The zip name joins package and login name, e.g. package a.b and login bob give
            // a.b_bob.zip.
            zipFileName = appPackageName + "_" + loginName + ".zip";
            String sdCardFolderPath = MXKit.getInstance().getKitConfiguration().getSdCardFolder();
            zipFileFullPath = sdCardFolderPath + File.separator + zipFileName;
            MXFileUtils.zipFolder(LogConfigurator.getLogDirectory(), zipFileFullPath);
        } catch (Exception e) {
            Logger2.logFormat("error","[ActionDataHandler][uploadLog]  upload fail error is {}",e);
            return;
        }

        UploadManager2.getInstance().uploadFile(context, url, zipFileFullPath, zipFileName, new FileUploadManager.UploadCallback() {
            @Override
            public void onComplete(UploadSegment fileInfo) {
                // log file upload successfully, delete file now
                Log.i("ActionDataHandler", "[fileInfo]");
                try {
                    File file = new File(zipFileFullPath);
                    if (file.exists()) {
                        // Deletion happens only on completion; after onFail the zip stays on disk.
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(UploadSegment fileInfo, MXError error) {
                Log.i("ActionDataHandler", "[onFail]");
                Logger2.logFormat("error", "[ActionDataHandler][uploadLog] [onFail] upload fail error is {}", error.getMessage());
            }

            @Override
            public void onProgress(UploadSegment fileInfo) {
                Log.i("ActionDataHandler", "[onProgress]");
            }

            @Override
            public void onReupload(UploadSegment fileInfo) {
                Log.i("ActionDataHandler", "[onReupload]");
            }

            @Override
            public void onSingleComplete(UploadSegment fileInfo, String result) {
                Log.i("ActionDataHandler", "[onSingleComplete]");

            }
        });

    }

}
