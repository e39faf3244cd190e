package com.lorravan.commonx.base.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment template: onCreateView inflates getLayoutId and calls initViews, where the
 * subclass looks up its views with findViewById.
 */
public abstract class BaseFragment extends Fragment {

    private View mRootView;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return mRootView;
    }

    public View getRootView() {
        return mRootView;
    }

    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }
}
