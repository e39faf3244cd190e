package com.welbefen.kit.health.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Scrolling page with a header that zooms: the zoom view (a cover picture) fills the header, the
 * header view lies over it, and the content view follows below. Pulling down at the top stretches
 * the header; on release it springs back. With parallax on, the cover moves at half the scroll
 * speed.
 */
public class PullToZoomScrollViewEx extends LinearLayout {

    /**
     * Told of every scroll of the inner scroll view.
     */
    public interface OnScrollViewChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * The scroll view that holds header and content.
     */
    public static class InternalScrollView extends ScrollView {
        private OnScrollViewChangedListener onScrollViewChangedListener;
        private OnScrollViewChangedListener internalListener;

        public InternalScrollView(Context context) {
            super(context);
        }

        public InternalScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setOnScrollViewChangedListener(OnScrollViewChangedListener listener) {
            this.onScrollViewChangedListener = listener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (internalListener != null) {
                internalListener.onScrollChanged(l, t, oldl, oldt);
            }
            if (onScrollViewChangedListener != null) {
                onScrollViewChangedListener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    private static final float FRICTION = 2.0f;
    private static final long RESET_DURATION = 200;

    private final InternalScrollView scrollView;
    private final LinearLayout rootContainer;
    private final FrameLayout headerContainer;
    private View zoomView;
    private View headerView;
    private View contentView;
    private boolean parallax = true;
    private int headerHeight;
    private float lastY = -1;
    private boolean zooming;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scrollView = new InternalScrollView(context);
        scrollView.setId(View.generateViewId());
        scrollView.setFillViewport(true);
        rootContainer = new LinearLayout(context);
        rootContainer.setOrientation(VERTICAL);
        headerContainer = new FrameLayout(context);
        headerContainer.setClipChildren(true);
        rootContainer.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(rootContainer, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.internalListener = new OnScrollViewChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (parallax && zoomView != null && !zooming) {
                    zoomView.setTranslationY(t / 2f);
                }
            }
        };
    }

    public void setZoomView(View zoomView) {
        if (this.zoomView != null) {
            headerContainer.removeView(this.zoomView);
        }
        this.zoomView = zoomView;
        if (zoomView != null) {
            headerContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setHeaderView(View headerView) {
        if (this.headerView != null) {
            headerContainer.removeView(this.headerView);
        }
        this.headerView = headerView;
        if (headerView != null) {
            headerContainer.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setScrollContentView(View contentView) {
        if (this.contentView != null) {
            rootContainer.removeView(this.contentView);
        }
        this.contentView = contentView;
        if (contentView != null) {
            rootContainer.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Size of the header at rest.
     */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        headerHeight = layoutParams.height;
        headerContainer.setLayoutParams(layoutParams);
    }

    public void setParallax(boolean parallax) {
        this.parallax = parallax;
        if (!parallax && zoomView != null) {
            zoomView.setTranslationY(0);
        }
    }

    public View getZoomView() {
        return zoomView;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * The container of zoom view and header view.
     */
    public View getZoomRootView() {
        return headerContainer;
    }

    public InternalScrollView getPullRootView() {
        return scrollView;
    }

    public InternalScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (headerHeight > 0 && scrollView.getScrollY() == 0 && (dy > 0 || zooming)) {
                    ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
                    int height = Math.max(headerHeight, (int) (lp.height + dy / FRICTION));
                    zooming = height > headerHeight;
                    if (lp.height != height) {
                        lp.height = height;
                        headerContainer.setLayoutParams(lp);
                    }
                    if (zooming) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (zooming) {
                    zooming = false;
                    smoothReset();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void smoothReset() {
        final ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(lp.height, headerHeight);
        animator.setDuration(RESET_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                headerContainer.setLayoutParams(lp);
            }
        });
        animator.start();
    }
}
