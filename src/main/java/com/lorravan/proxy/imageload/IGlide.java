/*
 * Contract for loading images with a set context and clearing memory.
 */
package com.lorravan.proxy.imageload;

import android.content.Context;
import android.support.annotation.NonNull;

public interface IGlide {
    void showImage(@NonNull ImageLoaderOptions applyMentOption);
    void cleanMemory(Context applicationContext);
    IGlide with(Context context);

}
