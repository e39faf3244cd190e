package com.lorravan.MyView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal RecyclerView that moves page by page: a fling or a drag further than the trigger
 * offset (share of a page) goes on to the next or previous page; the fling speed is scaled by
 * the fling factor.
 */
public class RecyclerViewPager extends RecyclerView {

    private float flingFactor = 0.15f;
    private float triggerOffset = 0.25f;
    private int startPosition = NO_POSITION;

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    private int currentPosition() {
        View center = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
        return center == null ? NO_POSITION : getChildAdapterPosition(center);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int position = startPosition != NO_POSITION ? startPosition : currentPosition();
        int flung = (int) (velocityX * flingFactor);
        int target = position + (flung > 0 ? 1 : flung < 0 ? -1 : 0);
        smoothScrollToPage(target);
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            startPosition = currentPosition();
        } else if (state == SCROLL_STATE_IDLE && startPosition != NO_POSITION) {
            View center = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
            int target = startPosition;
            if (center != null) {
                int position = getChildAdapterPosition(center);
                float offset = (getWidth() / 2f - (center.getLeft() + center.getWidth() / 2f)) / Math.max(center.getWidth(), 1);
                if (position != startPosition || Math.abs(offset) > triggerOffset) {
                    target = position != startPosition ? position : startPosition + (offset > 0 ? 1 : -1);
                }
            }
            startPosition = NO_POSITION;
            smoothScrollToPage(target);
        }
    }

    private void smoothScrollToPage(int position) {
        if (getAdapter() == null || getAdapter().getItemCount() == 0) {
            return;
        }
        int target = Math.max(0, Math.min(getAdapter().getItemCount() - 1, position));
        smoothScrollToPosition(target);
    }
}
