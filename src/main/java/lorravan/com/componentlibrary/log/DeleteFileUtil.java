package lorravan.com.componentlibrary.log;

import java.io.File;

/**
 * Deletes files and folders on the device.
 */
public class DeleteFileUtil {

    /** Deletes one file; false when it is missing, a folder, or cannot be deleted. */
    public static boolean deleteFile(String fileName) {
        if (fileName == null) {
            return false;
        }
        File file = new File(fileName);
        return file.isFile() && file.delete();
    }

    /** Deletes the folder with everything in it; false when it is missing or a part stays. */
    public static boolean deleteDirectory(String dir) {
        if (dir == null) {
            return false;
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    flag = file.delete() && flag;
                } else {
                    flag = deleteDirectory(file.getAbsolutePath()) && flag;
                }
            }
        }
        return dirFile.delete() && flag;
    }
}
