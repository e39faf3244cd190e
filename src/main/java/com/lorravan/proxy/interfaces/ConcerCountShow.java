/*
 * Lazily created singleton that keeps one MenuTabItem list, stored by setMenuItemInfo and read
 * back by getMenuTabItem, which returns null until it is set.
 */
package com.lorravan.proxy.interfaces;

import com.welbefen.client.tab.MenuTabItem;

import java.util.ArrayList;

public class ConcerCountShow {
    private static ConcerCountShow mConcerCountShow;
    public static ConcerCountShow getInstances() {
        if (mConcerCountShow==null){
            mConcerCountShow = new ConcerCountShow();
        }
        return mConcerCountShow;
    }
    private ArrayList<MenuTabItem> mMenuTabItem;
    public void setMenuItemInfo(ArrayList<MenuTabItem> items){
        // Keeps the caller's list reference, not a copy.
        this.mMenuTabItem =items;

    }

    public ArrayList<MenuTabItem> getMenuTabItem() {
        return mMenuTabItem;
    }
}
