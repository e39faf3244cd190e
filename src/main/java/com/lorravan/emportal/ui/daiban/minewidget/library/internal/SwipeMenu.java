package com.lorravan.emportal.ui.daiban.minewidget.library.internal;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a list row reveals when swiped, as filled by a SwipeMenuCreator.
 */
public class SwipeMenu {

    private final Context context;
    private final List<View> menuItems = new ArrayList<View>();
    private int viewType;

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(View item) {
        menuItems.add(item);
    }

    public List<View> getMenuItems() {
        return menuItems;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
