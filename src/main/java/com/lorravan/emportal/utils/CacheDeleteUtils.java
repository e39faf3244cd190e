package com.lorravan.emportal.utils;

import android.content.Context;

import java.io.File;

/**
 * Removes what the app keeps on the device for a signed-in user (at sign-out).
 */
public class CacheDeleteUtils {

    /**
     * Deletes the app's internal and external cache and the given folders with everything in
     * them.
     */
    public static void cleanApplicationData(Context context, String... filePaths) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
        if (filePaths != null) {
            for (String path : filePaths) {
                if (path != null && path.length() > 0) {
                    deleteChildren(new File(path));
                }
            }
        }
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
