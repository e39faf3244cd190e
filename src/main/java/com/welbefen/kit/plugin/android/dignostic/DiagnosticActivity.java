/*
 * Diagnostic screen with two actions on one activity. The upload button writes device and app
 * details into appinfo.txt inside the log directory, zips that directory into the SD card folder
 * and uploads the zip, disabling the button until the upload completes or fails. Tapping the title
 * bar six times within three seconds reveals an export button. That button copies the conversation
 * and preference databases, plus each mail account's database and attachments, into a "db" folder
 * under the log directory. The tap counter is a static field reset by a delayed task and by
 * onResume.
 */
package com.welbefen.kit.plugin.android.dignostic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.MXFileUtils;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.FileUploadManager;
import com.welbefen.kit.UploadSegment;
import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.mail.store.LockableDatabase;
import com.welbefen.kit.StorageManager;
import com.welbefen.kit.LogConfigurator;
import com.welbefen.kit.UploadManager2;
import com.welbefen.kit.Logger2;
import com.welbefen.kit.ui.widget.MXButton;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DiagnosticActivity extends BaseActivity {

    private MXButton exportButton;

    private RelativeLayout title_container;

    private MXButton uploadBtn;
    private String zipFileFullPath = "";
    private String loginName;
    private String fileName = "";
    private String packageName;
    /**
     * Static, so every instance of this activity shares one counter; it counts title-bar taps
     * inside the current three-second window.
     */
    private static int CLICK_NUM = 0;

    /**
     * Rebuilds appinfo.txt from scratch, one labelled line per value, and stores the package name
     * in a field as a side effect. It reads loginName, so uploadLog assigns that field first. If
     * createNewFile fails, the exception reaches uploadLog and the upload is dropped. A write
     * error inside the try is only printed, which leaves a partial file to be zipped.
     */
    private void addAppInfo(Context context) throws IOException, PackageManager.NameNotFoundException {
        String log_file_path = LogConfigurator.getLogDirectory()
                + File.separator + "appinfo.txt";
        final File logFile = new File(log_file_path);
        if (logFile.exists()) {
            logFile.delete();
        }
        // The file is deleted and created empty, so the append-mode writer starts from a blank
        // file instead of adding to the previous run's text.
        logFile.createNewFile();
        BufferedWriter buf = null;
        try {
            buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append("UPLOAD DATE: " + DateTimeHelper.getCurrentDateTime());
            buf.newLine();
            buf.append("MOBILE BRAND: " + Build.BRAND);
            buf.newLine();
            buf.append("PRODUCT MODEL: " + Build.MODEL);
            buf.newLine();
            buf.append("SDK VERSION: " + Build.VERSION.SDK_INT);
            buf.newLine();
            buf.append("OS VERSION: " + Build.VERSION.RELEASE);
            buf.newLine();
            PackageInfo packageInfo = CommonUtils.getAppPackageInfo(context);
            packageName = packageInfo.packageName;
            buf.append("APP PACKAGE NAME: " + packageName);
            buf.newLine();
            buf.append("APP  NAME: " + packageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
            buf.newLine();
            buf.append("APP  VERSION NAME: " + packageInfo.versionName);
            buf.newLine();
            buf.append("APP  VERSION CODE: " + packageInfo.versionCode);
            buf.newLine();
            buf.append("LOGIN NAME: " + loginName);
            buf.flush();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the writer when a write threw before the close inside the try was reached;
            // closing a writer that is already closed has no effect.
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    static private void copyConversationDataBase(Context context, File directory) throws IOException {
        // Copies the file with the same name from the databases folder under the app ROM cache; a
        // missing source throws to the caller, which catches each copy on its own.
        MXFileUtils.copyFile(new File(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/databases/CONVERSATION_CIPHERED.db"),
                new File(directory, "CONVERSATION_CIPHERED.db"));
    }

    static private void copyLocalCacheDataBase(Context context, File directory) throws IOException {
        MXFileUtils.copyFile(new File(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/databases/PREFERENCE_CIPHERED.db"),
                new File(directory, "PREFERENCE_CIPHERED.db"));
    }

    /**
     * For each mail account this creates a folder named after the account's email address under
     * directory. It copies the account database there as MX_MAIL.db and copies the attachment
     * directory into "attach". One try wraps the whole loop, so if the first of two accounts
     * throws, the second is not copied either.
     */
    static private void copyLocalMailDataBase(Context context, File directory) {
        try {
            Account[] accounts = MailAccountManager.getInstance(context).getAccounts();
            File stordir;
            for (int i = 0; i < accounts.length; i++) {
                LockableDatabase bd = accounts[i].getLocalStore().getDatabase();
                StorageManager attachmentsDirectory = StorageManager.getInstance(MXMail.app);
                File dbfile = attachmentsDirectory.getDatabaseFile(accounts[i].getUuid(), bd.getStorageProviderId());
                stordir = attachmentsDirectory.getAttachmentDirectory(accounts[i].getUuid(), bd.getStorageProviderId());
                File accountdir = new File(directory + File.separator + accounts[i].getEmail());
                if (!accountdir.exists()) {
                    // mkdir does not create parents, so directory must already exist; the export
                    // handler creates it just before calling this.
                    accountdir.mkdir();
                }
                File attachDir = new File(accountdir + File.separator + "attach");
                if (!attachDir.exists()) {
                    attachDir.mkdir();
                }
                MXFileUtils.copyFile(dbfile, new File(accountdir, "MX_MAIL.db"));
                MXFileUtils.copyFileOrDirectory(stordir, new File(accountdir + File.separator + "attach"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_activity_diagnostic);
        uploadBtn = (MXButton) findViewById(R.id.mx_upload);
        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadLog();
            }
        });
        title_container = (RelativeLayout) findViewById(R.id.title_container);
        exportButton = (MXButton) findViewById(R.id.export_database);
        initExportButtonEvent();
    }

    private void initExportButtonEvent() {
        title_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked trace: on the first tap the counter is 0, so a reset is scheduled for 3 s
                // later and the counter becomes 1. Taps two to five raise it to 5. The sixth tap
                // reaches the else branch and shows the button. Further taps before the reset keep
                // taking the else branch and replace the same listener.
                if (CLICK_NUM == 0) {
                    // onClick runs on the main thread, so this Handler posts the reset back to the
                    // main looper.
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            CLICK_NUM = 0;
                        }
                    };
                    handler.postDelayed(runnable, 3 * 1000);
                }
                if (CLICK_NUM < 5) {
                    CLICK_NUM++;
                } else {
                    exportButton.setVisibility(View.VISIBLE);
                    exportButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            File exportDir = new File(LogConfigurator.getLogDirectory() + File.separator + "db");
                            // Old exports are removed first so copies from an earlier run don't
                            // mix with this one; mkdir needs the log directory to exist already.
                            if (exportDir.exists()) {
                                MXFileUtils.deleteRecursively(exportDir);
                            }
                            exportDir.mkdir();

                            // Each copy has its own try, so one failed database still lets the
                            // others export; the toast below is shown even when some copies
                            // failed.
                            try {
                                copyConversationDataBase(DiagnosticActivity.this, exportDir);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                copyLocalCacheDataBase(DiagnosticActivity.this, exportDir);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                copyLocalMailDataBase(DiagnosticActivity.this, exportDir);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            CommonUtils.showToast(DiagnosticActivity.this, "导出成功", 2000);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen restarts the count, so taps from before leaving don't add up
        // with new ones.
        CLICK_NUM = 0;
    }

    /**
     * Zips the log folder (with appinfo.txt) into the SD card folder as "<package>_<login name>.zip"
     * and uploads it. If building the name or the zip fails, for example with no cached user, the
     * error is logged and the button stays enabled.
     */
    protected void uploadLog() {

        String zipFileName;
        try {
            String loginName2 = AppDataCache.getInstance().getCachedUser().getLogin_name();
            // Stored in the field because addAppInfo writes it into appinfo.txt.
            loginName = loginName2;
            PackageInfo packageInfo = CommonUtils.getAppPackageInfo(getBaseContext());
            zipFileName = packageInfo.packageName + "_" + loginName2 + ".zip";
            zipFileFullPath = MXKit.getInstance().getKitConfiguration().getSdCardFolder() + File.separator + zipFileName;
            // appinfo.txt is written before zipping so the zip contains it.
            addAppInfo(this);
            MXFileUtils.zipFolder(LogConfigurator.getLogDirectory(), zipFileFullPath);
        } catch (Exception e) {
            Logger2.log("error", "[DiagnosticActivity][uploadLog]  upload fail error is {}", e);
            return;
        }
        // Disabling before the upload starts blocks a second upload while one runs; only
        // onComplete and onFail turn the button back on.
        uploadBtn.setClickable(false);
        uploadBtn.setEnabled(false);
        // The callback reads zipFileFullPath from the field when it fires, and changes views only
        // inside runOnUiThread, whatever thread calls it.
        UploadManager2.getInstance().uploadFile(getBaseContext(), null, zipFileFullPath, zipFileName, new FileUploadManager.UploadCallback() {
            @Override
            public void onComplete(UploadSegment fileInfo) {
                Log.i("DiagnosticActivity", "[fileInfo]");
                try {
                    // The zip is deleted only after a successful upload; on failure it stays in
                    // the SD card folder.
                    File f = new File(zipFileFullPath);
                    if (f.exists()) {
                        f.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadBtn.setEnabled(true);
                        uploadBtn.setClickable(true);
                        CommonUtils.showToast(DiagnosticActivity.this, "上传成功！", Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onSingleComplete(UploadSegment segment, String fileId) {
                Log.i("DiagnosticActivity", "[onSingleComplete]");
            }

            @Override
            public void onFail(UploadSegment fileInfo, MXError error) {
                Log.i("DiagnosticActivity", "[onFail]");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadBtn.setEnabled(true);
                        uploadBtn.setClickable(true);
                        CommonUtils.showToast(DiagnosticActivity.this, getString(R.string.mx_log_file_upload_fail), Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onProgress(UploadSegment fileInfo) {
                Log.i("DiagnosticActivity", "[onProgress]");
            }

            @Override
            public void onReupload(UploadSegment fileInfo) {
                Log.i("DiagnosticActivity", "[onReupload]");
            }
        });
    }
}
