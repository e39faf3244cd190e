package com.lorravan.emportal.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lorravan.commonx.base.app.BaseFragmentActivity;

/**
 * Screen (getLayoutById / initView template) that closes when swiped to the right from its left
 * edge.
 */
public abstract class SlidingBackAcitivity extends BaseFragmentActivity {

    private GestureDetector backDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final float edge = 32 * getResources().getDisplayMetrics().density;
        backDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 != null && e1.getX() < edge && e2.getX() - e1.getX() > edge * 3
                        && Math.abs(velocityX) > Math.abs(velocityY)) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return (backDetector != null && backDetector.onTouchEvent(ev)) || super.dispatchTouchEvent(ev);
    }
}
