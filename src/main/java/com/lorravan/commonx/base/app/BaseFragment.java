package com.lorravan.commonx.base.app;

import lorravan.com.componentlibrary.base.MyBaseFragment;

/**
 * Fragment template: onCreateView inflates getLayoutId and calls initViews, where the
 * subclass looks up its views with findViewById. The component library's page base under the
 * name the proxy pages import.
 */
public abstract class BaseFragment extends MyBaseFragment {
}
