package com.welbefen.kit.ui.appcenter.internal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXAppInfo;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.callback.AppLaunchCallback;
import com.welbefen.kit.api.internal.NativeOperation;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.MXFileUtils;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.internal.common.bean.AppUpgradeInfo;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.ui.appcenter.AppCenterManager;
import com.welbefen.kit.ui.appcenter.AppCenterManager.OnAPPLaunchListener;
import com.welbefen.kit.ui.appcenter.AppCenterManager.OnAPPUpgradeListener;

public class UrlAppLaunchHelper {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UrlAppLaunchHelper instance;
    /**
     * Set by inspectOperation and read by the listener factories; a failed lookup leaves null
     * here.
     */
    private AppInfo appInfo;
    private static Object lock = new Object();

    private static final String NATIVE_LAUNCH_APP = "launchApp://";
    private OnAPPUpgradeListener onAPPUpgradeListener;


    /**
     * The null check outside the lock skips locking once the instance exists; the one inside stops
     * two threads racing past the first check from each building one.
     */
    public static UrlAppLaunchHelper getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UrlAppLaunchHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Returns true only when a user with a current identity is logged in, the operation has the
     * launch prefix and a non-empty app id, and that app is in the local database.
     */
    private boolean inspectOperation(Context context, NativeOperation nativeOperation) {
        boolean result = false;
        UserAccount loginedUserAccount = AppDataCache.getInstance().getCachedUser();
        if (loginedUserAccount == null || loginedUserAccount.getCurrentIdentity() == null) {
            return false;
        }
        if (nativeOperation == null || nativeOperation.getOperation() == null || "".equals(nativeOperation.getOperation())) {
            return false;
        }
        if (nativeOperation.getOperation().startsWith(NATIVE_LAUNCH_APP)) {
            int identityId = loginedUserAccount.getCurrentIdentity().getId();
            String appID = nativeOperation.getOperation().substring(NATIVE_LAUNCH_APP.length());
            if (!TextUtils.isEmpty(appID)) {
                // Listeners created in launch copy this field when they are created, so a later
                // launch does not change what they see.
                appInfo = ConversationDbHelper.getInstance(context).getAppInfo(identityId, appID);
                if (appInfo != null) {
                    result = true;
                }
            }
        }
        return result;
    }

    public boolean launch(Context context, NativeOperation nativeOperation, AppLaunchCallback appLaunchCallback) {
        if (inspectOperation(context, nativeOperation)) {
            // Returns true once the launch is handed to the controller, whatever happens after;
            // false means nothing was started.
            AppCenterController.getInstance().launch(context, appInfo, getOnAPPLaunchListener(context, nativeOperation, appLaunchCallback), getOnAPPUpgradeListener(context, true, nativeOperation, appLaunchCallback), getFullParametersByNativeOperation(nativeOperation));
            return true;
        }
        return false;
    }

    private AppCenterManager.OnAPPUpgradeListener getOnAPPUpgradeListener(final Context context, final boolean isLauncherInstall, final NativeOperation nativeOperation, final AppLaunchCallback appLaunchCallback) {
        // Copied into a local so the anonymous listener keeps this launch's app.
        final AppInfo appInfo = this.appInfo;
        // A separate launch listener is built here for the dialog, with the same context,
        // operation and callback as the one passed to the controller.
        final OnAPPLaunchListener launchListener = getOnAPPLaunchListener(context, nativeOperation, appLaunchCallback);
        onAPPUpgradeListener = new OnAPPUpgradeListener() {
            @Override
            public void onGetUpdateInfoSuccess(AppUpgradeInfo appUpgradeInfo) {
                // A null info, as sent for remote apps, and an app not installed as a plugin both
                // show no dialog.
                if (appUpgradeInfo != null && AppcenterUtils.isPluginAppInstalled(context, appUpgradeInfo.getApp_id())) {
                    showWebUpgradeDialog(context, appUpgradeInfo, appInfo, launchListener, nativeOperation);
                }
            }

            // Failures and download or install progress are ignored, so the caller gets no signal
            // from them.
            @Override
            public void onUpdateFail(MXError error) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onProgressUpdate(int progress) {

            }

            @Override
            public void onStartInstall() {

            }

            @Override
            public void onInstallComplete() {

            }

            @Override
            public void onDownloadComplete() {

            }
        };
        return onAPPUpgradeListener;
    }


