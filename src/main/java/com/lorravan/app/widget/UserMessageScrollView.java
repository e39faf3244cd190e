package com.lorravan.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position (OnScrollListener) and a pull past its top or
 * bottom edge (OverScrollListener: headerScroll / footerScroll).
 */
public class UserMessageScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    public interface OverScrollListener {
        void headerScroll();

        void footerScroll();
    }

    private OnScrollListener onScrollListener;
    private OverScrollListener overScrollListener;

    public UserMessageScrollView(Context context) {
        super(context);
    }

    public UserMessageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserMessageScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOverScrollListener(OverScrollListener overScrollListener) {
        this.overScrollListener = overScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (clampedY && overScrollListener != null) {
            if (scrollY <= 0) {
                overScrollListener.headerScroll();
            } else {
                overScrollListener.footerScroll();
            }
        }
    }
}
