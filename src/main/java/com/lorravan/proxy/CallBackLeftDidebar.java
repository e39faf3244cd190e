/*
 * Contract for producing a side menu item, a bottom tab item, or a styled list of tab items.
 */
package com.lorravan.proxy;

import com.lorravan.emportal.common.lib.residemenu.ResideMenuItem;
import com.welbefen.client.tab.MenuTabItem;

import java.util.ArrayList;

public interface CallBackLeftDidebar {
	public ResideMenuItem leftShowIntent();
	public MenuTabItem ButtomShowIntent();
	public ArrayList<MenuTabItem> getStyleMenuList();
}
