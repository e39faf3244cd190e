/*
 * Provides a ScrollView that keeps the Context it was built with and otherwise scrolls exactly
 * like the platform ScrollView; each of its three constructors calls the matching super
 * constructor and then init.
 */
package com.welbefen.kit.ui.appcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MXHeadScrollView extends ScrollView {
    private Context mContext;

    public MXHeadScrollView(Context context) {
        super(context);
        this.init(context);
    }

    public MXHeadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public MXHeadScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    private void init(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
