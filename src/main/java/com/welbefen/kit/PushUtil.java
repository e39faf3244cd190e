/*
 * Static helpers that ask ActivityManager about this app's services and processes. Service lookups
 * scan getRunningServices with no limit and match entries on both package name and class name.
 * findServicePid returns the first match's pid, isServiceRunning reports whether any entry
 * matches, and countServiceInstances counts the matches, which isDuplicatePushServiceRunning
 * compares with one. isPushProcess looks up the calling process's name through getProcessName and
 * tests it for the ":push" suffix.
 */
package com.welbefen.kit;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.welbefen.kit.internal.core.PushConnectService;

import java.util.Iterator;
import java.util.List;

public class PushUtil {

    public static int findServicePid(Context context, Class<PushConnectService> cls) {
        if (context == null) {
            // -1 means not found; it is also returned when there is no manager, the list is empty
            // or nothing matches.
            return -1;
        }
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // Integer.MAX_VALUE as the limit asks for every running service entry.
            List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
            if (runningServices != null && !runningServices.isEmpty()) {
                for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
                    ComponentName componentName = runningServiceInfo.service;
                    // Entries without a component are skipped; both package and class name must
                    // match this app and cls.
                    if (componentName != null && componentName.getPackageName().equals(context.getPackageName()) && cls.getName().equals(componentName.getClassName())) {
                        return runningServiceInfo.pid;
                    }
                }
            }
        }
        return -1;
    }

    public static boolean isPushProcess(Context context) {
        int pid = android.os.Process.myPid();
        String processName = getProcessName(context, pid);
        Log.e("mxpush", "PushUtil[isPushProcess]processName:" + processName);
        // A null name, when the pid is not listed, counts as not the push process; a process named
        // "app:push" returns true.
        return processName != null && processName.endsWith(":push");
    }

    public static boolean isServiceRunning(Context context, Class<?> cls) {
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
            if (runningServices != null && !runningServices.isEmpty()) {
                Iterator<ActivityManager.RunningServiceInfo> it = runningServices.iterator();
                while (it.hasNext()) {
                    ComponentName componentName = it.next().service;
                    if (componentName != null && componentName.getPackageName().equals(context.getPackageName()) && cls.getName().equals(componentName.getClassName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isDuplicatePushServiceRunning(Context context, Class<?> cls) {
        int countServiceInstances = countServiceInstances(context, cls);
        Logger2.log("mxpush", "[PushUtil] [isDuplicatePushServiceExist] getServiceRunningNumber {} ", Integer.valueOf(countServiceInstances));
        // Example: two matching entries give a count of 2 and return true; one or zero return
        // false.
        return countServiceInstances > 1;
    }

    public static int countServiceInstances(Context context, Class<?> cls) {
        // Stays 0 when context or manager is null or the service list is empty.
        int i = 0;
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
                if (runningServices != null && !runningServices.isEmpty()) {
                    for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
                        // Every matching entry adds one rather than stopping at the first, which
                        // is what lets a duplicate service show up.
                        if (cls.getName().equals(runningServiceInfo.service.getClassName()) && applicationContext.getPackageName().equals(runningServiceInfo.service.getPackageName())) {
                            i++;
                        }
                    }
                }
            }
        }
        return i;
    }

    /**
     * Scans running app processes for the pid given as i and returns its name. The result is null
     * when the list is null or no entry has that pid. The context must be non-null, since it is
     * used without a check.
     */
    public static String getProcessName(Context context, int i) {

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo next = it.next();
            if (next.pid == i) {
                return next.processName;
            }
        }
        return null;
    }
}
