// Stands in for zhy base-adapter's com.zhy.adapter.recyclerview.CommonAdapter (not served by any
// registry): a RecyclerView adapter whose rows all come from one layout; the subclass binds each
// item in convert(holder, item, adapterPosition).
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;
    protected LayoutInflater mInflater;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
    }

    @Override
    final int getItemLayoutId(int viewType) {
        return mLayoutId;
    }

    @Override
    final void bindItem(ViewHolder holder, T t, int position) {
        convert(holder, t, position);
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
