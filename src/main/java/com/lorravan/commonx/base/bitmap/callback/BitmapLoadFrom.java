/*
 * Names where a loaded bitmap came from: memory cache, disk cache or its source URI.
 */
package com.lorravan.commonx.base.bitmap.callback;

/**
 * 位图载入的来源.
 */
public enum BitmapLoadFrom {

    MEMORY_CACHE,

    DISK_CACHE,

    URI;

}
