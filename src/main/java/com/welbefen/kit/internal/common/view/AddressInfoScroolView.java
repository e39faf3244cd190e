/*
 * A ScrollView that smoothly scrolls so a given view's top edge meets the top of the visible area.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class AddressInfoScroolView extends ScrollView {

    public AddressInfoScroolView(Context context) {
        super(context);
    }

    public AddressInfoScroolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressInfoScroolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * getTop is measured from the view's parent, so the position is exact only when that parent
     * starts at the content's top.
     */
    public void scrollToView(View view) {
        int vTop = view.getTop();
        this.smoothScrollTo(0, vTop);
    }
}
