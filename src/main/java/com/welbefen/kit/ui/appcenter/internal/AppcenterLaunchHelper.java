/*
 * Runs the launch of an app-center entry and drives the upgrade UI around it. launch records the
 * app id as in progress unless the type is 2, then passes the app to AppCenterController with a
 * launch listener and a new upgrade listener. When update info arrives, the upgrade listener
 * either shows a confirmation dialog or starts a download at once: AppUpgrader for type 1,
 * WebAppUpgrader for type 3. It then shows progress, completion and failure in the grid adapter,
 * progress bar and mark views. Those views belong to the shared instance and come from its
 * setters, so they must be set before any launch.
 */
package com.welbefen.kit.ui.appcenter.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welbefen.kit.AppCenterGridAdapter;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.AppUpgrader;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.MXFileUtils;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.WebAppUpgrader;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.AppUpgradeInfo;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.ui.appcenter.AppCenterManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance serves every launch, so the adapter and views set last are the ones that all
 * pending callbacks update.
 */
public class AppcenterLaunchHelper {
    /**
     * volatile lets the unlocked first check in getInstance see a fully built object that another
     * thread published.
     */
    private static volatile AppcenterLaunchHelper instance = null;
    /**
     * Used as a monitor only while getInstance creates the first instance.
     */
    private static Object lock = new Object();

    /**
     * Holds the listener built most recently; each launch replaces it through
     * getOnAPPUpgradeListener.
     */
    private AppCenterManager.OnAPPUpgradeListener onAPPUpgradeListener;
    /**
     * Ids of apps whose launch or upgrade is in progress. launch adds them; install completion,
     * update failure and dialog cancel remove them. The list can hold the same id more than once.
     */
    private List<String> loadingAppIds = new ArrayList<>();
    /**
     * Grid adapter whose cells show progress text; the callbacks use it without null checks, so
     * setAdapter must be called first.
     */
    private AppCenterGridAdapter adapter;
    /**
     * These mark views are hidden 500 ms after an install or download completes, so they must be
     * set before launch.
     */
    private ImageView appNewMarkView;
    private ImageView appNeedInstallMarkView;

