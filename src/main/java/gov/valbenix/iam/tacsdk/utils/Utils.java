/*
 * Stateless helpers that query the device and host app (network, NFC, installed packages,
 * signature, version and label), hash bytes, set a window flag and change a framework field by
 * reflection. Most lookup failures are printed and turned into false, null or an empty string.
 */
package gov.valbenix.iam.tacsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    public static boolean isNetConnect(Context context) {
        ConnectivityManager connect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connect.getActiveNetworkInfo();
        // Counts a network that is still connecting as connected. A null active network means
        // false.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public static boolean hasNfcFeature(Context ctx) {
        // Needs both the feature flag and a default adapter.
        return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC) && NfcAdapter.getDefaultAdapter(ctx) != null;
    }

    public static boolean isWechatInstalled(Context ctx) {
        return isAppInstalled(ctx, "com.tencent.mm");
    }

    public static boolean isAlipayInstalled(Context ctx) {
        return isAppInstalled(ctx, "com.eg.android.AlipayGphone");
    }

    /**
     * A lookup with flags 0 only checks that the package exists. NameNotFoundException is printed
     * and mapped to false.
     */
    public static boolean isAppInstalled(Context ctx, String pkgName) {
        try {
            ctx.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns a 32-byte digest, or null if the platform has no SHA-256 provider.
     */
    public static byte[] sha256(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            hash = digest.digest(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * Only the first signature is used. Returns null when the package is not found.
     */
    public static byte[] loadSignature(Context ctx, String pkgName) {
        byte[] signature = null;
        try {
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            signature = pinfo.signatures[0].toByteArray();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return signature;
    }

    /**
     * FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
     */
    public static void disableScreenCapture(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Two independent reflective steps, each swallowing any Throwable. The first only gets a
     * hidden constructor and marks it accessible, then discards it. The second gets the current
     * ActivityThread and sets its mHiddenApiWarningShown field to true.
     */
    public static void disableHiddenApiWarningDlg() {
        try {
            Class cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Throwable ignored) {
        }

        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Throwable ignored) {
        }

    }

    /**
     * Only ClassNotFoundException maps to false. Class.forName also initializes the class, and
     * other errors raised there propagate.
     */
    public static boolean hasClass(String className) {
        boolean has = true;
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            has = false;
        }
        return has;
    }

    /**
     * Empty if the lookup fails. It can also be null when the manifest sets no versionName.
     */
    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String versionName = "";

        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * A fixed SDK version, separate from the host app's version returned by getVersionName.
     */
    public static String getSDKVersionName() {
        return "1.0.15";
    }

    /**
     * Resolved through labelRes in the current locale, or the literal label when labelRes is unset.
     * Empty if the package lookup fails.
     */
    public static String getAppName(Context context) {
        PackageManager manager = context.getPackageManager();
        String appName = "";

        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = info.applicationInfo.labelRes;
            appName = labelRes != 0 ? context.getResources().getString(labelRes)
                    : String.valueOf(manager.getApplicationLabel(info.applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appName;
    }
}
