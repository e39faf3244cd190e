/*
 * Binds office matter records into rows showing item name, number, department, requesting unit,
 * application time and a state badge. Rows come from a caller-owned list read by reference.
 * getItemViewType returns the position, so every row has its own view type and holders are reused
 * only for that same position. The badge is hidden first and then shown with one of three
 * drawables when the state text matches a known value.
 */
package com.lorravan.proxy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.emportal.entity.EDGOfficeInfo;

import java.util.List;

public class EDGMatterSearchAdapter extends RecyclerView.Adapter<EDGMatterSearchAdapter.MyViewHolder> {

    private List<EDGOfficeInfo.Result> data_list;
    private Context mContext;

    public EDGMatterSearchAdapter(Context context, List<EDGOfficeInfo.Result> data) {
        mContext = context;
        data_list = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the type equals the position, a 50-row list yields 50 view types and no holder
        // is reused for a different row.
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.activity_edg_office_item, parent, false);
        return new MyViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The record is fetched before the null check, so an out-of-range position throws even
        // when no holder is given.
        EDGOfficeInfo.Result result = data_list.get(position);
        if (holder != null) {
            holder.edg_office_item.setText(result.getItemsOfApplication());//配套事项名称
            holder.edg_office_num.setText("编号：" + result.getCodeNum());//编号
            holder.edg_office_organization.setText(result.getDepartment());//配套部门
            holder.edg_office_school.setText(result.getDemendUnit());//需求单位
            holder.edg_office_time.setText(result.getApplyTime());//申请时间
            // Hiding first means an unknown state leaves no badge, even on a holder that showed
            // one before.
            holder.edg_image_state.setVisibility(View.GONE);
            // getState must be non-null, or equals throws. States match exactly: "办理中" (in
            // progress), "已提交" (submitted), and "办结" or "已办结" (completed) each set a badge; any
            // other text keeps it hidden.
            if (result.getState().equals("办理中")) {   //配套状态
                holder.edg_image_state.setVisibility(View.VISIBLE);
                holder.edg_image_state.setBackgroundResource(R.drawable.img_tag_do_handle);
            } else if (result.getState().equals("已提交")) {
                holder.edg_image_state.setVisibility(View.VISIBLE);
                holder.edg_image_state.setBackgroundResource(R.drawable.img_tag_do_submit);
            } else if (result.getState().equals("办结") || result.getState().equals("已办结")) {
                holder.edg_image_state.setVisibility(View.VISIBLE);
                holder.edg_image_state.setBackgroundResource(R.drawable.img_tag_do_end);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Read on each call from the shared list, so the caller must call notify after changing
        // it.
        return data_list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {


        TextView edg_office_item;
        TextView edg_office_time;
        TextView edg_office_organization;
        TextView edg_office_school;
        TextView edg_office_num;
        ImageView edg_image_state;

        /**
         * All six views are looked up once per holder; the ids must exist in the row layout, or
         * binding hits a null view.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            edg_image_state = (ImageView) itemView.findViewById(R.id.edg_image_state);
            edg_office_item = (TextView) itemView.findViewById(R.id.edg_office_item);
            edg_office_num = (TextView) itemView.findViewById(R.id.edg_office_num);
            edg_office_organization = (TextView) itemView.findViewById(R.id.edg_office_organization);
            edg_office_school = (TextView) itemView.findViewById(R.id.edg_office_school);
            edg_office_time = (TextView) itemView.findViewById(R.id.edg_office_time);


        }


    }


}
