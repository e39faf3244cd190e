/*
 * Shows either consultation questions or the user's complaints in one row layout, chosen once by
 * the isProblem flag passed to the constructor. Binding, counting and clicks all branch on that
 * flag, and the list that is not chosen stays an empty ArrayList. Row taps are passed by position
 * to the OnClickDetail callback, which must be set before any row is tapped.
 */
package com.lorravan.proxy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.emportal.entity.EDGMyAdvisoryEntity;
import com.lorravan.emportal.entity.EDGMyComplaintEntity;

import java.util.ArrayList;
import java.util.List;

public class EDGComplaintAdapter extends RecyclerView.Adapter<EDGComplaintAdapter.EDGComplaintViewholder> {
    private Context mcontext;
    /**
     * Both lists start empty so that the unused one is never null; the constructor replaces only
     * the selected one, keeping the caller's reference.
     */
    private    List<EDGMyComplaintEntity.Result> _complaint_list=new ArrayList<EDGMyComplaintEntity.Result>();
    private    List<EDGMyAdvisoryEntity.Result> _advisory_list= new ArrayList<EDGMyAdvisoryEntity.Result>();
    boolean _isProblem;
    public EDGComplaintAdapter(Context context,List<EDGMyComplaintEntity.Result>  complaint_list,List<EDGMyAdvisoryEntity.Result>  advisory_list,boolean isProblem) {
        super();
        mcontext = context;
        // The flag is fixed for the adapter's life; switching between advisory and complaint data
        // needs a new adapter.
        _isProblem=isProblem;

        if(isProblem==true){
        	_advisory_list=advisory_list;
        }else{
        	_complaint_list=complaint_list;
        }
        notifyDataSetChanged();
    }
    public void setOnClickDetail(OnClickDetail onClickDetail){
    	this.onClickDetail=onClickDetail;
    }
	private OnClickDetail onClickDetail;
	public interface OnClickDetail{
	 void clickDetail(int	_position);
	}
    @Override
    public EDGComplaintViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
    	View mView = LayoutInflater.from(mcontext).inflate(R.layout.edg_my_complaint_item, parent, false);
    	return new EDGComplaintViewholder(mView);
    }

    @Override
    public void onBindViewHolder(EDGComplaintViewholder holder, final int position) {
        if (holder != null){
        	if(_isProblem==true){//咨询必问
        		 holder.edg_complaint_tv.setText(_advisory_list.get(position).docTitle);
                 holder.edg_complaint_time.setText(_advisory_list.get(position).sendDate);
        	}else{//我的投诉
        		holder.edg_complaint_tv.setText(_complaint_list.get(position).docTitle);
        		holder.edg_complaint_time.setText(_complaint_list.get(position).sendDate);
        	}
        	holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// No null check: a tap before setOnClickDetail has been called throws a
					// NullPointerException.
					onClickDetail.clickDetail(position);
				}
			});
        }
    }

    @Override
    public int getItemCount() {
        // Must use the same flag as onBindViewHolder, or binding would index the wrong list; e.g.
        // true with 4 advisories and 0 complaints gives 4 rows.
        return _isProblem==true?_advisory_list.size():_complaint_list.size();
    }

    class EDGComplaintViewholder extends RecyclerView.ViewHolder{

        TextView        edg_complaint_tv;
        TextView        edg_complaint_time;

        public EDGComplaintViewholder(View itemView) {
            super(itemView);
            edg_complaint_tv= (TextView) itemView.findViewById(R.id.edg_complaint_tv);
            edg_complaint_time= (TextView) itemView.findViewById(R.id.edg_complaint_time);
        }
    }

}
