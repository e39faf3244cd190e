/*
 * Installs itself through init as the default handler for uncaught exceptions, keeping whichever
 * handler was set before. On a crash, uncaughtException prints the trace, then handleException
 * appends the app version and the android.os.Build fields to deviceInfo and renders the throwable
 * with its cause chain into a string. After a 3000 ms pause the process is killed, but only if an
 * earlier handler had been recorded. init must run first, because handleException reads the stored
 * context.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;


import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String VERSION_NAME        = "versionName:";

    private static final String VERSION_CODE_PREFIX = "versionCode:";

    public static final String  FILE_SUFFIX         = ".txt";

    public static final String  DATE_FORMAT_PATTERN = "yyyy年-MM月-dd日-HH时-mm分-sss";

    public static final String  TAG                 = CrashHandler.class.toString();

    private static CrashHandler instance            = new CrashHandler();

    public static final String crashLogRoot = MXKit.getInstance().getKitConfiguration().getCrashLogRoot();

    /**
     * Handler that was installed before init replaced it; when it is null, uncaughtException
     * returns without ending the process.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context         mContext;

    /**
     * collectDeviceInfo only appends to this and nothing here clears it, so each handled crash
     * adds another block of text.
     */
    private String          deviceInfo              = "";

    private CrashHandler() {
    }

    /**
     * 自定义错误处理,收集错误信息.
     *
     * @return true:已处理掉异常，false:未处理
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        collectDeviceInfo(mContext);
        collectStackTrace(ex);
        return true;
    }

    /**
     * Writes the trace of tr, then the trace of each cause down the getCause chain, into one
     * StringWriter; any exception while printing is swallowed.
     */
    private void collectStackTrace(Throwable tr) {
        try {
            StringWriter stringWriter  = new StringWriter();
            PrintWriter  printWriter   = new PrintWriter(stringWriter);
            Throwable    throwableCopy = tr;
            throwableCopy.printStackTrace(printWriter);
            Throwable    cause         = throwableCopy.getCause();
            while (cause != null) {

                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            stringWriter.toString();
        } catch (Exception e) {

        }
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm   = ctx.getPackageManager();
            PackageInfo    pi   = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName becomes "not set"; for example, version 2.1 with code 15
                // appends "versionName:2.1\nversionCode:15\n".
                deviceInfo += (VERSION_NAME + (pi.versionName == null ? "not set" : pi.versionName) + "\n");
                deviceInfo += (VERSION_CODE_PREFIX + pi.versionCode + "\n");
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Build's fields are static, so get(null) reads them. A field whose read throws is skipped
        // and the rest are still appended, and this runs even when the package lookup failed.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo += (field.getName() + ": " + field.get(null) + "\n");
            } catch (Exception e) {

            }
        }
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        mContext = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        handleException(ex);
        try {
            // Blocks the crashing thread for three seconds before the process ends; an interrupt
            // is only logged, and the exit still follows.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            Log.d(TAG, "Error : ", e);
        }
        // 退出程序
        if (defaultHandler != null) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
