package com.lorravan.htworkflowformpluginnew.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import lorravan.com.componentlibrary.base.MyBaseFragment;

/**
 * Pager over a fixed list of pages.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<MyBaseFragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<MyBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
