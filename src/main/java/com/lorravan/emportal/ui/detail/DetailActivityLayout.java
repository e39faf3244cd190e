package com.lorravan.emportal.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import Interface.CallBackLayout;

/**
 * Root of the document detail screens: tells the screen (setValue) when its height changes, i.e.
 * when the soft keyboard opens or closes.
 */
public class DetailActivityLayout extends LinearLayout {

    private CallBackLayout callBackLayout;

    public DetailActivityLayout(Context context) {
        super(context);
    }

    public DetailActivityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(CallBackLayout callBackLayout) {
        this.callBackLayout = callBackLayout;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (callBackLayout != null && oldh != 0 && h != oldh) {
            callBackLayout.callBackLayout();
        }
    }
}