    private OnAPPLaunchListener getOnAPPLaunchListener(final Context context, final NativeOperation nativeOperation, final AppLaunchCallback callback) {
        final AppInfo appInfo = this.appInfo;
        OnAPPLaunchListener launchListener = new OnAPPLaunchListener() {
            @Override
            public boolean handleInstall() {
                // A true return makes PluginAppLauncher stop, so an app that is not installed
                // never starts from here.
                if (callback != null) {
                    MXAppInfo mxAppInfo = new MXAppInfo();
                    mxAppInfo.setName(appInfo.getName());
                    mxAppInfo.setAvatarUrl(appInfo.getAvatar_url());
                    mxAppInfo.setId(appInfo.getId());
                    mxAppInfo.setAppID(appInfo.getApp_id());
                    callback.onAppNeedInstall(mxAppInfo);
                } else {
                    CommonUtils.showToast(context, context.getResources().getString(R.string.mx_app_store_app_install_alert), Toast.LENGTH_SHORT);
                }
                return true;
            }

            @Override
            public void handleIntent(Intent intent) {
                String params = null;
                // URL params are used only when there are no H5 parameters. The map {a=1, b=2}
                // becomes "a=1&b=2&", then the trailing "&" is cut to give "a=1&b=2"; key order
                // follows the map's iteration.
                if (TextUtils.isEmpty(nativeOperation.getH5Parameters()) && !nativeOperation.getUrlParamMap().isEmpty()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String key : nativeOperation.getUrlParamMap().keySet()) {
                        stringBuilder.append(key).append("=").append(nativeOperation.getUrlParamMap().get(key)).append("&");
                    }
                    params = stringBuilder.toString();
                    if (params.indexOf("&") != -1) {
                        params = params.substring(0, params.length() - 1);
                    }
                    intent.putExtra("mx_data", params);
                }

                // Each extra param is also put as its own intent extra, and its URL form is
                // appended after the URL params with "&".
                if (nativeOperation.getExtParamMap() != null && nativeOperation.getExtParamMap().isEmpty() == false) {
                    for (String key : nativeOperation.getExtParamMap().keySet()) {
                        intent.putExtra(key, nativeOperation.getExtParamMap().get(key));
                    }
                    if (params != null && !"".equals(params)) {
                        params = params + "&" + nativeOperation.getExtParamForUrl();
                    } else {
                        params = nativeOperation.getExtParamForUrl();
                    }

                }

                // In PluginAppLauncher this runs after the launcher has set this key, so a
                // non-empty string here replaces the launcher's value.
                if (params != null && !"".equals(params)) {
                    intent.putExtra("MXKIT_WEB_LAUNCH_EXT_PARAMS", params);
                }
                String appType = AppcenterUtils.getAPPType(context, appInfo
                        .getApp_id());
                if ("html5"
                        .equalsIgnoreCase(appType)) {
                    // setFlags replaces any flags already on the intent with NEW_TASK, which
                    // startActivity needs when the context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("MXKIT_WEB_LAUNCH_LOCAL_H5_PARAMS", nativeOperation.getH5Parameters());
                }
            }

            @Override
            public boolean handleUpgrade() {
                if (callback != null) {
                    MXAppInfo mxAppInfo = new MXAppInfo();
                    mxAppInfo.setName(appInfo.getName());
                    mxAppInfo.setAvatarUrl(appInfo.getAvatar_url());
                    mxAppInfo.setId(appInfo.getId());
                    mxAppInfo.setAppID(appInfo.getApp_id());
                    callback.onAppNeedUpgrade(mxAppInfo);
                } else {
                    if (AppcenterUtils.isPluginAppInstalled(context, appInfo.getApp_id())) {
                        return false;
                    } else {
                        CommonUtils.showToast(context, context.getResources().getString(R.string.mx_app_store_app_upgrade_alert), Toast.LENGTH_SHORT);
                    }
                    return true;
                }
                return true;
            }

            @Override
            public void onStart() {
                // onStart comes just before the activity or native launch, so the caller sees a
                // loading state.
                if (callback != null) {
                    callback.onLoading();
                }
            }

            @Override
            public void onStartFail() {
                if (callback != null) {
                    // The caller gets a fixed "Launch Fail." message, not the underlying cause.
                    MXError error = new MXError();
                    error.setMessage("Launch Fail.");
                    callback.onFail(error);
                }
            }


        };
        return launchListener;
    }

    /**
     * Same joining as handleIntent plus the first entry of getParam. URL params "a=1", ext "x=9"
     * and param "p=3" give "a=1&x=9&p=3". The result is null when none are present.
     */
    private String getFullParametersByNativeOperation(NativeOperation nativeOperation) {
        String params = null;
        if (TextUtils.isEmpty(nativeOperation.getH5Parameters()) && !nativeOperation.getUrlParamMap().isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String key : nativeOperation.getUrlParamMap().keySet()) {
                stringBuilder.append(key).append("=").append(nativeOperation.getUrlParamMap().get(key)).append("&");
            }
            params = stringBuilder.toString();
            if (params.indexOf("&") != -1) {
                params = params.substring(0, params.length() - 1);
            }
        }
        if (nativeOperation.getExtParamMap() != null && nativeOperation.getExtParamMap().isEmpty() == false) {
            if (params != null && !"".equals(params)) {
                params = params + "&" + nativeOperation.getExtParamForUrl();
            } else {
                params = nativeOperation.getExtParamForUrl();
            }

        }
        if (nativeOperation.getParam() != null && !nativeOperation.getParam().isEmpty()) {
            if (params != null && !"".equals(params)) {
                params = params + "&" + nativeOperation.getParam().getString(0);
            } else {
                params = nativeOperation.getParam().getString(0);
            }

        }
        return params;
    }

    private void showWebUpgradeDialog(final Context context, final AppUpgradeInfo appUpgradeInfo, final AppInfo appInfo, final OnAPPLaunchListener launchListener, final NativeOperation nativeOperation) {
        Log.i("AppcenterLaunchHelper", "[showWebUpgradeDialog]context:" + context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String title = context.getResources().getString(R.string.mx_system_tip);
        builder.setTitle(title);


        String descriptioin = appUpgradeInfo.getDescription();
        // A smart upgrade shows the smart download size, otherwise the full package size.
        String size = 0 + "";
        if (appUpgradeInfo.isSmartUpgrade()) {
            size = MXFileUtils.formatFileSize(appUpgradeInfo.getSmart_size());
        } else {
            size = MXFileUtils.formatFileSize(appUpgradeInfo.getSize());
        }
        int versionCode = AppcenterUtils.getAPPVsrsionCode(context, appInfo.getApp_id());
        // The message is built from the locally installed version, the new version and the size,
        // with the install tip appended.
        String message = AppcenterUtils.handleDescription(context, versionCode, descriptioin, size, appUpgradeInfo.getVersion());
        String installtips = String.format(context.getResources().getString(R.string.mx_contacts_app_update_descript_install_upgrade_warnning), context.getResources().getString(R.string.mx_app_center));

        message += installtips;

        final String cancel = context.getResources().getString(R.string.mx_close);

        builder.setMessage(message);

        // The positive button, labelled with the close text, only dismisses.
        builder.setPositiveButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        // Only a non-mandatory upgrade offers launching the current version. That path reuses the
        // launch listener and rebuilds the full parameter string from the same operation.
        if (!appUpgradeInfo.isMandatoryUpgrade()) {
            String roughLaunch = context.getResources().getString(R.string.mx_app_store_app_upgrade_dialog_btn_forth_launch);
            builder.setNegativeButton(roughLaunch, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MXUIEngine.getInstance().getAppCenterManager().launchPluginApp(context, appInfo, null, launchListener,
                            true, getFullParametersByNativeOperation(nativeOperation));
                }
            });
        }

        Log.i("AppcenterLaunchHelper", "SHOW DIALOG!!!");
        // If show() throws, for example when the context cannot host a window, the stack trace is
        // printed and no dialog appears.
        try {
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
