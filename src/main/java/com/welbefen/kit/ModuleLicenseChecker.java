/*
 * Singleton that answers whether the current account is licensed for the IM, work circle, app
 * store or mail module. Each public check calls isModuleLicensed. That method first reloads
 * LicensedModules for the cached user from AppDataCache, so answers follow whichever account is
 * cached at call time. clear drops the instance so the next getInstance creates a new one.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.internal.common.bean.LicensedModules;
import com.welbefen.kit.internal.common.bean.UserAccount;

/**
 * SDK与OM相关授权[单例]
 */
public class ModuleLicenseChecker {

    private LicensedModules licensedModules;

    private final static String IM_MODULE = "im";

    private final static String WORK_CIRCLE_MODULE = "work_circle";

    private final static String APPSTORE_MODULE = "appstore";

    private final static String MAIL_MODULE = "mail";

    private static ModuleLicenseChecker instance;

    private static Context mContext = null;

    private ModuleLicenseChecker() {
    }

    public static ModuleLicenseChecker getInstance(Context context) {
        // Replaced with the application context on every call, not only on first creation.
        mContext = context.getApplicationContext();
        if (instance == null) {
            instance = new ModuleLicenseChecker();
        }
        return instance;
    }

    private boolean isModuleLicensed(String module) {

        // 根据当前账户更新授权信息
        UserAccount me = AppDataCache.getInstance().getCachedUser();
        if (me != null) {
            // When no user is cached, the LicensedModules loaded last stays in use.
            licensedModules = AppDataCache.getInstance().getLicensedModules(me.getAccount_id());
        }
        // licensedModules 可能为空，为空时使用空对像
        if (licensedModules == null) {
            // Replaced by a freshly constructed LicensedModules, whose default flags then decide
            // every answer.
            licensedModules = new LicensedModules();
        }

        if (module.equals(IM_MODULE)) {
            return licensedModules.isIm();

        } else if (module.equals(WORK_CIRCLE_MODULE)) {
            return licensedModules.isWork_circle();

        } else if (module.equals(APPSTORE_MODULE)) {
            return licensedModules.isAppstore();

        } else if (module.equals(MAIL_MODULE)) {
            return licensedModules.isMail();

        }
        // Any other module name is reported as unlicensed.
        return false;
    }

    public static void clear() {
        instance = null;
    }

    public boolean isImLicensed() {
        return isModuleLicensed(IM_MODULE);
    }

    public boolean isWorkCircleLicensed() {
        return isModuleLicensed(WORK_CIRCLE_MODULE);
    }

    public boolean isAppstoreLicensed() {
        return isModuleLicensed(APPSTORE_MODULE);
    }

    public boolean isMailLicensed() {
        return isModuleLicensed(MAIL_MODULE);
    }
}
