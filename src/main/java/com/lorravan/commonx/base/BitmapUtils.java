package com.lorravan.commonx.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lorravan.commonx.base.app.BaseApplication;
import com.lorravan.emportal.R;
import com.lorravan.commonx.base.bitmap.BitmapDisplayConfig;
import com.lorravan.commonx.base.bitmap.callback.BitmapLoadCallBack;
import com.lorravan.commonx.base.bitmap.callback.BitmapLoadFrom;
import com.lorravan.commonx.base.bitmap.download.DefaultDownloader;
import com.lorravan.commonx.base.bitmap.download.Downloader;
import com.lorravan.thread.ThreadPoolUtils;
import com.lorravan.utils.MD5FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

/**
 * Shows pictures from an address, a file ("/...") or the assets ("assets/...") in image views:
 * from a memory cache, from the disk cache (cacheDir/xbitmap) or by downloading them in the
 * background (a view that was given another address meanwhile is left alone).
 */
public class BitmapUtils {

    private static BitmapUtils sInstance;
    private final Context context;
    private final File diskCacheDir;
    private final Downloader downloader = new DefaultDownloader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> memoryCache;
    private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

    private BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
        this.diskCacheDir = new File(this.context.getCacheDir(), "xbitmap");
        downloader.setContext(this.context);
        memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized BitmapUtils instance() {
        if (sInstance == null) {
            sInstance = new BitmapUtils(BaseApplication.getInstance());
        }
        return sInstance;
    }

    public void display(ImageView container, String uri) {
        display(container, uri, new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                        BitmapLoadFrom from) {
                container.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(ImageView container, String uri, android.graphics.drawable.Drawable drawable) {
                container.setImageDrawable(drawable);
            }
        });
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        if (container == null || callBack == null) {
            return;
        }
        container.setTag(R.id.bitmap_utils_uri, uri);
        if (uri == null || uri.length() == 0) {
            callBack.onLoadFailed(container, uri, defaultConfig.loadFailedDrawable);
            return;
        }
        Bitmap bitmap = memoryCache.get(uri);
        if (bitmap != null) {
            callBack.onLoadCompleted(container, uri, bitmap, defaultConfig, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        ThreadPoolUtils.execute(new BitmapLoadTask<T>(container, uri, callBack));
    }

    /**
     * Loading of one picture into one view, on the request pool.
     */
    public class BitmapLoadTask<T extends View> implements Runnable {

        private final WeakReference<T> containerRef;
        private final String uri;
        private final BitmapLoadCallBack<T> callBack;
        private volatile boolean cancelled;

        BitmapLoadTask(T container, String uri, BitmapLoadCallBack<T> callBack) {
            this.containerRef = new WeakReference<T>(container);
            this.uri = uri;
            this.callBack = callBack;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        /**
         * @return the view the picture is for, null when it is gone or now shows another address
         */
        public T getTargetContainer() {
            T container = containerRef.get();
            return container != null && uri.equals(container.getTag(R.id.bitmap_utils_uri)) ? container : null;
        }

        public void updateProgress(long total, long current) {
            if (getTargetContainer() == null) {
                cancelled = true;
            }
        }

        @Override
        public void run() {
            File file = new File(diskCacheDir, new MD5FileNameGenerator().generate(uri));
            BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
            if (!file.exists()) {
                from = BitmapLoadFrom.URI;
                diskCacheDir.mkdirs();
                long expiry = -1;
                File tmp = new File(diskCacheDir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
                try {
                    FileOutputStream out = new FileOutputStream(tmp);
                    try {
                        expiry = downloader.downloadToStream(uri, out, this);
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    expiry = -1;
                }
                if (expiry < 0 || !tmp.renameTo(file)) {
                    tmp.delete();
                }
            }
            final Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
            if (bitmap != null) {
                memoryCache.put(uri, bitmap);
            }
            final BitmapLoadFrom loadFrom = from;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    T container = getTargetContainer();
                    if (container == null) {
                        return;
                    }
                    if (bitmap != null) {
                        callBack.onLoadCompleted(container, uri, bitmap, defaultConfig, loadFrom);
                    } else {
                        callBack.onLoadFailed(container, uri, defaultConfig.loadFailedDrawable);
                    }
                }
            });
        }
    }
}
