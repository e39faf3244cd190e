package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The attachment icons of a post being written, laid out in rows; the composer adds and removes
 * them by position.
 */
public class ImageViewColumn extends FlowLayout {

    public ImageViewColumn(Context context) {
        super(context);
    }

    public ImageViewColumn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
