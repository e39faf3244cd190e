// Stands in for flyco tablayout's com.flyco.tablayout.listener.OnTabSelectListener (not served by
// any registry): told when the user picks a tab, or taps the tab already picked.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
