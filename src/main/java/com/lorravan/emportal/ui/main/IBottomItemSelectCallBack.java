/*
 * Callback interface that reports a bottom tab click by its position.
 */
package com.lorravan.emportal.ui.main;

public interface IBottomItemSelectCallBack {
    void onFragmentTabClick(int position);
}
