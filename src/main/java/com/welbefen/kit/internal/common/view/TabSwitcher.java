package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.R;

/**
 * A row of tabs with a line under the selected one. The tab labels come from the layout's
 * android:entries (a string array); a tap selects the tab, moves the line and tells the listener
 * the tab's position.
 */
public class TabSwitcher extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private final LinearLayout tabRow;
    private final View indicator;
    private CharSequence[] labels = new CharSequence[0];
    private int selected = 0;
    private int lineWidth = 0;
    private OnItemClickListener listener;

    public TabSwitcher(Context context) {
        this(context, null);
    }

    public TabSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
            CharSequence[] entries = a.getTextArray(0);
            if (entries != null) {
                labels = entries;
            }
            a.recycle();
        }
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        indicator = new View(context);
        indicator.setBackgroundColor(getResources().getColor(R.color.mx_tab_switcher_selected));
        int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        addView(indicator, new LayoutParams(0, lineHeight));
        updateTabs();
    }

    public void setOnItemClickLisener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the tab views from the labels and marks the selected one.
     */
    public void updateTabs() {
        tabRow.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (int i = 0; i < labels.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(labels[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setTextColor(getResources().getColor(i == selected ? R.color.mx_tab_switcher_selected : R.color.mx_tab_switcher_normal));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            ((TextView) tabRow.getChildAt(i)).setTextColor(getResources().getColor(
                    i == selected ? R.color.mx_tab_switcher_selected : R.color.mx_tab_switcher_normal));
        }
        refreshIndicator();
    }

    /**
     * Sizes the line to one tab's share of the current width.
     */
    public void setLineWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        lineWidth = labels.length == 0 ? 0 : width / labels.length;
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.width = lineWidth;
        indicator.setLayoutParams(lp);
    }

    /**
     * Moves the line under the selected tab.
     */
    public void refreshIndicator() {
        indicator.setTranslationX(lineWidth * selected);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            post(new Runnable() {
                @Override
                public void run() {
                    setLineWidth();
                    refreshIndicator();
                }
            });
        }
    }
}
