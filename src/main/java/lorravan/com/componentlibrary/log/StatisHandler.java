/*
 * Appends statistics lines to a text file under a fixed external-storage folder and rotates that
 * folder on demand. saveStatis picks a timestamped file name and makes the folder on first use,
 * then appends each line. close, on a background thread, hands the folder to the copy and delete
 * helpers and clears dir, so the next save starts a new file. Both hold this object's monitor, so
 * writing and rotation never overlap.
 */
package lorravan.com.componentlibrary.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StatisHandler {
    private static final String TAG = "StatisHandler";

    /**
     * Forms the readable part of each name, giving statis-<yyyy-MM-dd-HH-mm-ss>-<epoch
     * millis>.txt; the millisecond suffix separates files made within the same second.
     */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private String fileName;
    private String path = "/mnt/sdcard/lorravan/statis/";
    /**
     * dir doubles as the first-use flag: null means no file name has been chosen yet.
     */
    private File dir;

    private void newFileStatis() {
        long timestamp = System.currentTimeMillis();
        String curDate = formatter.format(new Date());
        fileName = "statis-" + curDate  + "-" + timestamp +  ".txt";

        dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Returns the file name even when storage isn't mounted and nothing was written; it returns
     * null only when an exception is caught, such as a null statis or an I/O failure.
     */
    public synchronized String saveStatis(String statis) {
        try {
            if (dir == null) {
                newFileStatis();
            }

            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                // Append mode makes repeated calls add lines to the same file until close clears
                // dir.
                FileOutputStream fout = new FileOutputStream(path + fileName, true); // append mode
                try {
                    fout.write(statis.toString().getBytes());
                    fout.write("\n".getBytes());
                } finally {
                    fout.close();
                }
            }
            return fileName;
        } catch (Exception e) {
            Log.e(TAG, "statis log file...", e);
        }
        return null;
    }

    public void close(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (StatisHandler.this) {
                try {
                    CopyFileUtil.copyFolder(path,"/mnt/sdcard/lorravan/statis_temp");
                    DeleteFileUtil.deleteDirectory(path);
                    // Clearing dir makes the next saveStatis call choose a fresh file name and
                    // recreate the folder.
                    dir = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
            }
        }).start();
    }

    /**
     * Tries at most ten deletes, since tryCount runs from 0 to 9, running the garbage collector
     * before each; it stops at the first success and returns false if all ten fail.
     */
    public boolean forceDelete(File f) {
        boolean result = false;
        int tryCount = 0;
        while (!result && tryCount++ < 10) {
            System.gc(); // 调用垃圾回收器
            result = f.delete();
        }
        return result;
    }

}
