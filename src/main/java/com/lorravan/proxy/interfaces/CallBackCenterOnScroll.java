/*
 * Callback receiving a scroll view, its title view and the vertical offset.
 */
package com.lorravan.proxy.interfaces;

import android.view.View;
import android.widget.ScrollView;

public interface CallBackCenterOnScroll {
    public void onScroll(ScrollView scrollView, View view_title, int scrollY);
}
