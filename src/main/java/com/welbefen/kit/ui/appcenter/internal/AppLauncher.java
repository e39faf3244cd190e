/*
 * Contract for starting an app, with implementations chosen by app type in
 * AppCenterController.getAppLauncher.
 */
package com.welbefen.kit.ui.appcenter.internal;

import android.content.Context;

import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.ui.appcenter.AppCenterManager;

public abstract interface AppLauncher {
    public void launch(Context mContext, AppInfo app);

    /**
     * The controller's launch calls this full form.
     */
    public void launch(Context mContext, AppInfo app, AppCenterManager.OnAPPLaunchListener onAPPLaunchListener, AppCenterManager.OnAPPUpgradeListener onUpgradeListener,
                       String params);
}
