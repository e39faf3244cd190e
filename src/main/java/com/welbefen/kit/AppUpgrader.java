/*
 * Upgrades an installed Android app to the version in an AppUpgradeInfo by downloading either a
 * patch or a full package, checking its hash and handing the result to the installer. The
 * constructor calls prepareUpgrade, which derives the per-app directory, the temp directory, the
 * paths of the stored apk copies and the download URL from the installed version code.
 * startUpgrade then queues the download, and its listener does the rest. In patch mode the patch
 * helper gets the download, the target path and the stored current copy; in full mode the download
 * is renamed. A matching hash moves the file into the per-app directory and installs it. Progress,
 * completion and failure go to the OnAPPUpgradeListener stored by startUpgrade.
 */
package com.welbefen.kit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.welbefen.kit.api.bean.ChatMessage;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.AppUpgradeInfo;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.util.FileStatus;
import com.welbefen.kit.ui.appcenter.AppCenterManager;
import com.welbefen.kit.ui.appcenter.internal.AppcenterUtils;
import com.special.AndroidSmartUpdates.helper.PatchHelper;

import java.io.File;
import java.io.IOException;

public class AppUpgrader {
    private PatchHelper patchHelper;
    private AppInfo appInfo;
    private final Context mContext;
    private AppUpgradeInfo upgradeInfo;
    /**
     * Chosen once in prepareUpgrade; completed() uses it to pick between the patch helper and a
     * plain rename.
     */
    private boolean smartUpgrade = false;
    private AppCenterManager.OnAPPUpgradeListener onAPPUpgradeListener;

    private String appDir;
    private String installRoot;
    /**
     * Last percentage sent to the listener; startUpgrade resets it to 0 so that only changes are
     * forwarded.
     */
    private int lastProgress;
    private String currentApkPath;
    private String latestApkPath;
    private String tempDir;
    /**
     * Only retryOnUiThread sets this, so it limits automatic restarts to one per instance.
     */
    private boolean upgradeStarted = false;
    
    public interface AppUpgradeNotifier {

        public void showNotification(Context context, ChatMessage message);

        public void dismissNotification(Context context, int notify_id);
    }

    /**
     * The installed version code is 0 when the package is not installed, so any positive target
     * version counts as newer.
     */
    public AppUpgrader(Context context, AppUpgradeInfo upgradeInfo, AppInfo appInfo) {
        PackageInfo packageInfo = CommonUtils.getInstalledPackageInfo(context, appInfo.getPackage_name());
        int currentVersionCode = 0;
        if (packageInfo != null) {
            currentVersionCode = packageInfo.versionCode;
        }
        this.mContext = context;
        this.upgradeInfo = upgradeInfo;
        this.appInfo = appInfo;
        prepareUpgrade(context, appInfo, currentVersionCode);
    }
    