    /**
     * Shared progress bar; the launch start, update info arrival, completion and failure callbacks
     * all hide it.
     */
    private ProgressBar loadingView;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static AppcenterLaunchHelper getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppcenterLaunchHelper();
                }
            }
        }

        return instance;
    }

    /**
     * context must be an Activity, because the upgrade callbacks cast it to post work with
     * runOnUiThread. showDialog controls what happens when update info arrives: true asks the user
     * first, false starts the download directly.
     */
    public void launch(final Context context, final AppInfo appInfo,
                       boolean silentInstall, boolean showDialog) {

        Log.i("AppcenterLaunchHelper", "[launch]context:" + context);
        // Type 2 apps are not recorded, so loadingAppContain returns false for them throughout the
        // launch.
        if(appInfo.getType() != 2){
            loadingAppIds.add(appInfo.getApp_id());
        }
        // Each launch gets new listeners. The upgrade listener captures this call's context,
        // appInfo and showDialog.
        AppCenterController.getInstance().launch(context, appInfo,
                getOnAPPLaunchListener(),
                getOnAPPUpgradeListener(context, appInfo, showDialog),
                null);

    }

    /**
     * Compares with equals against every recorded id.
     */
    public boolean loadingAppContain(String appId) {
        return loadingAppIds.contains(appId);
    }

    /**
     * List.remove(Object) removes only the first match. If launch added an id twice, one copy
     * stays and loadingAppContain still returns true.
     */
    public void removeLoadingAppID(String appId) {
        if(loadingAppIds.contains(appId)){
            loadingAppIds.remove(appId);
        }
    }

    /**
     * Returns false from both handle hooks, and its only action is hiding the shared progress bar
     * when the launch starts.
     */
    private AppCenterManager.OnAPPLaunchListener getOnAPPLaunchListener() {
        return new AppCenterManager.OnAPPLaunchListener() {

            @Override
            public void handleIntent(Intent intent) {

            }

            @Override
            public boolean handleInstall() {
                return false;
            }

            @Override
            public boolean handleUpgrade() {
                return false;
            }

            @Override
            public void onStart() {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onStartFail() {

            }

        };
    }


    /**
     * Every callback works on the appInfo it was built for. Adapter updates from onStart,
     * onStartInstall, onProgressUpdate and onInstallComplete are posted to the UI thread through
     * the Activity cast of context.
     */
    private AppCenterManager.OnAPPUpgradeListener getOnAPPUpgradeListener(final Context context,
                                                                          final AppInfo appInfo, final boolean showAlertDialog) {
        onAPPUpgradeListener = new AppCenterManager.OnAPPUpgradeListener() {
            @Override
            public void onStart() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Starts the cell at "0%" before the first progress report arrives.
                        adapter.setProgress(appInfo, 0 + "%");
                    }
                });

            }

            @Override
            public void onStartInstall() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onInstallComplete() {

                // The id is removed before any UI work is posted, so loadingAppContain turns false
                // as soon as the install finishes.
                removeLoadingAppID(appInfo.getApp_id());
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        // After 500 ms on the main looper, the marks and progress text are
                        // cleared, then the app list is refreshed.
                        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                appNewMarkView.setVisibility(View.GONE);
                                appNeedInstallMarkView.setVisibility(View.GONE);
                                adapter.setProgress(appInfo, null);

                                // 更新应用商城列表
                                // 判断用户登录状态
                                // 得到当前用户
                                UserAccount user = AppDataCache.getInstance().getCachedUser();

                                // The list refresh and handleAppInit run only when a cached user
                                // with a current identity exists; the marks are cleared either
                                // way.
                                if (user != null && user.getCurrentIdentity() != null) {
                                    // 得到应用商城列表
                                    List<AppInfo> appList = AppCenterController.getInstance().loadAppList(context, user.getCurrentIdentity().getId());
                                    // The list loaded for the current identity updates the app
                                    // config before handleAppInit runs for this app.
                                    AppCenterController.getInstance().updateAppconfigByApps(context, appList);

                                    AppCenterController.getInstance().handleAppInit(context, appInfo);
                                }
                            }
                        }, 500);
                    }
                });

            }

            // The id is removed first. A 422 error shows the server's own message and clears the
            // cell text. Any other code, or a null error, shows the fail label in the cell and the
            // generic upgrade-failed toast.
            @Override
            public void onUpdateFail(MXError error) {
                removeLoadingAppID(appInfo.getApp_id());
                loadingView.setVisibility(View.GONE);
                if (error != null && error.getErrors() == 422) {
                    adapter.setProgress(appInfo, null);
                    CommonUtils.showToast(context, error.getMessage(), Toast.LENGTH_SHORT);
                } else {
                    adapter.setProgress(appInfo, context.getString(R.string.mx_tip_fail));
                    CommonUtils.showToast(context, context.getResources().getString(R.string.mx_app_store_upgrade_fail), Toast.LENGTH_SHORT);
                }


            }

            @Override
            public void onProgressUpdate(final int progress) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String progressStr;
                        // Values outside 0..100 are shown as "0%". For example, 42 gives "42%",
                        // and 150 or -1 gives "0%".
                        if (progress < 0 || progress > 100) {
                            progressStr = 0 + "%";
                        } else {
                            progressStr = progress + "%";
                        }
                        adapter.setProgress(appInfo, progressStr);
                    }
                });

            }

            // Shows the complete label, then after 500 ms clears the marks and the cell text. The
            // loading id is not touched here.
            @Override
            public void onDownloadComplete() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        adapter.setProgress(appInfo, context.getString(R.string.mx_tip_complete));
                        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                appNewMarkView.setVisibility(View.GONE);
                                appNeedInstallMarkView.setVisibility(View.GONE);
                                adapter.setProgress(appInfo, null);
                            }
                        }, 500);
                    }
                });

            }

            // A null upgradeInfo only hides the progress bar. Type 3 and type 1 each either prompt
            // or download, depending on showAlertDialog, and any other type gets no further
            // action.
            @Override
            public void onGetUpdateInfoSuccess(final AppUpgradeInfo upgradeInfo) {
                Log.i("AppcenterLaunchHelper","[onGetUpdateInfoSuccess]");
                loadingView.setVisibility(View.GONE);
                Log.i("AppcenterLaunchHelper","[onGetUpdateInfoSuccess]upgradeInfo:"+upgradeInfo);
                if (upgradeInfo != null) {
                    Log.i("AppcenterLaunchHelper","showAlertDialog:"+showAlertDialog);
                    Log.i("AppcenterLaunchHelper","appInfo.getType():"+appInfo.getType());

                    if (appInfo.getType() == 3) {
                        if (showAlertDialog) {
                            // Inside the Runnable below, this would refer to the Runnable, so the
                            // listener is captured here first.
                            final AppCenterManager.OnAPPUpgradeListener upgradeListener = this;
                            // Dialogs must be shown on the main thread, so building this one is
                            // posted to the main looper.
                            new Handler(context.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    showWebUpgradeDialog(context, upgradeInfo, upgradeListener, appInfo, getOnAPPLaunchListener());
                                }
                            });
                        } else {
                            downloadWebUpgradeFile(context, upgradeInfo, this);
                        }
                    } else if (appInfo.getType() == 1) {
                        // Null when the package is not installed on the device.
                        final PackageInfo packageInfo = CommonUtils.getInstalledPackageInfo(context, appInfo.getPackage_name());
                        Log.i("AppcenterLaunchHelper","Package_name:"+appInfo.getPackage_name());
                        if (showAlertDialog) {
                            // The user is asked only if the app is missing or older than the store
                            // version. For example, installed 3 with store 5 prompts; 5 with 5
                            // shows nothing and starts no download.
                            if (packageInfo == null || packageInfo.versionCode < appInfo.getVersion_code()) {
                                final AppCenterManager.OnAPPUpgradeListener upgradeListener = this;
                                new Handler(context.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This passes the listener captured above, which belongs
                                        // to this launch's appInfo and context.
                                        showUpgradeDialog(context, upgradeInfo, packageInfo, appInfo, upgradeListener);
                                    }
                                });
                            }
                        } else {
                            // Without the dialog, the download starts whatever version is
                            // installed.
                            downloadUpgradeFile(context, upgradeInfo, appInfo, packageInfo, this);
                        }
                    }

                }

            }

        };
        return onAPPUpgradeListener;
    }

    /**
     * The message combines the description, the formatted download size and the new version. The
     * buttons depend on whether the upgrade is mandatory and whether the package is installed.
     */
    private void showUpgradeDialog(final Context context, AppUpgradeInfo upgradeInfo, final PackageInfo packageInfo,
                                   final AppInfo appInfo, final AppCenterManager.OnAPPUpgradeListener listener) {
        Log.i("AppcenterLaunchHelper","[showUpgradeDialog]context:"+context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.mx_system_tip));
        // Back or an outside tap cancels the dialog and removes the id; button handlers that only
        // dismiss have to remove it themselves.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                removeLoadingAppID(appInfo.getApp_id());
            }
        });

        final AppUpgradeInfo _upgradeInfo = upgradeInfo;
        String description = _upgradeInfo.getDescription();
        String fileSize = null;
        // A smart upgrade reports its own smaller size, and that size is what the dialog shows.
        if (_upgradeInfo.isSmartUpgrade()) {
            fileSize = String.valueOf(_upgradeInfo.getSmart_size());
        } else {
            fileSize = String.valueOf(_upgradeInfo.getSize());
        }
        // The chosen size is turned back into a long and formatted for display by MXFileUtils.
        fileSize = MXFileUtils.formatFileSize(Long.parseLong(fileSize));
        // A local version code above 0 gives the upgrade button label; 0 or below gives the plain
        // OK label.
        int vsrsionCode = AppcenterUtils.getAPPVsrsionCode(context, appInfo.getApp_id());
        final String msg = AppcenterUtils.handleDescription(context, vsrsionCode, description, fileSize, upgradeInfo.getVersion());
        String okText = "";
        if (vsrsionCode > 0) {
            okText = context.getResources().getString(R.string.mx_app_store_app_upgrade_dialog_btn_upgrade);
        } else {
            okText = context.getResources().getString(R.string.mx_ok);
        }
        final String okBtnText = okText;
        final AppUpgradeInfo usesAppUpgradeInfo = _upgradeInfo;

        builder.setMessage(msg);
        // A mandatory upgrade offers only upgrade or cancel; a launch-current-version choice is
        // never given.
        if (_upgradeInfo.isMandatoryUpgrade()) {
            builder.setPositiveButton(okBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button chooses the downloader by app type again: type 3 uses
                    // the web upgrader, type 1 the package upgrader, and any other type does
                    // nothing.
                    if (appInfo.getType() == 3) {
                        downloadWebUpgradeFile(context, usesAppUpgradeInfo, listener);
                    } else if (appInfo.getType() == 1) {
                        downloadUpgradeFile(context, usesAppUpgradeInfo, appInfo, packageInfo, listener);
                    }
                }
            });
            builder.setNegativeButton(R.string.mx_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // dismiss() does not fire the OnCancelListener, so the app id is removed here.
                    removeLoadingAppID(appInfo.getApp_id());
                    dialog.dismiss();
                }
            });

        } else {
            // Checked once while the dialog is built, not again when a button is tapped.
            final boolean installed = CommonUtils.isPackageInstalled(context, appInfo.getPackage_name());
            builder.setPositiveButton(okBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (appInfo.getType() == 3) {
                        downloadWebUpgradeFile(context, usesAppUpgradeInfo, listener);
                    } else if (appInfo.getType() == 1) {
                        downloadUpgradeFile(context, usesAppUpgradeInfo, appInfo, packageInfo, listener);
                    }
                }
            });
            if (installed) {
                // For an installed app the negative button launches the current version rather
                // than cancelling. The loading id is not removed, and a launch exception shows the
                // launch-failed toast.
                builder.setNegativeButton(context.getResources().getString(R.string.mx_app_store_app_upgrade_dialog_btn_forth_launch), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        try {

                            new NativeAppLauncher().launchApp(context, appInfo, null);
                        } catch (Exception e) {
                            CommonUtils.showToast(context, context.getResources().getString(R.string.mx_app_store_app_launch_fail), Toast.LENGTH_SHORT);
                        }
                    }
                });
            } else {
                builder.setNegativeButton(R.string.mx_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeLoadingAppID(appInfo.getApp_id());
                        dialog.dismiss();
                    }
                });
            }

        }
        // An exception from create or show is caught and printed, so the caller carries on.
        try {
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors showUpgradeDialog for web apps. The positive button always uses the web downloader,
     * the installed check is a plugin check, and the non-mandatory launch choice goes through
     * launchPluginApp with launchListener.
     */
    private void showWebUpgradeDialog(final Context context, AppUpgradeInfo upgradeInfo, final AppCenterManager.OnAPPUpgradeListener listener,
                                      final AppInfo appInfo, final AppCenterManager.OnAPPLaunchListener launchListener) {
        Log.i("AppcenterLaunchHelper","[showWebUpgradeDialog]context:"+context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.mx_system_tip));
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                removeLoadingAppID(appInfo.getApp_id());
            }
        });

        final AppUpgradeInfo _upgradeInfo = upgradeInfo;
        String description = _upgradeInfo.getDescription();
        String fileSize = null;
        if (_upgradeInfo.isSmartUpgrade()) {
            fileSize = String.valueOf(_upgradeInfo.getSmart_size());
        } else {
            fileSize = String.valueOf(_upgradeInfo.getSize());
        }
        fileSize = MXFileUtils.formatFileSize(Long.parseLong(fileSize));
        int vsrsionCode = AppcenterUtils.getAPPVsrsionCode(context, appInfo.getApp_id());
        final String msg = AppcenterUtils.handleDescription(context, vsrsionCode, description, fileSize, upgradeInfo.getVersion());
        String okText = "";
        if (vsrsionCode > 0) {
            okText = context.getResources().getString(R.string.mx_app_store_app_upgrade_dialog_btn_upgrade);
        } else {
            okText = context.getResources().getString(R.string.mx_ok);
        }
        final String okBtnText = okText;
        final AppUpgradeInfo usesAppUpgradeInfo = _upgradeInfo;

        builder.setMessage(msg);
        if (_upgradeInfo.isMandatoryUpgrade()) {
            builder.setPositiveButton(okBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadWebUpgradeFile(context, usesAppUpgradeInfo, listener);
                }
            });
            builder.setNegativeButton(R.string.mx_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    removeLoadingAppID(appInfo.getApp_id());
                    dialog.dismiss();
                }
            });

        } else {
            builder.setPositiveButton(okBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadWebUpgradeFile(context, usesAppUpgradeInfo, listener);
                }
            });
            // The plugin check takes its id from upgradeInfo, not appInfo.
            final boolean installed = AppcenterUtils.isPluginAppInstalled(context, upgradeInfo.getApp_id());
            if (installed) {
                builder.setNegativeButton(context.getResources().getString(R.string.mx_app_store_app_upgrade_dialog_btn_forth_launch), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The last argument is true; its meaning is defined by launchPluginApp.
                        MXUIEngine.getInstance().getAppCenterManager().launchPluginApp(context, appInfo, null, launchListener, true);
                    }
                });
            } else {
                builder.setNegativeButton(R.string.mx_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeLoadingAppID(appInfo.getApp_id());
                        dialog.dismiss();
                    }
                });
            }

        }
        Log.i("AppcenterLaunchHelper","SHOW DIALOG!!!");
        try {
            AlertDialog dialog = builder.create();
            if(!dialog.isShowing()){
                dialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an AppUpgrader for the upgrade info and app, which then reports through listener.
     */
    private void downloadUpgradeFile(final Context context, AppUpgradeInfo upgradeInfo, final AppInfo appInfo, PackageInfo packageInfo, AppCenterManager.OnAPPUpgradeListener listener) {

        final AppUpgradeInfo _upgradeInfo = upgradeInfo;
        AppUpgrader appUpgrader = new AppUpgrader(context, _upgradeInfo, appInfo);
        appUpgrader.startUpgrade(listener);
    }

    private void downloadWebUpgradeFile(final Context context, AppUpgradeInfo upgradeInfo, AppCenterManager.OnAPPUpgradeListener listener) {
        String appId = upgradeInfo.getApp_id();
        int localVersion = AppcenterUtils.getAPPVsrsionCode(context, appId);
        // The path is the app's directory plus the local version and ".zip"; for example, local
        // version 5 gives "<appPath>/5.zip".
        String appPath = AppcenterUtils.getAppPath(appId) + File.separator + localVersion + ".zip";
        WebAppUpgrader appUpgrader = new WebAppUpgrader(context, upgradeInfo, appPath);
        // WebAppUpgrader reports start, progress, completion or failure through the same listener
        // as the native path.
        appUpgrader.startUpgrade(listener);
    }

    /**
     * Replaces the adapter for every pending callback, since they read the field when they run.
     */
    public void setAdapter(AppCenterGridAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Replaces the progress bar for every pending callback, including those already queued on the
     * UI thread.
     */
    public void setLoadingView(ProgressBar loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * Like the other setters, this affects callbacks already pending when it is called.
     */
    public void setAppNeedInstallMarkView(ImageView appNeedInstallMarkView) {
        this.appNeedInstallMarkView = appNeedInstallMarkView;
    }

    /**
     * The completion callbacks read this field 500 ms later, so the value set by then is the one
     * they hide.
     */
    public void setAppNewMarkView(ImageView appNewMarkView) {
        this.appNewMarkView = appNewMarkView;
    }


}
