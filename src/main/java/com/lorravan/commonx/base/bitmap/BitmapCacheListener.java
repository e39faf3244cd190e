/*
 * Completion callbacks for bitmap cache work on memory and disk; overloads with a key report one
 * entry cleared, the rest report whole-cache operations.
 */
package com.lorravan.commonx.base.bitmap;

/**
 * 位图缓存监听器。在方法执行结束的时候会被调用。
 */
public interface BitmapCacheListener {

    public void onInitDiskFinished();

    public void onClearMemoryCacheFinished();

    public void onClearMemoryCacheFinished(String key);

    public void onClearDiskCacheFinished();

    public void onClearDiskCacheFinished(String key);

    public void onClearCacheFinished();

    public void onClearCacheFinished(String key);

    public void onInitMemoryCacheFinished();

    public void onFlushCacheFinished();

    public void onCloseCacheFinished();
}
