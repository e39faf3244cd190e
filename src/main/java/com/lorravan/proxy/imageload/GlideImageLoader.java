/*
 * Loads an image into a target view through Glide, using the context last passed to with() on the
 * one shared instance. Callers take the instance from get(), call with() first, then showImage().
 * showImage reads the source, placeholder, error image, disk cache strategy and optional
 * transformations from the options.
 */
package com.lorravan.proxy.imageload;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

public class GlideImageLoader implements IGlide {
    /**
     * One instance serves all callers, so the stored context is whatever the most recent with()
     * call supplied.
     */
    private static GlideImageLoader INSTACES = new GlideImageLoader();
    private Context context;

    @Override
    public GlideImageLoader with(Context context) {
        this.context = context;
        return this;
    }

    public static GlideImageLoader get() {
        return INSTACES;
    }

    @Override
    public void showImage(@NonNull ImageLoaderOptions options) {
        if (null == options.getBitmapTransformations()) {
            // A non-empty URL wins over the resource; with no transformations set, the request
            // skips transform().
            Glide.with(context).load(TextUtils.isEmpty(options.getUrl()) ? options.getResource() : options.getUrl())
                    .placeholder(options.getResourceId())
                    .error(options.getErrorResourceId())
                    .diskCacheStrategy(options.getmDiskCacheStrategy())
                    .into(options.getViewContainer());
        } else {
            //自定义变换
            Glide.with(context).load(TextUtils.isEmpty(options.getUrl()) ? options.getResource() : options.getUrl())
                    .placeholder(options.getResourceId())
                    .error(options.getErrorResourceId())
                    .diskCacheStrategy(options.getmDiskCacheStrategy())

                    .transform(options.getBitmapTransformations())
                    .into(options.getViewContainer());
        }

    }

    @Override
    public void cleanMemory(Context applicationContext) {
    }
}
