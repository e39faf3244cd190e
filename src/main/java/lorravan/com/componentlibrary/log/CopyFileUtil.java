package lorravan.com.componentlibrary.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies folders on the device.
 */
public class CopyFileUtil {

    /**
     * Copies everything in oldPath (sub-folders too) into newPath, which is made when missing;
     * files of the same name are overwritten.
     */
    public static void copyFolder(String oldPath, String newPath) throws IOException {
        File source = new File(oldPath);
        File target = new File(newPath);
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("cannot create " + newPath);
        }
        File[] files = source.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            File dest = new File(target, file.getName());
            if (file.isDirectory()) {
                copyFolder(file.getAbsolutePath(), dest.getAbsolutePath());
            } else {
                InputStream in = new FileInputStream(file);
                try {
                    OutputStream out = new FileOutputStream(dest);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }
        }
    }
}
