/*
 * Lists consultation titles in a RecyclerView, working in one of two modes fixed at construction.
 * In mode 1 it shows the sub-level list and reports taps to SubonClick. In any other mode it shows
 * the top-level list and reports taps to OnClick. Only the list for the chosen mode is stored, and
 * getItemCount and onBindViewHolder both read that one.
 */
package com.lorravan.proxy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.emportal.entity.EDGASKBeen;
import com.lorravan.emportal.entity.EDGASKSubBeen;

import java.util.List;

//咨询列表（MODE为1时用于二级目录）
public class HTMIAskingAdapter extends RecyclerView.Adapter<HTMIAskingAdapter.HTMIAskingViewholder> {

       private Context mContext;
       private List<EDGASKBeen.Result> data_list;
       private List<EDGASKSubBeen.Result> sub_list;
       /**
        * 1 selects the sub-level list; any other value selects the top-level list.
        */
       private int MODE = 0;

    public HTMIAskingAdapter(Context Context,List<EDGASKBeen.Result> data,int flag,List<EDGASKSubBeen.Result>subData){
        this.mContext=Context;
        this.MODE =flag;
        // The list for the other mode stays null; the MODE checks in getItemCount and
        // onBindViewHolder keep every read on the stored list.
        if(flag==1){
            this.sub_list=subData;
        }else {
            this.data_list=data;
        }
    }
    @Override
    public HTMIAskingViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.edg_consultation_item,parent,false);
        return new HTMIAskingViewholder(view);
    }

    @Override
    public void onBindViewHolder(HTMIAskingViewholder holder, final int position) {
        if(MODE==1){
             if(holder==null){
                 return;
             }
            holder.mTv.setText(sub_list.get(position).getTitle());
            // position is captured at bind time. subonClick is called without a null check, so
            // setSubonClick must be called before rows can be tapped in mode 1.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subonClick.HTMISubOnclick(position);
                }
            });
        }else {
            if(holder==null){
                return;
            }
            holder.mTv.setText(data_list.get(position).getTitle());
            // The same rule holds for the top-level mode: setClick must be called before any row
            // is tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.HTMIAskOnClick( position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return MODE==1?sub_list.size():data_list.size();
    }

    class HTMIAskingViewholder extends RecyclerView.ViewHolder{

        private TextView mTv;

        public HTMIAskingViewholder(View itemView) {
            super(itemView);
            mTv=(TextView) itemView.findViewById(R.id.consultation_title_item);
        }

    }

    private OnClick click;
    public interface OnClick{
        void HTMIAskOnClick(int position);
    }
    public void setClick (OnClick click){
        this.click=click;
    }
    private SubonClick subonClick;

    public void setSubonClick(SubonClick subonClick) {
        this.subonClick = subonClick;
    }
    public interface SubonClick{
        void HTMISubOnclick(int position);
    }
}
