/*
 * Pager adapter that turns a list of ChildType values into pages: position i shows a form fragment
 * or a text fragment chosen by the i-th entry. Fragments are built on demand by makeModule and
 * remembered by position through weak references, so a page whose fragment was garbage-collected
 * is simply rebuilt.
 */
package com.lorravan.htexceptionmanage.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorravan.htexceptionmanage.fragment.ManageExceptionFormFragment;
import com.lorravan.htexceptionmanage.fragment.ManageExceptionTextFragment;

import lorravan.com.componentlibrary.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManageExceptionForCollectionAdapter extends FragmentPagerAdapter {
    public String app_id;
    public static String[] Type = new String[]{

    };
    private Context mContext;
    private FragmentManager mFm;
    /**
     * Position-keyed cache; entries hold weak references, so a cached fragment can vanish and be
     * replaced on the next getItem.
     */
    private HashMap<Integer, WeakReference<BaseFragment>> mFragments = new HashMap<>();
    private List<ChildType> mChildIndex = new ArrayList<>();
    public ManageExceptionForCollectionAdapter(Context context, FragmentManager fm, List<ChildType> childIndex) {
        super(fm);
        // The caller's list is copied, so later changes to it do not alter the page count or the
        // order.
        this.mChildIndex.addAll(childIndex);
        // The application context is kept rather than the passed one, so the adapter does not hold
        // on to an activity.
        mContext = context.getApplicationContext();
        mFm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // A live cached fragment is returned; a cleared reference falls through and its entry is
        // overwritten with a new one.
        if (mFragments.containsKey(position)) {
            WeakReference<BaseFragment> ref = mFragments.get(position);
            if (ref.get() != null) {
                return ref.get();
            }
        }
        BaseFragment item = makeModule(position);
        if (item != null) {
            WeakReference<BaseFragment> ref = new WeakReference<BaseFragment>(item);
            mFragments.put(position, ref);
        }
        return item;
    }

    private BaseFragment makeModule(int position) {
        BaseFragment baseFr = null;

        // An out-of-range position throws from get, and a null element throws in the enum switch;
        // the default branch yields null, which getItem returns without caching.
        switch (mChildIndex.get(position)) {
            case TAB_FORM:
                baseFr = new ManageExceptionFormFragment();
                break;
            case TAB_TEXT:
                baseFr = new ManageExceptionTextFragment();
                break;
            default:

                break;
        }
        return baseFr;
    }

    @Override
    public int getCount() {
        // For [TAB_FORM, TAB_TEXT] this is 2: position 0 is the form page, position 1 the text
        // page.
        return mChildIndex.size();
    }

    public enum ChildType {
        TAB_FORM,// 表单
        TAB_TEXT, // 公文
    }

}
