/*
 * Callback that receives a single image URL as a string.
 */
package com.lorravan.photoselector.myinterface;

public interface CallBackImageSelectImpOne {
    void checkImageBitUrl(String url);
}
