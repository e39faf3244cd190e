package com.welbefen.client.tab;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tab host: each tab is a MenuTabItem (its indicator and tag) showing the screen
 * of its app.
 */
public class MenuTabHost extends TabHost {

	private final List<MenuTabItem> menuTabItems = new ArrayList<MenuTabItem>();

	public MenuTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addMenuTab(MenuTabItem item, Intent content) {
		menuTabItems.add(item);
		addTab(newTabSpec(item.getTag()).setIndicator(item).setContent(content));
	}

	public List<MenuTabItem> getMenuTabItem() {
		return menuTabItems;
	}

	public MenuTabItem getMenuTabItemByIndex(int index) {
		return menuTabItems.get(index);
	}
}
