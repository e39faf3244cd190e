package com.lorravan.commonx.base.bitmap;

import android.graphics.drawable.Drawable;

/**
 * How BitmapUtils shows a picture: what stands in while it loads and when it fails.
 */
public class BitmapDisplayConfig {

    public Drawable loadingDrawable;
    public Drawable loadFailedDrawable;
}
