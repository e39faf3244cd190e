package com.lorravan.proxy.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads a picture into an image view, showing placeholder while it loads and error when it
 * cannot be had.
 */
public class GlideUtil {

    public static void loadGlide(Context context, String url, int placeholder, int error, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /** As loadGlide, for an animated gif. */
    public static void loadGlideGif(Context context, String url, int placeholder, int error, ImageView imageView) {
        Glide.with(context).load(url).asGif().placeholder(placeholder).error(error)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }
}
