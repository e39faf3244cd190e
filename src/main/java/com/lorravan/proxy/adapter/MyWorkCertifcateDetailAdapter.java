/*
 * Shows certificate detail images in a RecyclerView, one page per CertificateDetailResult, each
 * loaded from its picture URL with Glide and labelled with its place in the list, such as "(2/5)".
 * The list passed to the constructor is the data source for both the item count and each bound
 * row, so the adapter and the caller share it.
 */
package com.lorravan.proxy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gov.edu.emportal.R;
import com.lorravan.proxy.doman.CertificateDetailResult;

import java.util.List;

public class MyWorkCertifcateDetailAdapter  extends RecyclerView.Adapter<MyWorkCertifcateDetailAdapter.MyWorkCertifcateDetailViewHolder>{
    /**
     * Stored as the caller's reference, so changes the caller makes to this list show up in
     * getItemCount and onBindViewHolder.
     */
    private List<CertificateDetailResult> result;
    private Context context;
    public MyWorkCertifcateDetailAdapter(Context mContext, List<CertificateDetailResult> mResult) {
        context = mContext;
        result = mResult;
    }

    @Override
    public MyWorkCertifcateDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the layout params from certificate_detail_item are kept.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.certificate_detail_item, parent, false);
        MyWorkCertifcateDetailViewHolder holder = new MyWorkCertifcateDetailViewHolder(view);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyWorkCertifcateDetailViewHolder holder, int position) {
        if(holder !=null){
            Glide.with(context).load(result.get(position).getPicUrl()).into(holder.ivPhotoCustom);
            // The counter is one-based against the full list size, e.g. position 0 in a list of 3
            // reads "(1/3)".
            holder.tvPercentageDisplayQuantity.setText("(" + (position + 1)+"/"+result.size()+")");
        }
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    class MyWorkCertifcateDetailViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPhotoCustom;
        TextView tvPercentageDisplayQuantity;
        public MyWorkCertifcateDetailViewHolder(View itemView) {
            super(itemView);
            ivPhotoCustom =(ImageView)itemView.findViewById(R.id.iv_photo_custom);
            tvPercentageDisplayQuantity=(TextView)itemView.findViewById(R.id.tv_percentage_display_quantity);
        }

    }
}
