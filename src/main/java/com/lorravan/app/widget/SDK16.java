package com.lorravan.app.widget;

import android.annotation.TargetApi;
import android.view.View;

/**
 * @Description Provides access to SDK 16 APIs
 */

@TargetApi(16)
public class SDK16 {
    /**
     * Call only on API 16 or later, where View.postOnAnimation exists.
     */
    public static void postOnAnimation(View v, Runnable r) {
        v.postOnAnimation(r);
    }

}
