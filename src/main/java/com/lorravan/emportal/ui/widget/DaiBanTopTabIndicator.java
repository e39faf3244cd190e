package com.lorravan.emportal.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravan.emportal.ui.main.IBottomItemSelectCallBack;

/**
 * Tab row of the workflow and form hosts (待办 / 已办 / 我的) bound to their ViewPager: a tap
 * shows the tab's page and is passed to the host's IBottomItemSelectCallBack; swiping moves the
 * marked tab. The third tab shows only while the mine list is switched on (setIsStartValue).
 */
public class DaiBanTopTabIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final String[] TITLES = {"待办", "已办", "我的"};
    private static final int SELECTED = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int NORMAL = Color.rgb(0x66, 0x66, 0x66);

    private ViewPager viewPager;
    private int isStartValue = 1;
    private int tabButtonStyle;

    public DaiBanTopTabIndicator(Context context) {
        this(context, null);
    }

    public DaiBanTopTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param style   com_workflow_mobileconfig_tabbutton_style of the app
     * @param visible whether the tab row shows at all
     */
    public void setCom_workflow_mobileconfig_tabbutton_style(int style, boolean visible) {
        this.tabButtonStyle = style;
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * @param value non-zero: the mine list is on, so its tab shows
     */
    public void setIsStartValue(int value) {
        this.isStartValue = value;
        buildTabs();
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(this);
        buildTabs();
    }

    private void buildTabs() {
        removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = Math.min(viewPager.getAdapter().getCount(), TITLES.length);
        if (count == TITLES.length && isStartValue == 0) {
            count--;
        }
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            tab.setPadding(0, pad, 0, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                    if (getContext() instanceof IBottomItemSelectCallBack) {
                        ((IBottomItemSelectCallBack) getContext()).onFragmentTabClick(index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        markTab(viewPager.getCurrentItem());
    }

    private void markTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? SELECTED : NORMAL);
            tab.setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        markTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
