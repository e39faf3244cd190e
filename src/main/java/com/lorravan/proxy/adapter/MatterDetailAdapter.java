/*
 * Shows a list of CorpTask items in a RecyclerView as cards with a task name and an authorization
 * period. Tapping a card shows or hides its action row. The delete and edit actions in that row
 * report the row's position to callbacks registered through set_deleClick and set_editClick.
 */
package com.lorravan.proxy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gov.edu.emportal.R;

import gov.valbenix.iam.tacsdk.rpc.msg.CorpTask;

import java.util.List;

/**
 * 代办事项列表适配器
 */
public class MatterDetailAdapter extends
		RecyclerView.Adapter<MatterDetailAdapter.MatterDetailViewHolder> {

	class MatterDetailViewHolder extends RecyclerView.ViewHolder {

		CardView cv_matter_item;
		TextView tv_title_item,tv_validity_item,tv_delete_click,tv_edit_click;
		LinearLayout ll_matter_item;

		MatterDetailViewHolder(View itemView) {
			super(itemView);
			cv_matter_item = (CardView) itemView.findViewById(R.id.cv_matter_item);
			tv_title_item = (TextView) itemView.findViewById(R.id.tv_title_item);
			tv_validity_item = (TextView) itemView.findViewById(R.id.tv_validity_item);
			tv_delete_click = (TextView) itemView.findViewById(R.id.tv_delete_click);
			tv_edit_click = (TextView) itemView.findViewById(R.id.tv_edit_click);
			ll_matter_item = (LinearLayout) itemView
					.findViewById(R.id.ll_matter_item);
		}
	}

	private List<CorpTask> _list;
	private Context           _context;

	public MatterDetailAdapter(List<CorpTask> list, Context context) {
		this._list = list;
		this._context = context;
	}

	@Override
	public MatterDetailViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(_context).inflate(
				R.layout.matter_detail_item, parent, false);
		return new MatterDetailViewHolder(view);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(final MatterDetailViewHolder holder,
			@SuppressLint("RecyclerView") final int position) {
		if (holder != null) {
			holder.tv_title_item.setText(_list.get(position).getTaskName());
			// The period text is built from the start and end times: when getEffStartTime returns
			// A and getEffEndTime returns B, the line reads 授权有效期: A 至 B.
			holder.tv_validity_item.setText("授权有效期: " + _list.get(position).getEffStartTime()+" 至 "+
					_list.get(position).getEffEndTime());
			final LinearLayout item = holder.ll_matter_item;
			// Each tap flips ll_matter_item between VISIBLE and GONE. The state lives only on this
			// view, so a reused holder keeps whatever state its previous row left.
			holder.cv_matter_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(item.getVisibility() == View.VISIBLE){
						holder.ll_matter_item.setVisibility(View.GONE);
					}else{
						holder.ll_matter_item.setVisibility(View.VISIBLE);
					}
				}
			});
			
			
			
			// The delete and edit callbacks are called without null checks, so both setters must
			// be called before the action row can be tapped. position is the index captured when
			// this row was bound.
			holder.tv_delete_click.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					_deleClick.deleteClick(position);
				}
			});
			
			holder.tv_edit_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					_editClick.editClick(position);
				}
			});
			
		}
	}

	@Override
	public int getItemCount() {
		// Reads the constructor's list directly, so the caller must supply a non-null list.
		return _list.size();
	}
	private DeleteClick _deleClick;
	public interface DeleteClick {
		void deleteClick(int position);
	}

	public void set_deleClick(DeleteClick _deleClick) {
		this._deleClick = _deleClick;
	}
	
	private editClick _editClick;
	public interface editClick {
		void editClick(int position);
	}

	public void set_editClick(editClick _editClick) {
		this._editClick = _editClick;
	}
}
