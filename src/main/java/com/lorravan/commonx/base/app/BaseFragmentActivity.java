package com.lorravan.commonx.base.app;

import android.os.Bundle;

/**
 * Screen template: a subclass names its layout in getLayoutById; onCreate sets it and then
 * calls initView. A subclass that sets its own content in onCreate leaves getLayoutById at 0.
 * Works as a child of a tab host too (getParent() is then the host). The waiting dialog
 * (showDialog / dismissDialog) comes from com.lorravan.base.BaseFragmentActivity.
 */
public class BaseFragmentActivity extends com.lorravan.base.BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutById();
        if (layoutId != 0) {
            setContentView(layoutId);
            initView();
        }
    }

    /**
     * @return the layout of this screen, 0 when the subclass sets its content itself
     */
    protected int getLayoutById() {
        return 0;
    }

    /**
     * Looks up the views of the layout of getLayoutById and fills them.
     */
    protected void initView() {
    }
}
