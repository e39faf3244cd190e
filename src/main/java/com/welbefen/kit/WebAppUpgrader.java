/*
 * Upgrades a locally stored web app package by downloading a patch or a full zip into a per-app
 * temp directory, checking its hash and deploying it. The constructor runs prepareUpgrade, which
 * picks patch mode only when the upgrade info allows it and the local package exists; startUpgrade
 * then starts the download, and its listener handles the result. A hash mismatch in patch mode
 * triggers retryUpgrade, which switches to the full URL and restarts once. A second mismatch, a
 * mismatch in full mode or any exception is reported as a failure to the OnAPPUpgradeListener.
 */
package com.welbefen.kit;

import android.app.Activity;
import android.content.Context;

import com.welbefen.kit.api.bean.ChatMessage;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.AppUpgradeInfo;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.util.FileStatus;
import com.welbefen.kit.ui.appcenter.AppCenterManager;
import com.welbefen.kit.ui.appcenter.internal.AppcenterUtils;
import com.special.AndroidSmartUpdates.helper.PatchHelper;

import java.io.File;

public class WebAppUpgrader {
    private PatchHelper patchHelper;
    private final Context mContext;
    private AppUpgradeInfo upgradeInfo;
    private boolean smartUpgrade = false;
    private AppCenterManager.OnAPPUpgradeListener onAPPUpgradeListener;

    private String tempDir;

    private String installRoot;
    private String localFilePath;

    public WebAppUpgrader(Context context, AppUpgradeInfo upgradeInfo, String localFilePath) {
        this.localFilePath = localFilePath;
        this.mContext = context;
        this.upgradeInfo = upgradeInfo;
        prepareUpgrade();
    }

    private void prepareUpgrade() {
        installRoot = AppcenterUtils.getWebAppInstallRoot();
        // Example: app id w1 gives installRoot + "tmp" + separator + "w1", so each web app has its
        // own temp directory.
        tempDir = installRoot + "tmp" + File.separator + upgradeInfo.getApp_id();
        File currentApk = new File(localFilePath);
        File fileTemp = new File(tempDir);
        if(!fileTemp.exists()){
            fileTemp.mkdirs();
        }
        // Patch mode needs the current package at localFilePath as its base.
        if(upgradeInfo.isSmartUpgrade() && currentApk.exists()) {
            downloadUrl = upgradeInfo.getSmart_url();
            smartUpgrade = true;
            patchHelper = new PatchHelper(mContext);
        } else {
            downloadUrl = upgradeInfo.getUpgrade_url();
            smartUpgrade = false;
        }
    }
    /**
     * Field initializers run before the constructor body, so this null does not undo the URL
     * chosen in prepareUpgrade.
     */
    private String downloadUrl = null;

    /**
     * Set on the first retry; a second call to retryUpgrade reports failure instead.
     */
    private boolean retried = false;

    /**
     * Restarts on the UI thread with the full package URL, so the try after a patch mismatch is a
     * plain download. mContext must be an Activity for the cast.
     */
    private void retryUpgrade() {
        if(retried) {
            onAPPUpgradeListener.onUpdateFail(new MXError());
        } else {
            downloadUrl = upgradeInfo.getUpgrade_url();
            smartUpgrade = false;
            retried = true;
            ((Activity)mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    startUpgrade(onAPPUpgradeListener);
                }
            });
        }
    }

    public interface WebUpgradeNotifier {

        public void showNotification(Context context, ChatMessage message);

        public void dismissNotification(Context context, int notify_id);
    }

    public void startUpgrade(AppCenterManager.OnAPPUpgradeListener listener) {
        this.onAPPUpgradeListener = listener;
        // Example: version 7 downloads to 7_temp.zip and is checked as 7.zip in tempDir.
        final String upgradedPackageName = upgradeInfo.getVersion_code() + "_temp.zip";

        final FilePO apkFile = new FilePO();
        apkFile.setDownload_url(downloadUrl);
        apkFile.setName(upgradedPackageName);
        apkFile.setListener(new FileDownloadListener() {

            @Override
            public void completed() {
                try {
                    onAPPUpgradeListener.onDownloadComplete();
                    apkFile.setStatus(FileStatus.DOWNLOADED);
                    String targetFileName = upgradeInfo.getVersion_code() + ".zip";
                    String targetFilePath = tempDir + File.separator + targetFileName;
                    onAPPUpgradeListener.onStartInstall();
                    if(smartUpgrade) {
                        String upgradeFilePath = tempDir + File.separator + upgradedPackageName;
                        // In patch mode, the hash check and deployment use the path this call
                        // returns.
                        targetFilePath = patchHelper.f(upgradeFilePath, targetFilePath, localFilePath);
                    } else {
                        String upgradeFilePath = tempDir + File.separator + upgradedPackageName;
                        File upgradeFile = new File(upgradeFilePath);
                        File targetFile = new File(targetFilePath);
                        // Full mode copies the download to the target name and then deletes the
                        // download.
                        MXFileUtils.copyFileOrDirectory(upgradeFile, targetFile);
                        MXFileUtils.deleteRecursively(upgradeFile);
                    }
                    String targetFileHash = FileHashUtils.computeFileHash(new File(targetFilePath));
                    // Deployment happens only when the hash matches the fingerprint, ignoring
                    // case.
                    if(targetFileHash.equalsIgnoreCase(upgradeInfo.getFingerprint())) {
                        MXFileUtils.deployWebAppPackage(targetFilePath, tempDir, upgradeInfo.getApp_id(), upgradeInfo.getVersion_code());
                        onAPPUpgradeListener.onInstallComplete();
                    } else {
                        if(smartUpgrade) {
                            retryUpgrade();
                        } else {
                            onAPPUpgradeListener.onUpdateFail(new MXError());
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including one from deployment, ends in a failure with no
                    // retry.
                    e.printStackTrace();
                    onAPPUpgradeListener.onUpdateFail(new MXError());
                }

            }

            @Override
            public void start() {
                onAPPUpgradeListener.onStart();
                apkFile.setStatus(FileStatus.DOWNLOADING);
            }

            @Override
            public void progress(long downloadedSize, long totalSize) {
                apkFile.setStatus(FileStatus.DOWNLOADING);
                int progress = 0;
                if (downloadedSize == 0) {
                    progress = 0;
                } else {
                    progress = (int) (downloadedSize * 100 / totalSize);
                }
                // Every progress callback is forwarded, even when the percentage is unchanged;
                // e.g. 300 of 1200 bytes gives 25.
                onAPPUpgradeListener.onProgressUpdate(progress);

            }

            @Override
            public void error(String message) {
                apkFile.setStatus(FileStatus.UNDOWNLOAD);
                // The downloader's message is not copied into the error.
                onAPPUpgradeListener.onUpdateFail(new MXError());
            }
        });
        File dir = new File(tempDir + File.separator);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        File file = new File(tempDir + File.separator + apkFile.getName());
        // A file left from an earlier run under the download name is removed before the new
        // download starts.
        if (file.exists()) {
            file.delete();
        }
        DownloadManager2.getInstance(mContext).startDownload(apkFile, tempDir, true, false);
    }
}
