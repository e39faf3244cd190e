package com.lorravan.commonx.base.bitmap.download;

import android.content.Context;

import com.lorravan.commonx.base.BitmapUtils;

import java.io.OutputStream;

/**
 * Fetches the bytes of a picture for BitmapUtils.
 */
public abstract class Downloader {

    private Context context;
    private long defaultExpiry = 1000L * 60 * 60 * 24 * 30;
    private int defaultConnectTimeout = 15000;
    private int defaultReadTimeout = 15000;

    /**
     * Writes the content of uri to outputStream.
     *
     * @return the time the content expires, -1 on failure or when the task was cancelled
     */
    public abstract long downloadToStream(String uri, OutputStream outputStream, BitmapUtils.BitmapLoadTask<?> task);

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public long getDefaultExpiry() {
        return defaultExpiry;
    }

    public int getDefaultConnectTimeout() {
        return defaultConnectTimeout;
    }

    public int getDefaultReadTimeout() {
        return defaultReadTimeout;
    }
}
