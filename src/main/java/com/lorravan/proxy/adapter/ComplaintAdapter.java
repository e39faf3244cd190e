/*
 * Declares a RecyclerView adapter for complaint rows with a holder carrying two text views. As
 * written it creates no holders and reports zero items, so nothing is ever bound.
 */
package com.lorravan.proxy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.ComplaintViewholder> {
    private Context mContext;

    public ComplaintAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public ComplaintViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(ComplaintViewholder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * The two text fields are declared but not looked up from itemView in the constructor.
     */
    class ComplaintViewholder extends RecyclerView.ViewHolder {


        private TextView edg_complaint_item;
        private TextView edg_complaint_time;

        public ComplaintViewholder(View itemView) {
            super(itemView);
        }
    }

}
