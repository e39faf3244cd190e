package com.lorravan.proxy.imageload;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * What GlideImageLoader.showImage loads and where: the picture's address (or, without one, a
 * resource), the placeholder and error pictures, the disk cache use and an optional transform.
 */
public class ImageLoaderOptions {

    private final ImageView viewContainer;
    private final String url;
    private final Integer resource;
    private final int resourceId;
    private final int errorResourceId;
    private final DiskCacheStrategy mDiskCacheStrategy;
    private final BitmapTransformation bitmapTransformations;

    public ImageLoaderOptions(ImageView viewContainer, String url, Integer resource, int resourceId, int errorResourceId,
                              DiskCacheStrategy diskCacheStrategy, BitmapTransformation bitmapTransformations) {
        this.viewContainer = viewContainer;
        this.url = url;
        this.resource = resource;
        this.resourceId = resourceId;
        this.errorResourceId = errorResourceId;
        this.mDiskCacheStrategy = diskCacheStrategy == null ? DiskCacheStrategy.RESULT : diskCacheStrategy;
        this.bitmapTransformations = bitmapTransformations;
    }

    public ImageView getViewContainer() {
        return viewContainer;
    }

    public String getUrl() {
        return url;
    }

    public Integer getResource() {
        return resource;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getErrorResourceId() {
        return errorResourceId;
    }

    public DiskCacheStrategy getmDiskCacheStrategy() {
        return mDiskCacheStrategy;
    }

    public BitmapTransformation getBitmapTransformations() {
        return bitmapTransformations;
    }
}