    private void prepareUpgrade(Context context, AppInfo appInfo, int currentVersionCode) {
        // When the installed version is not older, nothing is set here, and the paths and
        // downloadUrl stay null.
        if (currentVersionCode < appInfo.getVersion_code()) {
            installRoot = AppcenterUtils.getAndroidAppInstallRoot();
            appDir = installRoot + upgradeInfo.getApp_id();
            // Example: app id a1 and target version 12 give appDir installRoot + "a1" and
            // latestApkPath appDir/12.apk.
            latestApkPath = appDir + File.separator + upgradeInfo.getVersion_code() + ".apk";
            File dir = new File(appDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
            tempDir = installRoot + File.separator + "tmp";
            // Stored copy of the installed version; with nothing installed this is appDir/0.apk.
            currentApkPath = appDir + File.separator + currentVersionCode + ".apk";
            File fileCurrent = new File(currentApkPath);
            File fileTemp = new File(tempDir);
            if (!fileTemp.exists()) {
                fileTemp.mkdirs();
            }
            // Patch mode needs that stored copy on disk as its base; without it the full package
            // URL is used.
            if (upgradeInfo.isSmartUpgrade() && fileCurrent.exists() && currentVersionCode < upgradeInfo.getVersion_code()) {
                downloadUrl = upgradeInfo.getSmart_url();
                smartUpgrade = true;
                patchHelper = new PatchHelper(mContext);
            } else {
                downloadUrl = upgradeInfo.getUpgrade_url();
                smartUpgrade = false;
            }
        }
    }
    
    /**
     * Field initializers run before the constructor body, so this null does not undo the URL that
     * prepareUpgrade assigns.
     */
    private String downloadUrl = null;

    /**
     * Restarts the whole upgrade once on the UI thread with the stored listener; downloadUrl and
     * smartUpgrade are left as they are. mContext must be an Activity, or the cast throws.
     */
    private void retryOnUiThread() {
        if(!upgradeStarted) {
            upgradeStarted = true;
            ((Activity)mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    startUpgrade(onAPPUpgradeListener);
                }
            });
        }
    }

    private void showToast(int resId) {
        CommonUtils.showToast(mContext, mContext.getString(resId), Toast.LENGTH_SHORT);
    }

    public void startUpgrade(AppCenterManager.OnAPPUpgradeListener listener) {
        PackageInfo packageInfo = CommonUtils.getInstalledPackageInfo(mContext, appInfo.getPackage_name());
        int currentVersionCode = 0;
        if (packageInfo != null) {
            currentVersionCode = packageInfo.versionCode;
        } else {
            currentVersionCode = 0;
        }
        // Checked again here because the installed version may have changed since construction; if
        // it is not older, nothing happens.
        if (currentVersionCode < appInfo.getVersion_code()) {
            lastProgress = 0;
            File latestApkFile = new File(latestApkPath);
            // An already downloaded target is offered to the installer at once, and the method
            // still goes on to start a new download.
            if(latestApkFile.exists()) {
                CommonUtils.installApk(mContext, latestApkPath);
            }
            this.onAPPUpgradeListener = listener;
            // Patch and full downloads use the same temp name, e.g. a1_temp.patch.
            final String upgradedPackageName = upgradeInfo.getApp_id() + "_temp.patch";

            final FilePO apkFile = new FilePO();
            apkFile.setDownload_url(downloadUrl);
            apkFile.setName(upgradedPackageName);
            apkFile.setListener(new FileDownloadListener() {

                @Override
                public void completed() {
                    PackageInfo packageInfo = CommonUtils.getInstalledPackageInfo(mContext, appInfo.getPackage_name());
                    int currentVersionCode = 0;
                    if (packageInfo != null) {
                        currentVersionCode = packageInfo.versionCode;
                    } else {
                        currentVersionCode = 0;
                    }
                    // If the app reached the target version in the meantime, only the download is
                    // reported and nothing is processed.
                    if (currentVersionCode >= upgradeInfo.getVersion_code()) {
                        onAPPUpgradeListener.onDownloadComplete();
                        return;
                    }
                    onAPPUpgradeListener.onDownloadComplete();
                    // The result is first built in tempDir, e.g. tempDir/12.apk, and is moved into
                    // appDir only after the hash check.
                    String targetFileName = upgradeInfo.getVersion_code() + ".apk";
                    String targetFilePath = tempDir + File.separator + targetFileName;
                    try {
                        if (smartUpgrade) {
                            String upgradeFilePath = tempDir + File.separator + upgradedPackageName;
                            // Called with the downloaded patch, the target path and the stored
                            // current copy, in that order.
                            patchHelper.f(upgradeFilePath, targetFilePath, currentApkPath);
                        } else {
                            String upgradeFilePath = tempDir + File.separator + upgradedPackageName;
                            File upgradeFile = new File(upgradeFilePath);
                            File targetFile = new File(targetFilePath);
                            // Full mode: the download itself becomes tempDir/<version>.apk.
                            upgradeFile.renameTo(targetFile);
                        }
                        String targetFileHash = FileHashUtils.computeFileHash(new File(targetFilePath));
                        // The hash is compared, ignoring case, with the fingerprint from the
                        // upgrade info.
                        if (targetFileHash.equalsIgnoreCase(upgradeInfo.getFingerprint())) {
                            File appDirFile = new File(appDir);
                            if(!appDirFile.exists()){
                                appDirFile.mkdirs();
                            }

                            File latestApkFile = new File(targetFilePath);
                            boolean moveSuccess = latestApkFile.renameTo(new File(latestApkPath));
                            System.out.println("move result: " + moveSuccess);
                            File currentApkFile = new File(currentApkPath);
                            // The stored copy of the old version is removed after the move.
                            MXFileUtils.deleteRecursively(currentApkFile);
                            File tempDirFile = new File(tempDir);
                            // File.delete removes a directory only when it is empty.
                            tempDirFile.delete();
                            // install apk
                            CommonUtils.installApk(mContext, latestApkPath);
                            onAPPUpgradeListener.onInstallComplete();
                        } else {
                            // A mismatch leads to one retry in smart mode; otherwise the file is
                            // deleted and the failure reported.
                            if (smartUpgrade && !upgradeStarted) {
                                retryOnUiThread();
                            } else {
                                new File(targetFilePath).delete();
                                onAPPUpgradeListener.onUpdateFail(new MXError());
                            }
                        }
                    } catch (IOException e) {
                        // IO failures show a toast and report the error with no retry.
                        showToast(R.string.mx_toast_download_error);
                        onAPPUpgradeListener.onUpdateFail(new MXError());
                    } catch (Throwable throwable) {
                        // Any other failure restarts once; after that restart has been used, it is
                        // reported as a failure.
                        if (upgradeStarted) {
                            onAPPUpgradeListener.onUpdateFail(new MXError());
                        } else {
                            retryOnUiThread();
                        }
                    }
                }

                @Override
                public void start() {
                    apkFile.setStatus(FileStatus.DOWNLOADING);
                    onAPPUpgradeListener.onStart();
                }

                @Override
                public void progress(long downloadedSize, long totalSize) {
                    apkFile.setStatus(FileStatus.DOWNLOADING);
                    int progress;
                    if (downloadedSize == 0) {
                        progress = 0;
                    } else {
                        // Integer percentage, e.g. 512 of 2048 bytes gives 25; the product is
                        // computed in long, so large sizes do not overflow int.
                        progress = (int) (downloadedSize * 100 / totalSize);
                    }
                    // Repeated callbacks with the same percentage are not forwarded.
                    if (progress != lastProgress) {
                        onAPPUpgradeListener.onProgressUpdate(progress);
                        lastProgress = progress;
                    }

                }

                @Override
                public void error(String message) {
                    // Marks the file as not downloaded and passes the downloader's message on in
                    // the error.
                    apkFile.setStatus(FileStatus.UNDOWNLOAD);
                    MXError error = new MXError();
                    error.setMessage(message);
                    onAPPUpgradeListener.onUpdateFail(error);
                }
            });
            File dir = new File(tempDir + File.separator);
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            // Downloads into tempDir under the name set above, and the listener callbacks above
            // handle what follows.
            DownloadManager2.getInstance(mContext).startDownload(apkFile, tempDir, true, false);
        }
    }
}
