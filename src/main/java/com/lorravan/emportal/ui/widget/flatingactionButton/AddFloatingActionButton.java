package com.lorravan.emportal.ui.widget.flatingactionButton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round "+" button that opens the actions of a document.
 */
public class AddFloatingActionButton extends FloatingActionButton {

    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;

    public AddFloatingActionButton(Context context) {
        this(context, null);
    }

    public AddFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(android.R.drawable.ic_input_add);
    }

    /**
     * @param size SIZE_NORMAL (56 dp) or SIZE_MINI (40 dp)
     */
    public void setSize(int size) {
        int px = (int) ((size == SIZE_MINI ? 40 : 56) * getResources().getDisplayMetrics().density);
        setMinimumWidth(px);
        setMinimumHeight(px);
        requestLayout();
    }
}
