/*
 * Abstracts how a view of type T takes and exposes its image, so a loader can set bitmaps or
 * drawables on any kind of view.
 */
package com.lorravan.commonx.base.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface BitmapSetter<T extends View> {

    public void setDrawable(T container, Drawable drawable);

    public Drawable getDrawable(T container);

    public void setBitmap(T container, Bitmap bitmap);

}
