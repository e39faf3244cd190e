package com.lorravan.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list the caller owns; subclasses write getView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    private List<T> mList;
    private Context mContext;

    public MyBaseAdapter(List<T> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
