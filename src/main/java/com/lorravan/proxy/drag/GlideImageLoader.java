/*
 * Adapts the banner library's ImageLoader so each banner image is loaded by Glide.
 */
package com.lorravan.proxy.drag;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorravan.emportal.LorravanApplication;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The passed context is ignored; binding Glide to the application means loads are not
        // cancelled when the calling screen stops.
        Glide.with(LorravanApplication.getInstance()).load(path).into(imageView);
    }
}
