/*
 * Static storage helpers: free space on the external and data partitions through StatFs, mount
 * checks, size formatting, extension extraction and recursive deletion. Loading the class runs
 * createDownloadDirs, which reads the download root from MXKit's configuration.
 */
package com.welbefen.kit;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils2 {

    // Minimum free disk space, in bytes
    private static final long MIN_FREE_SPACE = 10 * 1024 * 1024;

    static {
        try {
            // An IOException is only printed, so loading the class still succeeds.
            createDownloadDirs();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the part after the last dot, or the input unchanged if there is none.
     */
    public static String getFileExtension(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int i = filename.lastIndexOf('.');

            // A trailing dot leaves the input unchanged. Example: "a.tar.gz" gives "gz", and
            // "name." stays "name.".
            if ((i > -1) && (i < (filename.length() - 1))) {
                filename = filename.substring(i + 1);
            }
        }
        return filename;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Available blocks times block size, multiplied as long. Returns 0 when StatFs throws a
     * RuntimeException.
     */
    public static long getExternalAvailableSize() {

        String root = Environment.getExternalStorageDirectory().toString();
        File sdcardDir = new File(root);
        StatFs stat = null;
        long available = 0;
        try {
            stat = new StatFs(sdcardDir.getPath());
            long blocks = stat.getAvailableBlocks();
            available = blocks * stat.getBlockSize();
        } catch (RuntimeException e) {
            available = 0;
        }
        return available;

    }


    /**
     * Same calculation as getExternalAvailableSize, for the data partition.
     */
    public static long getInternalAvailableSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = null;
        long available = 0;
        try {
            stat = new StatFs(path.getPath());
            long blocks = stat.getAvailableBlocks();
            available = blocks * stat.getBlockSize();
        } catch (RuntimeException e) {
            available = 0;
        }
        return available;

    }

    /**
     * Checks is enought space to download file
     *
     * @return true if there is enought space to download file
     */
    public static boolean hasEnoughSpace() {
        return getExternalAvailableSize() >= MIN_FREE_SPACE;
    }

    public static boolean isStorageAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static void createDownloadDirs() throws IOException {
        File dir = new File(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot());
        // Both checks read the same configured root. The results of mkdirs are not checked.
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }

        File cacheDir = new File(MXKit.getInstance().getKitConfiguration().getDownloadFileRoot());
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Integer division chooses the unit. Example: 1572864 gives "1.5MB", 1500 gives "1KB"
     * (truncated), and 512 gives "512B".
     */
    public static String formatFileSize(long size) {
        if ((size / (1024 * 1024)) > 0) {
            float tmpSize = (float) (size) / (float) (1024 * 1024);
            DecimalFormat df = new DecimalFormat("#.##");
            return "" + df.format(tmpSize) + "MB";
        } else if ((size / 1024) > 0) {
            return "" + (size / 1024) + "KB";
        } else {
            return "" + size + "B";
        }
    }

    /**
     * Recursive call for dir deletion
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        // Children are deleted first so the directory is empty before its own delete. Returns
        // false if any deletion fails or the path does not exist.
        boolean res = true;
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    res &= deleteRecursively(child);
                }

                res &= fileOrDirectory.delete();
            }
            // After a directory has been deleted above, it no longer exists, so this branch only
            // applies to plain files.
            if (fileOrDirectory.isFile()) {
                res &= fileOrDirectory.delete();
            }
            if (!res) {
                Log.e(null, "Delete failed;");
            }

        } else {
            Log.e(null, "File does not exist.");
            res = false;
        }
        return res;
    }


}
