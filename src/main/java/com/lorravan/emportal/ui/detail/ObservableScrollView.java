package com.lorravan.emportal.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import lorravan.com.componentlibrary.listener.ScrollViewListener;

/**
 * ScrollView that tells its ScrollViewListener when it scrolls (the form screens close their
 * drop-down lists then).
 */
public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged();
        }
    }
}
