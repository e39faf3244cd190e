package com.lorravan.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorravan.listener.BackHandledInterface;

/**
 * Base of the address-book fragments: initView then initData run once the host activity is
 * created; a host that implements BackHandledInterface is told which fragment is showing, so
 * the back key goes to onBackPressed first.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * @return true when the fragment handled the back key itself
     */
    public abstract boolean onBackPressed();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }
}
