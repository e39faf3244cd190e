package com.lorravan.others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lorravan.thread.ThreadPoolUtils;
import com.lorravan.utils.MD5FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads people's avatars: from memory, from the avatar folder (dir/avatar, file name = MD5 of the
 * address) or, in the background, from the address (then saved to the folder). A picture that is
 * not at hand at once comes through the callback on the main thread. With setIsLocalhost(true)
 * the address is a file on the device.
 */
public class LoadUserAvatar {

    public interface ImageDownloadedCallBack {
        void onImageDownloaded(ImageView imageView, Bitmap bitmap);
    }

    private static final BitmapCache MEMORY = new BitmapCache();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final File folder;
    private boolean isLocalhost;

    public LoadUserAvatar(Context context, String dir) {
        folder = new File(dir == null || dir.length() == 0 ? context.getCacheDir().getAbsolutePath() : dir, "avatar");
    }

    public void setIsLocalhost(boolean isLocalhost) {
        this.isLocalhost = isLocalhost;
    }

    /**
     * @return the avatar when it is in memory or on the device, else null (the download then
     * ends in the callback)
     */
    public Bitmap loadImage(final ImageView imageView, final String url, final ImageDownloadedCallBack callBack) {
        if (url == null || url.length() == 0) {
            return null;
        }
        Bitmap bitmap = MEMORY.getBitmap(url);
        if (bitmap != null) {
            return bitmap;
        }
        final File file = isLocalhost ? new File(url) : new File(folder, new MD5FileNameGenerator().generate(url));
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            MEMORY.putBitmap(url, bitmap);
            return bitmap;
        }
        if (isLocalhost) {
            return null;
        }
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap downloaded = download(url, file);
                if (downloaded != null) {
                    MEMORY.putBitmap(url, downloaded);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onImageDownloaded(imageView, downloaded);
                            }
                        }
                    });
                }
            }
        });
        return null;
    }

    private static Bitmap download(String url, File file) {
        HttpURLConnection conn = null;
        // written under a name of its own and renamed when whole, so a load of the same address
        // meanwhile never decodes a file still being written
        File tmp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            tmp.renameTo(file);
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            tmp.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
