/*
 * Serializable holder for an image's thumbnail, normal and original URL strings, a message id, an
 * original-image flag and a callback listener; the class stores the listener but invokes none of
 * its methods, so setting a URL here fires no callback.
 */
package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;

public class ImageUrl implements Serializable {

    private static final long serialVersionUID = -4698135291020300379L;

    /**
     * Starts at -1 rather than 0, so an id that was never set reads as -1.
     */
    private int message_id             = -1;

    private ImageUrlLoadedListener listener;

    private String                 thumbnailUrl;

    private String                 normalUrl;

    private String                 orignalUrl;

    private boolean original_image=false;

    public ImageUrlLoadedListener getListener() {
        return listener;
    }

    public int getMessage_id() {
        return message_id;
    }

    public String getNormalUrl() {
        return normalUrl;
    }

    public String getOrignalUrl() {
        return orignalUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean isOriginal_image() {
        return original_image;
    }

    public void setListener(ImageUrlLoadedListener listener) {
        this.listener = listener;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
    }

    public void setOriginal_image(boolean original_image) {
        this.original_image = original_image;
    }

    public void setOrignalUrl(String orignalUrl) {
        this.orignalUrl = orignalUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * One callback per URL size; implementers must match the declared names exactly, including
     * onOrgnalUrlLoaded.
     */
    public interface ImageUrlLoadedListener {

        void onNormalUrlLoaded(String url);

        void onOrgnalUrlLoaded(String url);

        void onThumbnailUrlLoaded(String url);
    }
}
